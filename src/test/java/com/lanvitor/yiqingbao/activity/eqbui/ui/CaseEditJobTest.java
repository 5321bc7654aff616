package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-15: a case's party, retailer and cigarettes edited, documents delivered, inspection records written. */
public class CaseEditJobTest extends JobTest {

    private static final String PHONE = "13800000001";

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the screen's delayed loads run. */
    private static <T> T later(T screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    /** "My data" of the Main tab, and its inspection records. */
    private static KanYanDanActivity records(EQB1MainActivity main) throws Exception {
        GridView tiles = main.findViewById(R.id.gridView_chaxun);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 7);
        tiles.performItemClick(null, 7, 7);
        ShuJuGuanLi1Activity mine = next(main, ShuJuGuanLi1Activity.class);
        WaybillJobTest.tap((RecyclerView) mine.findViewById(R.id.line_recycler), "勘验笔录");
        return next(mine, KanYanDanActivity.class);
    }

    /** Job 15: a new inspection record, written over three screens and saved from its preview, is listed. */
    @Test
    public void anInspectionRecordIsWrittenAndListed() throws Exception {
        EQB1MainActivity main = login(PHONE);
        KanYanDanActivity list = records(main);
        waitFor(() -> "1".equals(text(later(list), R.id.textView_num)));
        click(list, R.id.btn_fab);
        HeYanDanActivity party = next(list, HeYanDanActivity.class);
        type(party, R.id.text_checked_ucustomer, "新华便利店");
        type(party, R.id.text_legal, "赵六");
        type(party, R.id.text_tel, "13600000009");
        click(party, R.id.button_tijiao);
        HeYanDan01Activity situation = next(party, HeYanDan01Activity.class);
        type(situation, R.id.text_situation, "柜台下发现卷烟5条");
        click(situation, R.id.button_tijiao);
        HeYanDan02Activity opinion = next(situation, HeYanDan02Activity.class);
        click(opinion, R.id.button_tijiao);
        KanYanDanDetailActivity preview = next(opinion, KanYanDanDetailActivity.class);
        assertEquals("新华便利店", text(preview, R.id.text_checked_ucustomer));
        // saving needs the print app that the record is printed with afterwards
        PackageInfo print = new PackageInfo();
        print.packageName = "epson.print";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(print);
        click(preview, R.id.button_queding);
        waitForToast("保存成功");
        KanYanDanActivity again = records(main);
        waitFor(() -> "2".equals(text(later(again), R.id.textView_num)));
    }
}
