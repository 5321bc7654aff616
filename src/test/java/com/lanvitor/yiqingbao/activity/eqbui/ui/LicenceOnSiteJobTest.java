package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;

import com.yanzhenjie.durban.DurbanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.RuntimeEnvironment;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 9 (7 and 8: LicenceReissueJobTest): the licence services of the main tab's tile "现场办证" and its popup. */
public class LicenceOnSiteJobTest extends JobTest {

    /** Logs in, taps the tile "现场办证" and, in its popup, the given service. */
    static EQB1MainActivity service(int button) throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        return main;
    }

    /** Taps the picture view, picks from the album a picture the test writes, and hands it through the crop screen back. */
    static void pickPicture(Activity screen, int view) throws Exception {
        click(screen, view);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.getImage).performClick();
        File picture = new File(screen.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        DurbanActivity cropped = Robolectric.buildActivity(DurbanActivity.class, crop.intent).create().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropped).getResultCode(), shadowOf(cropped).getResultIntent());
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Job 5: a new licence, the ID card, photo and business licence skipped, placed where the phone is. */
    @Test
    public void newLicenceSkipsTheCardsAndTakesTheShopsPlace() throws Exception {
        System.setProperty("location.latitude", "34.75");
        System.setProperty("location.longitude", "113.66");
        System.setProperty("location.address", "郑州市金水区花园路8号");
        XinBanZhengJianActivity idCard = next(service(R.id.btn_yixingbaoguo), XinBanZhengJianActivity.class);
        click(idCard, R.id.bt_next);
        assertEquals("请先进行拍照识别", dialogMessage());
        click(idCard, R.id.tv_skip);
        XinBanImageActivity photo = next(idCard, XinBanImageActivity.class);
        click(photo, R.id.tv_skip);
        XinBanRecognitionLicenseActivity licence = next(photo, XinBanRecognitionLicenseActivity.class);
        click(licence, R.id.tv_skip);
        XinBanMapAddressActivity place = next(licence, XinBanMapAddressActivity.class);
        waitFor(() -> "郑州市金水区花园路8号".equals(((TextView) place.findViewById(R.id.shop_address_location)).getText().toString()));
        click(place, R.id.bt_next);
        next(place, XinBanShenFenQueRenActivity.class);
        assertEquals("34.75", place.getSharedPreferences("eqb", 0).getString("latitude", ""));
    }

    /** Job 9: a continuation of a licence that has no earlier collected data starts at the ID card. */
    @Test
    public void continuationWithoutEarlierDataStartsAtTheIdCard() throws Exception {
        ContinueActivity licences = next(service(R.id.btn_yanxu), ContinueActivity.class);
        RecyclerView list = (RecyclerView) licences.findViewById(R.id.lately_recy);
        waitFor(() -> list.getAdapter().getItemCount() == 5); // all three licences not closed
        clickRow(list, 2);
        TingYeCustomerActivity holder = next(licences, TingYeCustomerActivity.class);
        waitFor(() -> "万家便利".equals(((TextView) holder.findViewById(R.id.tv_cus_name)).getText().toString()));
        click(holder, R.id.bt_next);
        BianGengZhengJianActivity idCard = next(holder, BianGengZhengJianActivity.class);
        assertEquals("", idCard.getIntent().getStringExtra("ivFace"));
    }
}
