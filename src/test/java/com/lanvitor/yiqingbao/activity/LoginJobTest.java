/*
 * Drives the login screen from start to finish. The successful path goes through JobTest.login and
 * then checks the main screen's tabs, its headline list and the stored user. The other test checks
 * the toasts the screen shows when it refuses input.
 */
package com.lanvitor.yiqingbao.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;


import static org.junit.Assert.assertEquals;

/** Job 1: SMS-code login, from the launcher to the main screen and its first tab. */
public class LoginJobTest extends JobTest {

    private static final String PHONE = "13800000001";

    /**
     * Goes from the launcher to the login screen without typing anything.
     */
    private LoginActivity start() throws Exception {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        return next(load, LoginActivity.class);
    }

    @Test
    public void codeLoginStoresTheUserAndOpensTheMainScreen() throws Exception {
        final EQB1MainActivity main = login(PHONE);
        for (int tab : new int[]{R.id.layout_home, R.id.layout_msg, R.id.layout_work, R.id.layout_my}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        // the first tab loads the day's headline from the stand-in
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.myListView_toutiao)).getAdapter().getItemCount() == 1);
        // Exactly one stored login, holding the phone number that was typed.
        List<Login> users = GreenDaoManager.getInstance().getSession().getLoginDao().loadAll();
        assertEquals(1, users.size());
        assertEquals(PHONE, users.get(0).getmPhone());
    }

    /** What LoginActivity tells the user: a malformed number, an empty code and a wrong code. */
    @Test
    public void badNumberEmptyCodeAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = start();
        // A ten-digit number, which the screen refuses with a toast.
        type(login, R.id.phoneNumber_hostLogin, "2380000000");
        click(login, R.id.btn_requireCheckCode_hostLogin);
        waitForToast("手机号不合法");

        // A valid number now, but the code field is still empty.
        type(login, R.id.phoneNumber_hostLogin, PHONE);
        click(login, R.id.btn_hostLogin);
        waitForToast("请输入正确的验证码");

        // A real code is issued now, so the next refusal is about the code's value rather than its
        // absence.
        click(login, R.id.btn_requireCheckCode_hostLogin);
        waitFor(() -> backend.store().issuedCode(PHONE) != null);
        // Picks any code other than the issued one: an issued 000000 gives 111111, and any other
        // issued code gives 000000.
        String wrong = backend.store().issuedCode(PHONE).equals("000000") ? "111111" : "000000";
        type(login, R.id.checkCode_hostLogin, wrong);
        click(login, R.id.btn_hostLogin);
        waitForToast("验证码错误");
    }
}
