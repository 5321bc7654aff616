package com.lanvitor.yiqingbao.activity.eqbui.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the three-level area picker, with its cities and their areas (names and ids).
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private String province;
    private List<CityBean> cityList;

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private String city;
        private List<String> area;
        private List<String> areaId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public List<String> getAreaId() {
            return areaId;
        }

        public void setAreaId(List<String> areaId) {
            this.areaId = areaId;
        }
    }
}
