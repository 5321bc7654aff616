package com.obvovel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.suscar.cardetail.SuspiciousCarDetailsActivity;
import com.obvovel.suscar.carlist.SuspiciousCarListActivity;
import com.obvovel.susperson.susperson_detaills.SuspersonDetailsActivity;
import com.obvovel.susperson.susperson_list.SuspersonActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.obvovel.suscar.addphoto.SuspiciousCarAddPhotoActivity;
import com.obvovel.suscar.caradd1.SuspiciousCarAdd1Activity;
import com.obvovel.suscar.caraddress.SuspiciousCarAddressActivity;
import com.obvovel.suscar.carinvolved.SuspiciousCarMsgAddActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 and 24: the suspicious persons and vehicles, from the main tab's tiles "可疑人员" and "可疑车辆". */
public class SuspectJobTest extends JobTest {

    /** The screen that the main tab's tile at position starts. */
    private static <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > position);
        tiles.performItemClick(null, position, position);
        return next(main, type);
    }

    /** Waits for the list to show count rows, then taps the first. */
    private static void tapFirst(Activity list, int id, int count) throws Exception {
        RecyclerView rows = (RecyclerView) list.findViewById(id);
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        View decor = list.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personListShowsTheStoredPersonAndItsDetail() throws Exception {
        SuspersonActivity list = tile(6, SuspersonActivity.class);
        tapFirst(list, R.id.rv_susperson, 1);
        SuspersonDetailsActivity details = next(list, SuspersonDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_message).contains("姓名：李明"));
    }

    @Test
    public void carListShowsTheStoredCarAndItsDetail() throws Exception {
        SuspiciousCarListActivity list = tile(7, SuspiciousCarListActivity.class);
        tapFirst(list, R.id.rv_list, 1);
        SuspiciousCarDetailsActivity details = next(list, SuspiciousCarDetailsActivity.class);
        waitFor(() -> "豫A12345".equals(text(details, R.id.text_plate)));
        assertEquals("白色", text(details, R.id.text_vehicleColor));
    }

    /** A car typed in, its plate photographed, its place given, then sent: the stand-in stores it and the list shows it. */
    @Test
    public void carAddedWithItsPhotoIsStoredAndListed() throws Exception {
        SuspiciousCarListActivity list = tile(7, SuspiciousCarListActivity.class);
        click(list, R.id.btn_fab);
        SuspiciousCarAdd1Activity add = next(list, SuspiciousCarAdd1Activity.class);
        type(add, R.id.text_plate, "豫B54321");
        type(add, R.id.text_whose, "王五");
        click(add, R.id.bt_next);
        SuspiciousCarAddPhotoActivity photos = next(add, SuspiciousCarAddPhotoActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(photos, R.id.iv_chepai);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pai_image).performClick();
        Intent camera = shadowOf(photos).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(photos).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(), SuspiciousCarAddPhotoActivity.path + output.getLastPathSegment());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> photos.findViewById(R.id.bt_del1).getVisibility() == View.VISIBLE);
        click(photos, R.id.bt_next);
        SuspiciousCarMsgAddActivity cases = next(photos, SuspiciousCarMsgAddActivity.class);
        click(cases, R.id.bt_save);
        SuspiciousCarAddressActivity place = next(cases, SuspiciousCarAddressActivity.class);
        click(place, R.id.bt_save);
        waitForToast("请输入采集地点");
        type(place, R.id.et_address, "洛阳市西工区");
        click(place, R.id.bt_save);
        SuspiciousCarDetailsActivity details = next(place, SuspiciousCarDetailsActivity.class);
        assertEquals("豫B54321", text(details, R.id.text_plate));
        click(details, R.id.bt_save);
        waitFor(details::isFinishing);
        JSONObject car = backend.store().seed().getJSONArray("cars").getJSONObject(1);
        assertEquals("王五", car.getString("own"));
        assertEquals("洛阳市西工区", car.getString("collect_address"));
        assertTrue(car.getString("chepai").startsWith("files/"));
    }
}
