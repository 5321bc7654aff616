package com.lanvitor.yiqingbao.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.eqbui.ui.VideoDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WaybillJobTest;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-4, 47 and 48: the version check, the to-do notification, the Main tab, the learning tab and the work circle. */
public class MainTabsJobTest extends JobTest {

    private static final String PHONE = "13800000001";

    private static void waitForText(EQB1MainActivity main, String text) throws Exception {
        waitFor(() -> find(main.getWindow().getDecorView(), text) != null);
    }

    /** Job 2: a newer version on the server is offered at the start; taken, it is downloaded and handed to the installer. */
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        JSONObject upgrade = backend.store().seed().getJSONObject("upgrade");
        upgrade.put("versions", "9.9");
        // set once per process on a device; here each test has its own external storage
        AppConfig.APP_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yiqingbao/";
        try {
            LoginActivity login = next(Robolectric.buildActivity(LoadActivity.class).setup().get(), LoginActivity.class);
            type(login, R.id.phoneNumber_hostLogin, PHONE);
            click(login, R.id.btn_requireCheckCode_hostLogin);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // declined, the optional update leaves the login screen open, and is offered again
            AlertDialog declined = ShadowAlertDialog.getLatestAlertDialog();
            declined.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(login.isFinishing());
            click(login, R.id.btn_requireCheckCode_hostLogin);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != declined
                    && "9.9".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            final Intent[] install = new Intent[1];
            waitFor(() -> (install[0] = shadowOf(login).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // a download that fails is told
            upgrade.put("apk", "files/none.apk");
            click(login, R.id.btn_requireCheckCode_hostLogin);
            // the new offer, not the first download's progress dialog
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer
                    && "9.9".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast("下载失败");
        } finally {
            upgrade.put("versions", "1.0");
            upgrade.put("apk", "files/eqb.apk");
        }
    }

    /** Job 2 on the main screen: an optional update declined leaves the screen open; a forced one declined closes it. */
    @Test
    public void declinedUpdateClosesTheMainScreenOnlyWhenForced() throws Exception {
        login(PHONE);
        JSONObject upgrade = backend.store().seed().getJSONObject("upgrade");
        upgrade.put("versions", "9.9");
        try {
            for (String force : new String[]{"0", "1"}) {
                upgrade.put("force", force);
                AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
                EQB1MainActivity main = Robolectric.buildActivity(EQB1MainActivity.class).setup().get();
                waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                        && "9.9".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("1".equals(force), main.isFinishing());
            }
        } finally {
            upgrade.put("versions", "1.0");
            upgrade.put("force", "0");
        }
    }

    /** Jobs 3 and 4: the Main tab shows the day's figures and headlines, and the open to-dos as a notification. */
    @Test
    public void mainTabShowsFiguresHeadlinesAndToDos() throws Exception {
        EQB1MainActivity main = login(PHONE);
        waitForText(main, "金水区查获物流寄递卷烟20条");
        waitForText(main, "洛阳市");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification todo = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("待办任务", shadowOf(todo).getContentTitle().toString());
        assertTrue(todo.number > 0);
    }

    /** Job 47: the learning tab lists its categories' items; opening one counts a read. */
    @Test
    public void learningItemIsOpenedAndCounted() throws Exception {
        EQB1MainActivity main = login(PHONE);
        click(main, R.id.layout_msg);
        waitForText(main, "烟草专卖法解读");
        View item = find(main.getWindow().getDecorView(), "烟草专卖法解读");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        VideoDetailActivity video = next(main, VideoDetailActivity.class);
        assertEquals("1", video.getIntent().getStringExtra("id"));
        waitForText(main, "4次");
        waitFor(() -> "4".equals(backend.store().seed().getJSONArray("learning").getJSONObject(0).optString("read_num")));
    }

    /** Job 48: the work circle lists the handled waybills, a self-inspected one under the place that registered it. */
    @Test
    public void workCircleListsHandledWaybills() throws Exception {
        EQB1MainActivity main = login(PHONE);
        WaybillJobTest.scanWithPlaces("ZT4800000001"); // registered in 郑州市金水区, with its receiver in 南阳市
        click(main, R.id.layout_work);
        waitForText(main, "13800000001 - 郑州市金水区");
        // the two seeded waybills handled in 郑州市金水区 and the self-inspected parcel, whose receiver is in 南阳市
        XRecyclerView feed = (XRecyclerView) main.findViewById(R.id.lv_pengyouquan);
        waitFor(() -> {
            int rows = 0;
            for (int i = 0; i < WaybillJobTest.layout(feed).getChildCount(); i++) if (WaybillJobTest.shows(feed.getChildAt(i), "13800000001 - 郑州市金水区")) rows++;
            return rows == 3;
        });
    }

    /** A session that the server no longer holds sends the user back to log in. */
    @Test
    public void expiredSessionSendsToLogin() throws Exception {
        EQB1MainActivity main = login(PHONE);
        backend.store().userByPhone(PHONE).put("session", "ended");
        click(main, R.id.layout_msg);
        next(main, LoginActivity.class);
        waitForToast("登录已失效，请重新登录");
    }

    /** Opened with no stored login and no phone permission (as from its notification after the user left), the main screen closes. */
    @Test
    public void withNoStoredLoginTheMainScreenCloses() throws Exception {
        EQB1MainActivity main = Robolectric.buildActivity(EQB1MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
    }
}
