package com.lanvitor.yiqingbao.activity.eqbui.model;

/**
 * One vehicle passing record of the car-number lists: crossing, lane, time, plate and vehicle data, and the page it was loaded with.
 */
public class CarNumber {
    private String crossingName;
    private String laneName;
    private String directionName;
    private String spassTime;
    private String plateNo;
    private String plateTypeName;
    private String plateColorName;
    private String plateImagePath;
    private String vehicleColorName;
    private String vehicleLen;
    private String vehicleLogoName;
    private String vehicleSubLogoName;
    private String vehicleModelName;
    private String vehicleSpeed;
    private String vehicleTypeName;
    private int page;

    public String getCrossingName() {
        return crossingName;
    }

    public String getLaneName() {
        return laneName;
    }

    public String getDirectionName() {
        return directionName;
    }

    public String getSpassTime() {
        return spassTime;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getPlateTypeName() {
        return plateTypeName;
    }

    public String getPlateColorName() {
        return plateColorName;
    }

    public String getPlateImagePath() {
        return plateImagePath;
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
