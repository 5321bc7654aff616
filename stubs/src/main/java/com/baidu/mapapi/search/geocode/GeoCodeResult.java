// Stand-in for Baidu's geocoding result (com.baidu.mapapi), a cloud service that can't be had here.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
