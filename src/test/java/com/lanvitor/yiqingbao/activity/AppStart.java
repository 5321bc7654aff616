/*
 * Prints the login screen that the launcher leads to, as a quick look at the app running against
 * the in-process backend. start waits for LoadActivity to start LoginActivity. print then walks
 * that screen's window depth-first and writes one line for each visible text and each input's
 * hint.
 */
package com.lanvitor.yiqingbao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): the backend stand-in and the app's launcher under Robolectric; prints what
 * the first screen shows. Run with `mvn -q test -Dtest=AppStart`, not part of the test suite.
 */
public class AppStart extends JobTest {

    @Test
    public void start() throws Exception {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        LoginActivity first = next(load, LoginActivity.class);
        System.out.println("First screen: " + first.getClass().getSimpleName() + " (backend stand-in at " + backend.url() + ")");
        print(first.getWindow().getDecorView());
    }

    /**
     * A hidden view ends the walk for its whole subtree. EditText is tested before TextView
     * because every EditText is also a TextView, so an input shows its hint in brackets instead of
     * its text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
