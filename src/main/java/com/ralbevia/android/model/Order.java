/*
 * Serializable payment order record: user, amount, payment type, status codes, a reference string
 * illegalxh and several timestamps as text. Every field is a plain value with a getter and setter,
 * and the class keeps no rules between them. For example, orderstatus, paycompletetime and
 * refundtime are never checked against each other. The only behaviour is toString, which prints
 * all eighteen fields.
 */
package com.ralbevia.android.model;

import java.io.Serializable;

/**
 * 订单实体类(涉及商品的订单支付状态)
 *
 */
public class Order implements Serializable{

    /**
     * The int fields id, paymenttype, type and orderstatus default to 0, so a fresh Order cannot
     * tell 0 from unset.
     */
    private int id;
    private int paymenttype;
    private String username;
    private String remark;
    private String ciphertext;
    private String recordid;
    private String ordername;
    private String payserialnum;
    /**
     * All time fields are strings stored as received, with no format enforced.
     */
    private String mobiepaytime;
    private String paycompletetime;
    private String hybacktime;
    /**
     * type (int) and orderType (String) are independent, and setting one does not change the
     * other.
     */
    private int type;
    private String illegalxh;
    private String refundtime;
    private String createtime;
    private String orderType ;
    /**
     * amount is text, so sums or comparisons need explicit parsing; for example, "10.5" must be
     * converted before adding.
     */
    private String amount;
    private int orderstatus;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getPaymenttype() {
        return paymenttype;
    }
    public void setPaymenttype(int paymenttype) {
        this.paymenttype = paymenttype;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getCiphertext() {
        return ciphertext;
    }
    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }
    public String getRecordid() {
        return recordid;
    }
    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }
    public String getOrdername() {
        return ordername;
    }
    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }
    public String getPayserialnum() {
        return payserialnum;
    }
    public void setPayserialnum(String payserialnum) {
        this.payserialnum = payserialnum;
    }
    public String getMobiepaytime() {
        return mobiepaytime;
    }
    public void setMobiepaytime(String mobiepaytime) {
        this.mobiepaytime = mobiepaytime;
    }
    public String getPaycompletetime() {
        return paycompletetime;
    }
    public void setPaycompletetime(String paycompletetime) {
        this.paycompletetime = paycompletetime;
    }
    public String getHybacktime() {
        return hybacktime;
    }
    public void setHybacktime(String hybacktime) {
        this.hybacktime = hybacktime;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getIllegalxh() {
        return illegalxh;
    }
    public void setIllegalxh(String illegalxh) {
        this.illegalxh = illegalxh;
    }
    public String getRefundtime() {
        return refundtime;
    }
    public void setRefundtime(String refundtime) {
        this.refundtime = refundtime;
    }
    public String getCreatetime() {
        return createtime;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public String getOrderType() {
        return orderType;
    }
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) {
        this.amount = amount;
    }
    /**
     * orderstatus is a bare int, and this class defines no named values for it.
     */
    public int getOrderstatus() {
        return orderstatus;
    }
    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }
    @Override
    public String toString() {
        // Fields are printed in a fixed order starting with orderstatus, not in declaration order.
        // A new field must be added here by hand or it will be missing from this output.
        return "Order [orderstatus=" + orderstatus + ", remark=" + remark
                + ", ciphertext=" + ciphertext + ", type=" + type
                + ", illegalxh=" + illegalxh + ", refundtime=" + refundtime
                + ", createtime=" + createtime + ", id=" + id
                + ", paycompletetime=" + paycompletetime + ", username="
                + username + ", payserialnum=" + payserialnum
                + ", mobiepaytime=" + mobiepaytime + ", paymenttype="
                + paymenttype + ", ordername=" + ordername + ", hybacktime="
                + hybacktime + ", recordid=" + recordid + ", orderType="
                + orderType + ", amount=" + amount + "]";
    }

}
