/*
 * Walks a licence continuation through each screen of the counter flow, with helpers from
 * LicenceOnSiteJobTest and LicenceTaskJobTest: service taps the counter's continuation button,
 * each next returns the screen the one before started, and signAndSubmit ends at the stored
 * application, which it returns as JSON. Along the way it checks the refusal of a licence with an
 * application under way, the ID card and photo steps, the licence pictures' uploads, and the
 * prompts of the change and reissue choices.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.JobTest;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengIDcardMessageConformActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.YanXuBianGengActivity;

import org.json.JSONObject;
import org.junit.Test;

import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.confirmIdCard;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.dialogMessage;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.pickPicture;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.placeAndShop;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.service;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.signAndSubmit;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceOnSiteJobTest.takeIdCard;
import static com.lanvitor.yiqingbao.activity.eqbui.ui.LicenceTaskJobTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: a licence's continuation ("延续") at the counter, from the tile "现场办证" to the application stored. */
public class LicenceContinuationJobTest extends JobTest {

    /** A licence with an application under way is refused; one with no earlier collected data goes from the ID card to the application in the to-do list. */
    @Test
    public void continuationIsSubmittedFromTheCardsToTheToDoList() throws Exception {
        ContinueActivity licences = next(service(R.id.btn_yanxu), ContinueActivity.class);
        RecyclerView list = (RecyclerView) licences.findViewById(R.id.lately_recy);
        // With the two extra rows these lists carry, five items means three licence rows, at
        // positions 1 to 3.
        waitFor(() -> list.getAdapter().getItemCount() == 5); // all three licences not closed
        // Row 1 holds the licence with an application under way, so its dialog refuses and no
        // screen opens.
        clickRow(list, 1);
        assertTrue(dialogMessage().endsWith("当前有申请正在进行中"));
        // Row 2 holds the licence with no earlier collected data, which goes on to its holder.
        clickRow(list, 2);
        TingYeCustomerActivity holder = next(licences, TingYeCustomerActivity.class);
        waitFor(() -> "万家便利".equals(((TextView) holder.findViewById(R.id.tv_cus_name)).getText().toString()));
        click(holder, R.id.bt_next);
        BianGengZhengJianActivity idCard = next(holder, BianGengZhengJianActivity.class);
        takeIdCard(idCard);
        click(idCard, R.id.bt_next);
        BianGengIDcardMessageConformActivity confirm = next(idCard, BianGengIDcardMessageConformActivity.class);
        confirmIdCard(confirm);
        BianGengImageActivity photo = next(confirm, BianGengImageActivity.class);
        // Skipping the photo leads straight to the licence pictures.
        click(photo, R.id.tv_skip);
        BaccoLicenceActivity licence = next(photo, BaccoLicenceActivity.class);
        pickPicture(licence, R.id.iv_bacco_frond);
        pickPicture(licence, R.id.iv_bacco_back);
        SharedPreferences eqb = licence.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        // The uploads finish after the picks return, so the test waits until both URLs are stored
        // in the "eqb" preferences before going on.
        waitFor(() -> !eqb.getString("baccoFrontInterUrl", "").isEmpty() && !eqb.getString("baccoBackInterUrl", "").isEmpty());
        click(licence, R.id.bt_next);
        XinBanShenFenQueRenActivity shop = placeAndShop(licence, "13912345678");
        // neither a change nor a reissue, once each asked for without a choice
        YanXuBianGengActivity changes = next(shop, YanXuBianGengActivity.class);
        click(changes, R.id.yes_conform);
        click(changes, R.id.bt_next);
        // Answering yes without choosing any change item keeps the screen and shows this prompt;
        // answering no then lets next open the reissue screen.
        waitForToast("请选择变更项");
        click(changes, R.id.no_conform);
        click(changes, R.id.bt_next);
        YanXuBubanActivity reissue = next(changes, YanXuBubanActivity.class);
        click(reissue, R.id.yes_conform);
        click(reissue, R.id.bt_next);
        waitForToast("请选择补办正本或者副本");
        // a tap on a row selects it, a second one clears it
        click(reissue, R.id.layout_zhengben);
        click(reissue, R.id.layout_fuben);
        click(reissue, R.id.layout_fuben);
        // The original was tapped once and stays checked, while the copy was tapped twice, checked
        // and then cleared.
        assertEquals("true false", ((CheckBox) reissue.findViewById(R.id.cb_zhengben)).isChecked() + " " + ((CheckBox) reissue.findViewById(R.id.cb_fuben)).isChecked());
        click(reissue, R.id.no_conform);
        click(reissue, R.id.bt_next);
        UploadAssistDocActivity assist = next(reissue, UploadAssistDocActivity.class);
        JSONObject apply = signAndSubmit(assist, YanXuShopMessageDetailActivity.class);
        // The type, licence and ID card number are joined by spaces so that one comparison checks
        // all three.
        assertEquals("2 410105100002 410105198001010011", apply.getString("apply_type") + " " + apply.getString("license") + " " + apply.getString("idcard"));
    }
}
