/*
 * Holds the map's province list; getProvinces returns the list itself, so SvgUtil fills it and
 * MyMapView draws from that same list.
 */
package com.lanvitor.yiqingbao.activity.eqbui.mymapview.bean;

import com.lanvitor.yiqingbao.activity.eqbui.mymapview.view.City;

import java.util.ArrayList;
import java.util.List;

/**
 * A map: its regions (provinces), each with a name, outline and colour.
 */
public class MyMap {
    private final List<City> provinces = new ArrayList<>();

    public List<City> getProvinces() {
        return provinces;
    }
}
