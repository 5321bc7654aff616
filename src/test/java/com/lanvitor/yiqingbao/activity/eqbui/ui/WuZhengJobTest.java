package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Jobs 16-17: the unlicensed sellers, from the main tab's tile "无证户监管". */
public class WuZhengJobTest extends JobTest {

    private static WuZhengActivity open() throws Exception {
        System.setProperty("location.latitude", "34.75");
        System.setProperty("location.longitude", "113.66");
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 3);
        tiles.performItemClick(null, 3, 3);
        return next(main, WuZhengActivity.class);
    }

    @Test
    public void listShowsTheStoredSellers() throws Exception {
        WuZhengActivity list = open();
        waitFor(() -> "1".equals(((TextView) list.findViewById(R.id.textView_num)).getText().toString()));
    }
}
