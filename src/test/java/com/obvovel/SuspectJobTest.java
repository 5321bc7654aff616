/*
 * Drives the suspicious-person and suspicious-car screens under Robolectric and checks the
 * results. Each test logs in and opens a list from the main tab's grid, or builds a screen
 * directly. It then taps and types through the flow and checks what the screens show, what the
 * backend's store holds, or what the local GreenDao database holds. tile and tapOldest reach a
 * list and its last row. photograph answers a camera request by writing a small JPEG where the
 * request's EXTRA_OUTPUT points, under a given external-storage folder. Tests that take photos
 * first set the shadow external storage state to mounted.
 */
package com.obvovel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WaybillJobTest;
import com.obvovel.suscar.cardetail.SuspiciousCarDetailsActivity;
import com.obvovel.suscar.carlist.SuspiciousCarListActivity;
import com.obvovel.susperson.susperson_add_head.SuspersonAddHeadActivity;
import com.obvovel.susperson.susperson_add_person.SuspersonAddPersonActivity;
import com.obvovel.susperson.susperson_address.SuspersonAddressActivity;
import com.obvovel.susperson.susperson_detaills.SuspersonDetailsActivity;
import com.obvovel.susperson.susperson_gather_idcard.SuspersonGatherIdcardActivity;
import com.obvovel.susperson.susperson_query_message.SuspersonQueryMessageActivity;
import com.obvovel.susperson.susperson_list.SuspersonActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.obvovel.suscar.addphoto.SuspiciousCarAddPhotoActivity;
import com.obvovel.suscar.caradd1.SuspiciousCarAdd1Activity;
import com.obvovel.suscar.caraddress.SuspiciousCarAddressActivity;
import com.obvovel.suscar.carinvolved.SuspiciousCarMsgAddActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 and 24: the suspicious persons and vehicles, from the main tab's tiles "可疑人员" and "可疑车辆". */
public class SuspectJobTest extends JobTest {

    /** The screen that the main tab's tile at position starts. */
    private static <T extends Activity> T tile(int position, Class<T> type) throws Exception {
        // Every tile test logs in with the same phone number, so all of them see the same user's
        // main screen.
        EQB1MainActivity main = login("13800000001");
        GridView tiles = (GridView) main.findViewById(R.id.gridView_chachu);
        // Clicking a grid position the adapter has not loaded yet would miss. Position 6, for
        // example, needs a count of at least 7 before the click.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > position);
        // The click passes no view, and uses the position as the item id as well.
        tiles.performItemClick(null, position, position);
        // next, from JobTest, hands back the screen that main went on to, typed as the class asked
        // for.
        return next(main, type);
    }

    /** Waits for the list to show its rows, then taps the last, the oldest: the seeded one. */
    private static void tapOldest(Activity list, int id) throws Exception {
        RecyclerView rows = (RecyclerView) list.findViewById(id);
        // Rows arrive asynchronously from the backend, so the tap waits until the adapter holds at
        // least one.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        View decor = list.getWindow().getDecorView();
        // Robolectric gives the window no size of its own. Measuring and laying out the decor view
        // at 480 by 4000 pixels lets the RecyclerView bind view holders down to the last row.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        // findViewHolderForAdapterPosition gives null for a position with no bound holder, which
        // is why the tall layout above comes first. With three rows, the tap goes to position 2.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
    }

