package com.lanvitor.yiqingbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric against the backend stand-in, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    /**
     * Each test is a fresh start of the app, but Robolectric keeps one class loader for all tests:
     * the statics that the app holds for its process (database session, request queue, event bus,
     * storage root, FileProvider's storage roots) are set anew, and the recogniser has no answer left
     * from an earlier test.
     */
    @Before
    public void freshProcess() throws Exception {
        for (String[] field : new String[][]{{"com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager", "instance"},
                {"com.lanvitor.yiqingbao.activity.MainApplication", "mRequestQueue"}, {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
                {"com.baidu.ocr.sdk.OCR", "nextAnswer"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        AppConfig.APP_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yiqingbao/";
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Logs in as a seeded user through the launcher and the login screen; the main screen it opens. */
    protected static EQB1MainActivity login(final String phone) throws Exception {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        LoginActivity login = next(load, LoginActivity.class);
        type(login, R.id.phoneNumber_hostLogin, phone);
        click(login, R.id.btn_requireCheckCode_hostLogin);
        // the code is issued before the app has the answer: the countdown shows that it has it
        waitFor(() -> backend.store().issuedCode(phone) != null && !login.findViewById(R.id.btn_requireCheckCode_hostLogin).isClickable());
        type(login, R.id.checkCode_hostLogin, backend.store().issuedCode(phone));
        click(login, R.id.btn_hostLogin);
        return next(login, EQB1MainActivity.class);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on worker threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen of the given type that the given one started, started in turn (other intents, such as permission requests, are passed over). */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The shown text view of the given text under root, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks 2000-01-01, a date before every record, as the end date in a list's filter popup, and submits it. */
    protected static void submitEndingIn2000(View filter) {
        filter.findViewById(R.id.textView_end_time).performClick();
        TextView ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((DatePicker) ((ViewGroup) ok.getParent()).getChildAt(0)).updateDate(2000, 0, 1);
        ok.performClick();
        filter.findViewById(R.id.buttn_tijiao).performClick();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of the given type among the screen's tabs (the last one, if more). */
    protected static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        T found = null;
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(tab)) found = type.cast(tab);
        return found;
    }
}
