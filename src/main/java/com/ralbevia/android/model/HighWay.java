/*
 * Serializable holder for one highway toll station entry: an identifier, a milestone number and a
 * name, all kept as strings and only set and read through accessors.
 */
package com.ralbevia.android.model;

import java.io.Serializable;

/**
 * 高速公路收费站实体
 *
 */
public class HighWay implements Serializable{

    // 标识id
   private String nameId;
    /**
     * 高速公路里程碑编号
     */
    private String gsNum;
    // 高速公路的名字
    private String name;
    public String getNameId() {
        return nameId;
    }
    public void setNameId(String nameId) {
        this.nameId = nameId;
    }
    public String getGsNum() {
        return gsNum;
    }
    public void setGsNum(String gsNum) {
        this.gsNum = gsNum;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

}
