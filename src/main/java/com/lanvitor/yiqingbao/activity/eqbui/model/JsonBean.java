/*
 * Holds one province for a three-level province, city and district picker: the picker shows each
 * province through getPickerViewText, which returns its name, and walks down through the CityBean
 * list to the district name and id lists.
 */
package com.lanvitor.yiqingbao.activity.eqbui.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区三级选择的一个省：名称、编号和下属城市（PickerView 用 getPickerViewText 显示）
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private String province;
    private List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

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
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    /**
     * 一个城市：名称、编号和下属县区的名称与编号
     */
    public static class CityBean {
        private String name;
        private String city;
        /**
         * area and areaId are separate lists, and nothing here keeps their lengths or order
         * matched. A caller pairing area.get(i) with areaId.get(i) relies on the source filling
         * both alike.
         */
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
