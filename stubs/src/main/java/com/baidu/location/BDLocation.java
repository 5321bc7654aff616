// Stand-in for Baidu's location SDK (com.baidu.location), a device and cloud service that can't be had
// here: the position is the one the settings give (system properties location.latitude,
// location.longitude, location.province, location.city, location.district, location.address); without
// them a fix reports TypeServerError.
package com.baidu.location;

public class BDLocation {

    public static final int TypeServerError = 167;
    private static final int TYPE_GPS_LOCATION = 61;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final Address address = new Address();

    /** The position of the settings. */
    public BDLocation() {
        String lat = System.getProperty("location.latitude");
        String lng = System.getProperty("location.longitude");
        boolean set = lat != null && lng != null;
        latitude = set ? Double.parseDouble(lat) : Double.MIN_VALUE;
        longitude = set ? Double.parseDouble(lng) : Double.MIN_VALUE;
        locType = set ? TYPE_GPS_LOCATION : TypeServerError;
        address.province = System.getProperty("location.province", "");
        address.city = System.getProperty("location.city", "");
        address.district = System.getProperty("location.district", "");
        address.address = System.getProperty("location.address", address.province + address.city + address.district);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Always 0 here, whereas Baidu's SDK gives the fix's accuracy radius in metres.
     */
    public float getRadius() {
        return 0;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }
}