    /** Answers the camera that the screen opened with a small photo written where it asked. */
    private static void photograph(Activity screen, String dir) throws Exception {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // This is the file the screen asked the camera to fill. Only its last path segment, the
        // file name, is used below.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8x8 black RGB JPEG is written under the given external-storage folder. dir must be
        // the folder the screen itself uses, or the screen will not find the file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(new File(Environment.getExternalStorageDirectory(), dir), output.getLastPathSegment()));
        // The result carries RESULT_OK and no data intent, so the screen has to read the picture
        // from the file it named.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static String text(Activity activity, int id) {
        // A view under id that is not a TextView throws ClassCastException here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personListShowsTheStoredPersonAndItsDetail() throws Exception {
        // Grid position 6 opens the person list, and position 7 the car list.
        SuspersonActivity list = tile(6, SuspersonActivity.class);
        tapOldest(list, R.id.rv_susperson);
        // The last row is looked up again after tapOldest so that its child views can be read. It
        // is the seeded record, shown oldest last.
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_susperson);
        View row = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView;
        assertEquals("郑州市金水区花园路", ((TextView) row.findViewById(R.id.tv_nav)).getText().toString());
        assertEquals("2026-12-01 10:00:00", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        row.findViewById(R.id.tv_nav).performClick(); // the place's position handed to the map apps, none installed here
        waitForToast("您尚未安装地图！");
        // The tap on tv_nav only shows the toast above. The detail screen taken here is the one
        // the row tap inside tapOldest started.
        SuspersonDetailsActivity details = next(list, SuspersonDetailsActivity.class);
        // The detail text is filled asynchronously, so the check waits for it to contain the
        // seeded name rather than asserting at once.
        waitFor(() -> text(details, R.id.tv_message).contains("姓名：李明"));
    }

