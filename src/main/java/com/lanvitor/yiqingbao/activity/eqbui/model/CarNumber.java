/*
 * Holds fifteen String fields that have getters only, with no setters or constructor to fill them,
 * so nothing in this class ever assigns them. page is the reverse: it has a setter and no getter.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * 过车记录
 */
public class CarNumber {
    private String plateNo;
    private String plateColorName;
    private String plateTypeName;
    private String plateImagePath;
    private String crossingName;
    private String directionName;
    private String laneName;
    /**
     * Pass time is kept as raw text; nothing here parses it into a date or time.
     */
    private String spassTime;
    private String vehicleColorName;
    /**
     * Kept as a String, like the speed below, so sorting or arithmetic on it needs parsing first.
     */
    private String vehicleLen;
    private String vehicleLogoName;
    private String vehicleSubLogoName;
    private String vehicleModelName;
    private String vehicleSpeed;
    private String vehicleTypeName;
    /**
     * An int, so it reads as 0 until setPage is called; nothing in the class reads it back.
     */
    private int page;

    public String getPlateNo() {
        return plateNo;
    }

    public String getPlateColorName() {
        return plateColorName;
    }

    public String getPlateTypeName() {
        return plateTypeName;
    }

    public String getPlateImagePath() {
        return plateImagePath;
    }

    public String getCrossingName() {
        return crossingName;
    }

    public String getDirectionName() {
        return directionName;
    }

    public String getLaneName() {
        return laneName;
    }

    public String getSpassTime() {
        return spassTime;
    }

    public String getVehicleColorName() {
        return vehicleColorName;
    }

    public String getVehicleLen() {
        return vehicleLen;
    }

    public String getVehicleLogoName() {
        return vehicleLogoName;
    }

    public String getVehicleSubLogoName() {
        return vehicleSubLogoName;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public String getVehicleSpeed() {
        return vehicleSpeed;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
