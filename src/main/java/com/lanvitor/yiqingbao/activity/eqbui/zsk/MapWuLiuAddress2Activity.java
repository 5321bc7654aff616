/*
 * Reuses MapWuLiuAddressActivity unchanged, differing only in the two fields its constructor sets.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import com.lanvitor.yiqingbao.activity.eqbui.ui.XiaXingMa2Activity;

/**
 * The place of a new registration, opened from its form (Edit2Activity). It binds the same views
 * as MapWuLiuAddressActivity (see the two _ViewBinding classes) and works as that screen does, but
 * hands on with mapAdrr "2" to the signature and to XiaXingMa2Activity, which take the form's
 * cigarettes on to the new registration's details (XianChangDanJuWuliuDetail2Activity).
 */
public class MapWuLiuAddress2Activity extends MapWuLiuAddressActivity {

    public MapWuLiuAddress2Activity() {
        // These are set in the constructor so they are in place before the parent's onCreate runs.
        mapAdrr = "2";
        xiaXingMa = XiaXingMa2Activity.class;
    }
}