    /** The type picked in the person list's filter: past its last page, the filter stays for the next refresh. */
    @Test
    public void personListKeepsItsFilterPastTheLastPage() throws Exception {
        SuspersonActivity list = tile(6, SuspersonActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_susperson);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The filter opens as a popup window, which is reached below through the application
        // shadow's latest popup.
        click(list, R.id.iv_shaixuan);
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.et_type).performClick();
        // The type field starts a picker for a result. The picker is answered directly with index
        // "2" and its label, without being shown.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("typeIndex", "2").putExtra("type", "可疑送货人员"));
        filter.findViewById(R.id.button_serch).performClick();
        // Page "1" with exactly one row shows that the filter narrowed the list to a single last
        // page.
        waitFor(() -> "1".equals(text(list, R.id.textView_page)) && rows.getAdapter().getItemCount() == 1);
        View pull = list.findViewById(R.id.refreshLayout); // pulled up past the only page
        // The gesture is a pointer going down at y 400 and up at y 100 50 ms later, a 300-pixel
        // drag upwards on the refresh layout.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        waitForToast("没有更多了");
        // tv_type still holds the picked index "2" after the failed load-more, not an empty or
        // reset value.
        assertEquals("2", text(list, R.id.tv_type));
    }

    /** The person list closed while its page is on its way: the page that comes after is passed over, no crash. */
    @Test
    public void personListClosedWhileItsPageComesStaysUp() throws Exception {
        // The login is needed only for the session. The list is built directly instead of being
        // reached from the grid.
        login("13800000001");
        // The running-call count of the OkHttp client's dispatcher tells when the list's page
        // request is in flight.
        Dispatcher calls = OkHttpUtils.getClient().dispatcher();
        ActivityController<SuspersonActivity> list;
        synchronized (backend.store()) { // the stand-in answers no call while its store is held
            // setup runs the activity up to resumed while the store's monitor is held. Its page
            // request is therefore started but cannot yet be answered.
            list = Robolectric.buildActivity(SuspersonActivity.class).setup();
            waitFor(() -> calls.runningCallsCount() > 0);
        }
        while (calls.runningCallsCount() > 0) Thread.sleep(20); // the page is read and waits for the main thread
        // The activity is torn down before the main looper runs the page's callback, which is
        // still queued.
        list.pause().stop().destroy();
        // Idling the main looper delivers the page to the destroyed screen. The test passes as
        // long as nothing throws here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carListShowsTheStoredCarAndItsDetail() throws Exception {
        SuspiciousCarListActivity list = tile(7, SuspiciousCarListActivity.class);
        // The car list's rows live in rv_list, not rv_susperson.
        tapOldest(list, R.id.rv_list);
        SuspiciousCarDetailsActivity details = next(list, SuspiciousCarDetailsActivity.class);
        // The plate is loaded asynchronously, so the check waits for the seeded value before it
        // reads the colour.
        waitFor(() -> "豫A12345".equals(text(details, R.id.text_plate)));
        assertEquals("白色", text(details, R.id.text_vehicleColor));
    }

    /** A car typed in, its plate photographed, its place given, then sent: the stand-in stores it and the list shows it. */
    @Test
    public void carAddedWithItsPhotoIsStoredAndListed() throws Exception {
        SuspiciousCarAdd1Activity add = newCar();
        click(add, R.id.bt_next);
        SuspiciousCarAddPhotoActivity photos = next(add, SuspiciousCarAddPhotoActivity.class);
        // The mounted state is set before the camera tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(photos, R.id.iv_chepai);
        // The plate tap opens a popup of choices, and pai_image in it is the one that starts the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pai_image).performClick();
        photograph(photos, SuspiciousCarAddPhotoActivity.path);
        // bt_del1 turning visible is the sign that the screen took in the returned photo.
        waitFor(() -> photos.findViewById(R.id.bt_del1).getVisibility() == View.VISIBLE);
        click(photos, R.id.bt_next);
        SuspiciousCarMsgAddActivity cases = next(photos, SuspiciousCarMsgAddActivity.class);
        click(cases, R.id.bt_save);
        SuspiciousCarAddressActivity place = next(cases, SuspiciousCarAddressActivity.class);
        // The first save, with the address still empty, must be refused with the toast below.
        click(place, R.id.bt_save);
        waitForToast("请输入采集地点");
        type(place, R.id.et_address, "洛阳市西工区");
        click(place, R.id.bt_save);
        SuspiciousCarDetailsActivity details = next(place, SuspiciousCarDetailsActivity.class);
        // The plate typed on the first form is carried through every screen to the details.
        assertEquals("豫B54321", text(details, R.id.text_plate));
        click(details, R.id.bt_save);
        // Saving from the details screen finishes it once the upload is answered, so the check
        // waits for that before reading the store.
        waitFor(details::isFinishing);
        // Index 1 is the second stored car. The first is the seeded one that
        // carListShowsTheStoredCarAndItsDetail reads (豫A12345).
        JSONObject car = backend.store().seed().getJSONArray("cars").getJSONObject(1);
        assertEquals("王五", car.getString("own"));
        assertEquals("洛阳市西工区", car.getString("collect_address"));
        // The plate photo was uploaded and kept by the backend under a "files/" path.
        assertTrue(car.getString("chepai").startsWith("files/"));
        // No frame photo was taken, so zhen stays an empty string.
        assertEquals("", car.getString("zhen"));
    }

    /** The new car's form, opened from the list, with its plate and owner typed. */
    private SuspiciousCarAdd1Activity newCar() throws Exception {
        SuspiciousCarListActivity list = tile(7, SuspiciousCarListActivity.class);
        // The floating button on the car list opens the new-car form.
        click(list, R.id.btn_fab);
        SuspiciousCarAdd1Activity add = next(list, SuspiciousCarAdd1Activity.class);
        type(add, R.id.text_plate, "豫B54321");
        type(add, R.id.text_whose, "王五");
        return add;
    }

    /** A volume key leaves the new car's form open; a grid photo, Next, back and Next again: the draft holds the photo once. */
    @Test
    public void carFormKeepsItsInputAndItsPhotosOnce() throws Exception {
        SuspiciousCarAdd1Activity add = newCar();
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The volume key must not finish the form, or the typed plate and owner would be lost.
        assertFalse(add.isFinishing());
        click(add, R.id.bt_next);
        SuspiciousCarAddPhotoActivity photos = next(add, SuspiciousCarAddPhotoActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GridView grid = (GridView) photos.findViewById(R.id.gl_add);
        // Grid item 0 opens the same photo popup as the plate image does.
        grid.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pai_image).performClick();
        photograph(photos, SuspiciousCarAddPhotoActivity.path);
        // The grid grows from one item to two once the photo is in.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        click(photos, R.id.bt_next);
        next(photos, SuspiciousCarMsgAddActivity.class);
        // Next is clicked a second time on the photo screen, which is still the screen being
        // driven.
        click(photos, R.id.bt_next);
        // Record 1's qitaPhoto is a comma-separated list. One entry means the second Next did not
        // append the same photo again; "a.jpg,a.jpg" would split into 2.
        assertEquals(1, GreenDaoManager.getInstance().getSession().getSuspiciousCarphotoDao().load(1L).getQitaPhoto().split(",").length);
    }

    /** Tapping the search field empties the list: no row of the old answer is left to tap (it would read past the list). */
    @Test
    public void searchFieldTapLeavesNoStaleRow() throws Exception {
        SuspersonActivity list = tile(6, SuspersonActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_susperson);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Before the tap the list shows laid-out rows, so the zero count that follows is a real
        // change.
        assertTrue(WaybillJobTest.layout(rows).getChildCount() > 0);
        click(list, R.id.et_search);
        assertEquals(0, WaybillJobTest.layout(rows).getChildCount());
    }

    /** The system recreates the head screen while the camera is open: the photo taken is still uploaded and kept. */
    @Test
    public void headPhotoSurvivesTheScreenRecreated() throws Exception {
        // The head screen is built directly, with no login or list in front of it.
        ActivityController<SuspersonAddHeadActivity> head = Robolectric.buildActivity(SuspersonAddHeadActivity.class).setup();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(head.get(), R.id.iv_head);
        // The first request this screen started is taken to be the camera's, and its EXTRA_OUTPUT
        // gives the file name.
        Uri output = shadowOf(head.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written by hand here rather than through photograph, because the result has
        // to reach the recreated instance.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(new File(Environment.getExternalStorageDirectory(), "eqb/photo"), output.getLastPathSegment()));
        // recreate hands back a new activity instance. Request code 1 and RESULT_OK reach it
        // without any of the old instance's fields, so the upload below shows that the new
        // instance knew where the photo was.
        shadowOf(head.recreate().get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        // A single Susperson row in the local database shows the recreated screen stored the
        // photo.
        waitFor(() -> GreenDaoManager.getInstance().getSession().getSuspersonDao().loadAll().size() == 1);
    }

    /** A person photographed, named and placed, then sent: the stand-in stores the person with the photo and the phone's position where the place was entered. */
    @Test
    public void personAddedWithAPhotoIsStored() throws Exception {
        SuspersonActivity list = tile(6, SuspersonActivity.class);
        click(list, R.id.btn_fab);
        SuspersonAddHeadActivity head = next(list, SuspersonAddHeadActivity.class);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(head, R.id.iv_head);
        photograph(head, "eqb/photo");
        // The photo is saved locally before Next, and the check waits for that so the chain starts
        // from a stored head.
        waitFor(() -> GreenDaoManager.getInstance().getSession().getSuspersonDao().loadAll().size() == 1);
        click(head, R.id.bt_next);
        SuspersonGatherIdcardActivity card = next(head, SuspersonGatherIdcardActivity.class);
        // The ID-card step is passed without a card, which is why card_front is empty further
        // down.
        click(card, R.id.bt_next);
        SuspersonAddPersonActivity person = next(card, SuspersonAddPersonActivity.class);
        type(person, R.id.et_name, "赵六");
        click(person, R.id.bt_next);
        // With a name but no phone, Next shows an alert instead of going on.
        assertEquals("请输入联系电话，联系电话不可以为空!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(person, R.id.et_tel, "13655550001");
        click(person, R.id.bt_next);
        // The position is given through these system properties before the address screen is taken
        // up, so the screen's location reading returns them.
        System.setProperty("location.latitude", "34.7466");
        System.setProperty("location.longitude", "113.6253");
        SuspersonAddressActivity place = next(person, SuspersonAddressActivity.class);
        type(place, R.id.et_address, "郑州市二七区");
        click(place, R.id.bt_next);
        SuspersonQueryMessageActivity confirm = next(place, SuspersonQueryMessageActivity.class);
        click(confirm, R.id.bt_save);
        // The store's suspects grow from the single seeded person to two once the upload is
        // answered.
        waitFor(() -> backend.store().seed().getJSONArray("suspects").length() == 2);
        JSONObject stored = backend.store().seed().getJSONArray("suspects").getJSONObject(1);
        assertEquals("赵六", stored.getString("name"));
        assertEquals("郑州市二七区", stored.getString("address"));
        assertTrue(stored.getString("photo").startsWith("files/"));
        assertEquals("", stored.getString("card_front"));
        // The two coordinates are joined with a space so that a single comparison checks both.
        assertEquals("34.7466 113.6253", stored.getString("latitude") + " " + stored.getString("longitude"));
        // The position properties are cleared at the end so that later tests in the same JVM do
        // not read them.
        for (String key : new String[]{"location.latitude", "location.longitude"}) System.clearProperty(key);
    }
}
