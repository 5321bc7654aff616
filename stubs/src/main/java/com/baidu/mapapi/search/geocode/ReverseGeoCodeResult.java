// Stand-in for Baidu's geocoding result (com.baidu.mapapi), a cloud service that can't be had here.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    private final String address;
    private final AddressComponent detail = new AddressComponent();

    ReverseGeoCodeResult(String address, String province, String city, String district) {
        this.address = address;
        detail.province = province;
        detail.city = city;
        detail.district = district;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return detail;
    }
}
