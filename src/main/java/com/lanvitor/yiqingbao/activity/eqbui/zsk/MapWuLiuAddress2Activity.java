package com.lanvitor.yiqingbao.activity.eqbui.zsk;

/**
 * The logistics map screen opened from the parcel editor (Edit2Activity). It binds the same views
 * as MapWuLiuAddressActivity (see the two _ViewBinding classes) and works as that screen does.
 */
public class MapWuLiuAddress2Activity extends MapWuLiuAddressActivity {
}
