/*
 * Fills a ShopMessageFinishActivity's view fields from its layout and routes taps on seven views
 * to the activity's bigPictureOnClickLisenter, nextButtonClickListener and onViewClicked methods.
 * The constructor resolves each id under a root view, casts it, and assigns it to the activity
 * field, wrapping each clickable view's callback in a DebouncingOnClickListener. The activity and
 * the clickable views are kept in this binding's fields so unbind can null the activity's fields
 * and detach every listener. Binding has to run on the UI thread after inflation, and unbind may
 * run only once.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class ShopMessageFinishActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it becomes null on unbind, which is what makes a repeated unbind throw.
     */
    private ShopMessageFinishActivity target;

    /**
     * Saved clickable views, one per listener, so unbind can clear the listeners that capture the
     * activity.
     */
    private View viewMessageAllHead;
    private View viewMessageAllFrond;
    private View viewMessageAllBack;
    private View viewBtNext;
    private View viewChangeSelfmessage;
    private View viewChangeHandWrite;
    private View viewChangeHandAddress;

    @UiThread
    public ShopMessageFinishActivity_ViewBinding(ShopMessageFinishActivity target) {
        // Uses the decor view as the search root, so all ids must already be in the activity's
        // window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopMessageFinishActivity_ViewBinding(final ShopMessageFinishActivity target, View source) {
        this.target = target;

        // Holds each clickable view between the lookup, the cast into the activity field, the
        // listener setup and the save for unbind.
        View view;
        // A missing id or a view of the wrong class raises IllegalStateException naming the quoted
        // field, and fields bound before that point are left set.
        target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
        target.shopnamber = Utils.findRequiredViewAsType(source, R.id.shopnamber, "field 'shopnamber'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.tvMessageAllEffectDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effect_date, "field 'tvMessageAllEffectDate'", TextView.class);
        target.baseMessageDetailLayout = Utils.findRequiredViewAsType(source, R.id.base_message_detail_layout, "field 'baseMessageDetailLayout'", LinearLayout.class);
        target.tvMessageAllName = Utils.findRequiredViewAsType(source, R.id.tv_message_all_name, "field 'tvMessageAllName'", TextView.class);
        target.tvMessageAllIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_message_all_idnumber, "field 'tvMessageAllIdnumber'", TextView.class);
        // The three photo views share bigPictureOnClickLisenter, which receives the tapped view to
        // tell them apart.
        view = Utils.findRequiredView(source, R.id.iv_message_all_head, "field 'ivMessageAllHead' and method 'bigPictureOnClickLisenter'");
        target.ivMessageAllHead = Utils.castView(view, R.id.iv_message_all_head, "field 'ivMessageAllHead'", ImageView.class);
        viewMessageAllHead = view;
        // The debouncing wrapper drops a second tap that lands before the first tap's re-enable
        // has been posted back to the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bigPictureOnClickLisenter(v);
            }
        });
        target.tvMessageAllAddress = Utils.findRequiredViewAsType(source, R.id.tv_message_all_address, "field 'tvMessageAllAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_message_all_frond, "field 'ivMessageAllFrond' and method 'bigPictureOnClickLisenter'");
        target.ivMessageAllFrond = Utils.castView(view, R.id.iv_message_all_frond, "field 'ivMessageAllFrond'", ImageView.class);
        viewMessageAllFrond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bigPictureOnClickLisenter(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message_all_back, "field 'ivMessageAllBack' and method 'bigPictureOnClickLisenter'");
        target.ivMessageAllBack = Utils.castView(view, R.id.iv_message_all_back, "field 'ivMessageAllBack'", ImageView.class);
        viewMessageAllBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bigPictureOnClickLisenter(v);
            }
        });
        // Bound without a listener, so it is not tracked for unbind.
        target.ivMessageAllSign = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'ivMessageAllSign'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'nextButtonClickListener'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        viewBtNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This handler takes no argument, unlike the others bound here.
                target.nextButtonClickListener();
            }
        });
        // Self message, hand write and hand address all call onViewClicked with the tapped view.
        view = Utils.findRequiredView(source, R.id.tv_change_selfmessage, "field 'tvChangeSelfmessage' and method 'onViewClicked'");
        target.tvChangeSelfmessage = Utils.castView(view, R.id.tv_change_selfmessage, "field 'tvChangeSelfmessage'", TextView.class);
        viewChangeSelfmessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_hand_write, "field 'tvChangeHandWrite' and method 'onViewClicked'");
        target.tvChangeHandWrite = Utils.castView(view, R.id.tv_change_hand_write, "field 'tvChangeHandWrite'", TextView.class);
        viewChangeHandWrite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Here tv_banlishijian fills a field named after the id, while the phone id et_phone fills
        // telPhone as a TextView.
        target.tvBanlizhongdui = Utils.findRequiredViewAsType(source, R.id.tv_banlizhongdui, "field 'tvBanlizhongdui'", TextView.class);
        target.tvBanlishijian = Utils.findRequiredViewAsType(source, R.id.tv_banlishijian, "field 'tvBanlishijian'", TextView.class);
        target.signDepartMent = Utils.findRequiredViewAsType(source, R.id.tv_message_all_sign_department, "field 'signDepartMent'", TextView.class);
        target.effitiveDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effitive_date, "field 'effitiveDate'", TextView.class);
        target.telPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'telPhone'", TextView.class);
        target.remarkText = Utils.findRequiredViewAsType(source, R.id.tv_message_all_remark, "field 'remarkText'", TextView.class);
        target.changeAddress = Utils.findRequiredViewAsType(source, R.id.tv_message_change_address, "field 'changeAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_hand_address, "field 'changeAddressBt' and method 'onViewClicked'");
        target.changeAddressBt = Utils.castView(view, R.id.tv_change_hand_address, "field 'changeAddressBt'", TextView.class);
        viewChangeHandAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Last binding; the constructor ends here, so any later use of these fields depends on
        // this line having been reached.
        target.changereg_number = Utils.findRequiredViewAsType(source, R.id.tv_reg_number, "field 'changereg_number'", TextView.class);
    }

    /**
     * Reads and nulls the target first, so calling this twice fails on the second call before any
     * field is changed; overrides must call it because of CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopMessageFinishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each field filled by the constructor so the activity no longer holds the views.
        target.shopname = null;
        target.shopnamber = null;
        target.address = null;
        target.tvMessageAllEffectDate = null;
        target.baseMessageDetailLayout = null;
        target.tvMessageAllName = null;
        target.tvMessageAllIdnumber = null;
        target.ivMessageAllHead = null;
        target.tvMessageAllAddress = null;
        target.ivMessageAllFrond = null;
        target.ivMessageAllBack = null;
        target.ivMessageAllSign = null;
        target.btNext = null;
        target.tvChangeSelfmessage = null;
        target.tvChangeHandWrite = null;
        target.tvBanlizhongdui = null;
        target.tvBanlishijian = null;
        target.signDepartMent = null;
        target.effitiveDate = null;
        target.telPhone = null;
        target.remarkText = null;
        target.changeAddress = null;
        target.changeAddressBt = null;
        target.changereg_number = null;

        // Removes the listener from each of the seven saved views before dropping it, so none of
        // them still points back to the activity.
        viewMessageAllHead.setOnClickListener(null);
        viewMessageAllHead = null;
        viewMessageAllFrond.setOnClickListener(null);
        viewMessageAllFrond = null;
        viewMessageAllBack.setOnClickListener(null);
        viewMessageAllBack = null;
        viewBtNext.setOnClickListener(null);
        viewBtNext = null;
        viewChangeSelfmessage.setOnClickListener(null);
        viewChangeSelfmessage = null;
        viewChangeHandWrite.setOnClickListener(null);
        viewChangeHandWrite = null;
        viewChangeHandAddress.setOnClickListener(null);
        viewChangeHandAddress = null;
    }
}
