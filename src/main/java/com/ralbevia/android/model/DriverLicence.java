/*
 * Serializable holder for a bound driving licence: owner id, phone, ID card number, file number,
 * bind time, source system and a validity flag. It holds no logic, and values pass through the
 * setters and getters unchanged.
 */
package com.ralbevia.android.model;

import java.io.Serializable;

/**
 * 驾驶证信息类
 *
 */
public class DriverLicence implements Serializable{

    /**
     * The id is a boxed Integer, so it is null until set, unlike the int id in DriverIllegal and
     * Order.
     */
    private Integer id;
    // 机动车车主ID
    private String userId;
    // 电话号码
    private String phoneNumber;
    // 身份证号码
    private String idNumber;
    // 档案号
    private String fileNumber;
    // 绑定时间
    private String bindTime;
    // 系统：WEB or ANDROID
    private String system;
    // 是否有效
    private boolean isValid;
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public String getIdNumber() {
        return idNumber;
    }
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
    public String getBindTime() {
        return bindTime;
    }
    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }
    public String getSystem() {
        return system;
    }
    public void setSystem(String system) {
        this.system = system;
    }
    /**
     * The boolean field isValid is exposed as the bean pair isValid/setValid, not getIsValid.
     */
    public boolean isValid() {
        return isValid;
    }
    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }
    public String getFileNumber() {
        return fileNumber;
    }
    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }
}
