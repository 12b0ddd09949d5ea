/*
 * Plain holder for a vehicle bound to a user: plate type and number, engine and recognition
 * numbers, phone, bind time, source system and a validity flag. It is not Serializable, and its
 * only behaviour beyond accessors is a debug toString.
 */
package com.ralbevia.android.model;

public class MotorVehicle {
    /**
     * The id is a String here while DriverLicence uses an Integer, so ids of the two types are not
     * interchangeable without conversion.
     */
    private String id;
    private String plateType;
    private String userId;
    private String plateNumber;
    private String engineNumber;
    private String recognitionNumber;
    private String phoneNumber;
    private String bindTime;
    private String system;
    private boolean isValid;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPlateType() {
        return plateType;
    }
    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getPlateNumber() {
        return plateNumber;
    }
    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
    public String getEngineNumber() {
        return engineNumber;
    }
    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }
    public String getRecognitionNumber() {
        return recognitionNumber;
    }
    public void setRecognitionNumber(String recognitionNumber) {
        this.recognitionNumber = recognitionNumber;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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
     * Bean-style pair isValid/setValid over the isValid field.
     */
    public boolean isValid() {
        return isValid;
    }
    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }
    @Override
    public String toString() {
        // Builds a one-line summary that leaves out bindTime and isValid. Unset fields print as
        // "null", e.g. "MotorVehicle [id=7, plateType=null, ...]".
        return "MotorVehicle [id=" + id + ", plateType=" + plateType
                + ", userId=" + userId + ", plateNumber=" + plateNumber
                + ", engineNumber=" + engineNumber + ", recognitionNumber="
                + recognitionNumber + ", phoneNumber=" + phoneNumber
                + ", system=" + system
                + "]";
    }

}
