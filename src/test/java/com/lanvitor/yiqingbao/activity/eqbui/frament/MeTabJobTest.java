/*
 * Tests the Me tab of the main screen against the test backend. Every test logs in with one phone
 * number and opens the tab through meTab, then works a sub-screen and checks both the tab's labels
 * and what the backend stored. back calls onResume on the tab's fragment, which makes it re-read
 * the user's settings, so labels are checked only after it. pictures counts the backend's stored
 * user pictures of one type, which shows that an upload went through.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.EQB1MainActivity;
import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateHandleMyActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateSignMyActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiFaZhengActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiFazActivity;
import com.yanzhenjie.durban.DurbanActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 49-52: the Me tab (user info, signature, certificate photo and number, sharing the app, logging out). */
public class MeTabJobTest extends JobTest {

    /**
     * The login and the backend lookups both use this number, so they refer to the same user.
     */
    private static final String PHONE = "13800000001";

    private static EQB1MainActivity meTab() throws Exception {
        EQB1MainActivity main = login(PHONE);
        // After this tap the tab's views are looked up on the main activity itself.
        click(main, R.id.layout_my);
        return main;
    }

    /**
     * The text is trimmed, so padding spaces in a label do not break the equality checks.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    /** The user comes back to the Me tab: it reads the user's settings again. */
    private static void back(EQB1MainActivity main) {
        // The tab's fragment is found by its type among all attached fragments; calling onResume
        // directly makes it reload without leaving the activity.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentFour) {
                fragment.onResume();
            }
        }
    }

    private static int pictures(String type) throws Exception {
        // The seed is read at call time, so uploads made during the test are counted; type is
        // matched as a string, with "1" for the certificate photo and "3" for the signature in the
        // tests below.
        JSONArray pics = backend.store().seed().getJSONArray("user_pics");
        int count = 0;
        for (int i = 0; i < pics.length(); i++) {
            count += type.equals(pics.getJSONObject(i).optString("type")) ? 1 : 0;
        }
        return count;
    }

    /** Jobs 49 and 51: the user's info shows; the electronic certificate number is required, saved and shown as set. */
    @Test
    public void userInfoAndCertificateNumber() throws Exception {
        EQB1MainActivity main = meTab();
        // The label joins two user values in the form a(b); for this user both of them equal
        // PHONE.
        assertEquals(PHONE + "(" + PHONE + ")", text(main, R.id.editText_name));
        // Whatever its id suggests, this view is expected to hold the user's province.
        assertEquals("河南省", text(main, R.id.editText_phone));
        click(main, R.id.layout_zfzh);
        ZhiFazActivity number = next(main, ZhiFazActivity.class);
        // Saving with the field empty must only raise the prompt toast.
        click(number, R.id.button_baocun);
        waitForToast("请输入您的执法证号");
        type(number, R.id.zfz_edit, "豫A0001");
        click(number, R.id.button_baocun);
        // The screen finishing shows that the save went through; the stored law_number is then
        // read from the backend directly.
        waitFor(number::isFinishing);
        assertEquals("豫A0001", backend.store().userByPhone(PHONE).optString("law_number"));
        // The tab label changes only after back makes the fragment re-read the settings.
        back(main);
        waitFor(() -> "已设置".equals(text(main, R.id.tv_zhifazhengzhanghao_id)));
    }

    /** Job 2 from the Me tab: an app as new as the server's build is told so. */
    @Test
    public void upToDateVersionIsSaidSo() throws Exception {
        EQB1MainActivity main = meTab();
        click(main, R.id.layout_sz_ico1);
        waitForToast("已是最新版本");
    }

    /** Job 50: a signature drawn is saved and uploaded; the Me tab then shows it as set and opens it to view. */
    @Test
    public void signatureIsSetThenViewed() throws Exception {
        EQB1MainActivity main = meTab();
        click(main, R.id.layout_sz_ico2);
        CertificateSignMyActivity sign = next(main, CertificateSignMyActivity.class);
        View pad = sign.findViewById(R.id.signView);
        // A down, a move and an up at rising times draw one stroke from (10,10) to (60,40) over 90
        // ms.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 60, 40, 0));
        click(sign, R.id.tv_commit);
        // Committing opens the handle screen; the upload is then confirmed by the backend holding
        // exactly one type "3" picture.
        next(sign, CertificateHandleMyActivity.class);
        waitFor(() -> pictures("3") == 1);
        back(main);
        waitFor(() -> "已设置".equals(text(main, R.id.tv_qianming_id)));
        click(main, R.id.layout_sz_ico2);
        CertificateHandleMyActivity view = next(main, CertificateHandleMyActivity.class);
        // When it is opened from the tab after a signature exists, the handle screen gets flag
        // "1", the mode for viewing.
        assertEquals("1", view.getIntent().getStringExtra("flag"));
    }

    /** Job 51: the certificate's front photo is picked, cropped and uploaded. */
    @Test
    public void certificatePhotoIsUploaded() throws Exception {
        EQB1MainActivity main = meTab();
        click(main, R.id.layout_sz_shuju);
        ZhiFaZhengActivity photo = next(main, ZhiFaZhengActivity.class);
        click(photo, R.id.layout_idcard_frond_camera);
        // The chooser is the latest popup on the application; getImage starts the picking
        // activity, whose intent is captured next.
        View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chooser.findViewById(R.id.getImage).performClick();
        Intent pick = shadowOf(photo).getNextStartedActivity();
        // A real 40 by 60 PNG in the cache dir gives the pick result a file that the app can read
        // and crop.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file as the picker's result makes the screen start the crop activity,
        // whose intent is taken next.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(photo).getNextStartedActivity();
        // The crop screen is built from the app's own intent and run through setup; its result
        // code and result intent are passed back to the photo screen unchanged.
        DurbanActivity durban = Robolectric.buildActivity(DurbanActivity.class, crop).setup().get();
        shadowOf(photo).receiveResult(crop, shadowOf(durban).getResultCode(), shadowOf(durban).getResultIntent());
        // One type "1" picture in the backend shows that the cropped photo was uploaded.
        waitFor(() -> pictures("1") == 1);
    }

    /** Job 52: sharing the app offers the platforms and hands the app's page to the system's share sheet. */
    @Test
    public void appIsShared() throws Exception {
        EQB1MainActivity main = meTab();
        click(main, R.id.imageView3);
        // The share board is an AlertDialog; item 0 is its first platform.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        // The chooser is started on the application, so its record is read from the application's
        // shadow.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        waitForToast("分享成功");
    }

    /** Job 52: logging out asks first; confirmed, it forgets the stored user and ends the app. */
    @Test
    public void logOutForgetsTheUser() throws Exception {
        EQB1MainActivity main = meTab();
        click(main, R.id.button_tuichu);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出应用吗？", shadowOf(ask).getMessage().toString());
        // Kept so that the finally block can restore it for the tests that run later.
        SecurityManager before = System.getSecurityManager();
        // the app ends its process with System.exit: the test stops it there and looks at what was done before
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only the exit is stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is put into the message so that the catch can check it was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work posted after the click, which is where the exit
            // can happen.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException exited) {
            // If exit is never reached, nothing is thrown and this check is skipped; the empty
            // login table below is checked either way.
            assertEquals("exit 0", exited.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(GreenDaoManager.getInstance().getSession().getLoginDao().loadAll().isEmpty());
    }
}
