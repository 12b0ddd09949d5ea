/*
 * Serializable violation record that pairs the case data (serial number, plate, codes, time,
 * place, points, fine, handled flag, decision number) with an attached Order and a display-only
 * payment status. Every value is stored as given, and no method derives one field from another.
 * Whoever fills the record must keep handledMark, statues and the Order consistent.
 */
package com.ralbevia.android.model;

import java.io.Serializable;

/**
 * 电动摩托车违法记录model
 *
 */
public class MotoIllegal implements Serializable{

    /**
     * 违法记录唯一性编号
     */
    private String serialNumber;
    /**
     * 车牌号码
     */
    private String plateNumber;
    /**
     * 违法代码代识字段
     */
    private String violationCode;
    /**
     * 违法事件的时间
     */
    private String violationTime;
    /**
     * 事故代码代识字段
     */
    private String informationOriginCode;
    /**
     * 电子警察机器编号
     */
    private String informationOrigin;
    /**
     * 违法地点
     */
    private String violationLocation;
    /**
     * 违法行为
     */
    private String violationBehavior;
    /**
     * 0否\1是指是否现场执法
     */
    private String isSpot;
    /**
     * 违法所记分值
     */
    private String violationPoints;
    /**
     * 罚款金额
     */
    private String fine;
    /**
     * 1表示已处理,0表示未处理
     */
    private String handledMark;

    /**
     * 决定书号
     */
    private String decisionNumber;
    /**
     * The payment order linked to this violation; it stays null until setOrder is called, so
     * readers must check it before use.
     */
    private Order order;

    /**
     * 界面显示使用参数,用以标示支付状态
     * -1  未知,0:代缴款状态，1:已处理
     */
    private int statues = -1;

    /**
     * The field comment calls serialNumber the record's unique key, but nothing here enforces
     * uniqueness or non-null.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getViolationCode() {
        return violationCode;
    }

    public void setViolationCode(String violationCode) {
        this.violationCode = violationCode;
    }

    public String getViolationTime() {
        return violationTime;
    }

    public void setViolationTime(String violationTime) {
        this.violationTime = violationTime;
    }

    public String getInformationOriginCode() {
        return informationOriginCode;
    }

    public void setInformationOriginCode(String informationOriginCode) {
        this.informationOriginCode = informationOriginCode;
    }

    public String getInformationOrigin() {
        return informationOrigin;
    }

    public void setInformationOrigin(String informationOrigin) {
        this.informationOrigin = informationOrigin;
    }

    public String getViolationLocation() {
        return violationLocation;
    }

    public void setViolationLocation(String violationLocation) {
        this.violationLocation = violationLocation;
    }

    public String getViolationBehavior() {
        return violationBehavior;
    }

    public void setViolationBehavior(String violationBehavior) {
        this.violationBehavior = violationBehavior;
    }

    /**
     * isSpot is a text flag, "0" or "1" per its field comment, so compare it as a string, not a
     * number.
     */
    public String getIsSpot() {
        return isSpot;
    }

    public void setIsSpot(String isSpot) {
        this.isSpot = isSpot;
    }

    public String getViolationPoints() {
        return violationPoints;
    }

    public void setViolationPoints(String violationPoints) {
        this.violationPoints = violationPoints;
    }

    /**
     * fine and violationPoints are strings, and nothing here converts them to numbers.
     */
    public String getFine() {
        return fine;
    }

    public void setFine(String fine) {
        this.fine = fine;
    }

    /**
     * handledMark is also text: "1" means handled and "0" means not handled, per its field
     * comment.
     */
    public String getHandledMark() {
        return handledMark;
    }

    public void setHandledMark(String handledMark) {
        this.handledMark = handledMark;
    }

    public String getDecisionNumber() {
        return decisionNumber;
    }

    public void setDecisionNumber(String decisionNumber) {
        this.decisionNumber = decisionNumber;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Starts at -1 and stays there until setStatues runs. It is separate from handledMark and
     * nothing syncs the two, so handledMark "1" with statues -1 is possible.
     */
    public int getStatues() {
        return statues;
    }

    public void setStatues(int statues) {
        this.statues = statues;
    }

}
