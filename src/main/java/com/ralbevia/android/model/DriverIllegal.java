/*
 * Plain data holder for one violation record tied to a driving licence. It is only filled and read
 * through its getters and setters. Unlike the other models here it does not implement
 * Serializable, so it cannot be passed as a Serializable extra as it stands.
 */
package com.ralbevia.android.model;

/**
 * 驾驶证违章数据
 */
public class DriverIllegal {

    /**
     * Fine, points and time are kept as raw text and nothing here parses or checks them, so
     * callers must convert them before doing arithmetic or sorting.
     */
    private String fine;
    /**
     * A primitive id reads 0 until setId is called, so 0 cannot be told apart from an unset id.
     */
    private int id;
    private String informationSource;
    private String violationBehavior;
    private String violationLocation;
    private String violationPoints;
    private String violationTime;

    public String getFine() {
        return fine;
    }

    public int getId() {
        return id;
    }

    public String getInformationSource() {
        return informationSource;
    }

    public String getViolationBehavior() {
        return violationBehavior;
    }

    public String getViolationLocation() {
        return violationLocation;
    }

    public String getViolationPoints() {
        return violationPoints;
    }

    public String getViolationTime() {
        return violationTime;
    }


    public void setFine(String fine) {
        this.fine = fine;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInformationSource(String informationSource) {
        this.informationSource = informationSource;
    }

    public void setViolationBehavior(String violationBehavior) {
        this.violationBehavior = violationBehavior;
    }

    public void setViolationLocation(String violationLocation) {
        this.violationLocation = violationLocation;
    }

    public void setViolationPoints(String violationPoints) {
        this.violationPoints = violationPoints;
    }

    public void setViolationTime(String violationTime) {
        this.violationTime = violationTime;
    }
}
