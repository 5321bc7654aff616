/*
 * Carries a city and an area as separate id and name String pairs. Because it is Serializable, it
 * can travel as one Intent or Bundle extra.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import java.io.Serializable;

/**
 * The city and area picked in the area picker, handed back as its result.
 */
public class CityAreaModel implements Serializable {
    private String cityId;
    private String cityName;
    /**
     * Nothing links areaId to cityId; setting one pair neither checks nor clears the other.
     */
    private String areaId;
    private String areaName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
