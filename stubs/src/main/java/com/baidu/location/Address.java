// Stand-in for Baidu's location SDK address (com.baidu.location), a service that can't be had here.
package com.baidu.location;

public class Address {
    public String address;
    public String province;
    public String city;
    public String district;
}
