/*
 * Walks the app by touch on a 360 by 740 dp screen with native graphics, so layout and drawing run
 * as they would on a device. Before each touch, the target is checked for size and for lying
 * inside the window. The touch is then a down and an up at the target's centre, sent through the
 * root view so the view system's own hit-testing picks the receiver. After each screen change,
 * checkShown walks the visible tree and fails on any content or control that has no size or lies
 * off the window outside scrolling parts.
 */
package com.lanvitor.yiqingbao.activity;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiFaZhengActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in from the start on a phone of 360 by 740 dp, drawn as on a device: sign-in, the four
 * tabs, the + menu and the 我的 tab's 电子执法证, each reached by a touch at the middle of its
 * control. Every control and text that a screen shows has room and lies on the screen (or in a
 * part that scrolls).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest extends JobTest {

    private static final String PHONE = "13800000001";

    @Test
    public void signInAndTabsAreReachedByTouch() throws Exception {
        LoginActivity login = next(Robolectric.buildActivity(LoadActivity.class).setup().get(), LoginActivity.class);
        checkShown(login);
        touch(login, R.id.phoneNumber_hostLogin);
        // Focus proves the touch reached the field itself, not some view on top of it.
        assertTrue(login.findViewById(R.id.phoneNumber_hostLogin).hasFocus());
        type(login, R.id.phoneNumber_hostLogin, PHONE);
        touch(login, R.id.btn_requireCheckCode_hostLogin);
        waitFor(() -> backend.store().issuedCode(PHONE) != null);
        touch(login, R.id.checkCode_hostLogin);
        assertTrue(login.findViewById(R.id.checkCode_hostLogin).hasFocus());
        type(login, R.id.checkCode_hostLogin, backend.store().issuedCode(PHONE));
        touch(login, R.id.btn_hostLogin);
        EQB1MainActivity main = next(login, EQB1MainActivity.class);
        waitFor(() -> find(main.getWindow().getDecorView(), "金水区查获物流寄递卷烟20条") != null);
        checkShown(main);
        // Each pair is a tab's touch area and its label. The label turns selected when its tab
        // takes over, and the Main tab comes last so the walk ends where it began.
        int[][] tabs = {{R.id.layout_msg, R.id.tv_msg}, {R.id.layout_work, R.id.tv_work}, {R.id.layout_my, R.id.tv_my}, {R.id.layout_home, R.id.tv_home}};
        for (int[] tab : tabs) {
            touch(main, tab[0]);
            assertTrue(main.findViewById(tab[1]).isSelected());
            checkShown(main);
        }
        // The + control opens a popup menu, whose root view is checked the same way as a screen.
        touch(main, R.id.rl_click2);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        checkShown(menu.getContentView().getRootView());
        // Touching this part of the menu dismisses it.
        touch(menu.getContentView().getRootView(), R.id.pop_rl_click);
        assertFalse(menu.isShowing());
        // From the 我的 tab, this entry starts ZhiFaZhengActivity, whose screen is checked as well.
        touch(main, R.id.layout_my);
        touch(main, R.id.layout_sz_shuju);
        checkShown(next(main, ZhiFaZhengActivity.class));
    }

    /** A tap at the middle of the view, through the window as a finger's (callers check that the view took it). */
    private static void touch(Activity screen, int id) {
        touch(screen.getWindow().getDecorView(), id);
    }

    private static void touch(View window, int id) {
        View view = window.findViewById(id);
        checkPlace(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (40, 600) of 280 by 96 px is touched at
        // (180, 648).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, which makes a tap rather than a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 600 ms of main-looper time lets the posted click and other short delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Each shown control or text on the screen has room and lies on it, unless a scrolling part holds it. */
    private static void checkShown(Activity screen) {
        checkShown(screen.getWindow().getDecorView());
    }

    private static void checkShown(View window) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a frame: what the screen was given is laid out
        check(window, false);
    }

    private static void check(View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Content is any input, even an empty one, any text view with non-blank text, and any
        // image view with a drawable. A view with an id and a click listener counts as a control.
        boolean content = view instanceof EditText || view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null;
        if (content || view.getId() != View.NO_ID && view.hasOnClickListeners()) {
            // Inside a scrolling container a view may rightly lie beyond the window, so only its
            // size is checked.
            if (scrolls) {
                assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            } else {
                checkPlace(view);
            }
        }
        // Set only after the container's own check, so the container itself must fit the window
        // while its descendants need only size. The flag is passed by value, so it never reaches
        // siblings.
        scrolls |= view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), scrolls);
        }
    }

    private static void checkPlace(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(name(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        // The whole rectangle must lie inside the root view: at x 1020 with width 80 in a window
        // 1080 px wide, the right edge is at 1100 and the check fails.
        assertTrue(name(view) + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Failure messages name the view by its id's entry name, or by its class when it has no
        // id, followed by its text.
        return (view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId())) + text;
    }
}
