/*
 * Fills a ShopMessageDetailActivity's view fields from its inflated layout and connects the
 * clickable views to handler methods on that activity, following ButterKnife's Unbinder contract.
 * The constructor looks up each id under one root view, casts the result, and stores it in the
 * matching activity field. For clickable views it also attaches a DebouncingOnClickListener that
 * forwards the click to imageOnCLickListener, nextButtonClickListener or onViewClicked. The
 * binding keeps the activity and each clickable view in its own fields so that unbind can later
 * null every activity field and remove every listener. Bind on the UI thread after the layout is
 * inflated, and unbind at most once.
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

public class ShopMessageDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields this binding fills; unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    private ShopMessageDetailActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners; each listener captures the
     * activity, so a view still holding one keeps the activity referenced.
     */
    private View viewMessageAllHead;
    private View viewMessageAllFrond;
    private View viewMessageAllBack;
    private View viewBtNext;
    private View viewChangeSelfmessage;
    private View viewChangeHandWrite;
    private View viewChangeHandAddress;
    private View viewChangeHandLongitude;

    @UiThread
    public ShopMessageDetailActivity_ViewBinding(ShopMessageDetailActivity target) {
        // Searches from the window's decor view, so this must run after the content view is set,
        // or the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopMessageDetailActivity_ViewBinding(final ShopMessageDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the raw lookup so the same view can be cast
        // into the field, given a listener and saved for unbind.
        View view;
        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is missing or the view is not the given class; fields assigned before the failure stay
        // set on the activity.
        target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
        target.shopnamber = Utils.findRequiredViewAsType(source, R.id.shopnamber, "field 'shopnamber'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.tvMessageAllEffectDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effect_date, "field 'tvMessageAllEffectDate'", TextView.class);
        target.baseMessageDetailLayout = Utils.findRequiredViewAsType(source, R.id.base_message_detail_layout, "field 'baseMessageDetailLayout'", LinearLayout.class);
        target.tvMessageAllName = Utils.findRequiredViewAsType(source, R.id.tv_message_all_name, "field 'tvMessageAllName'", TextView.class);
        target.tvMessageAllIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_message_all_idnumber, "field 'tvMessageAllIdnumber'", TextView.class);
        // The head, front and back images all call imageOnCLickListener with the clicked view, so
        // that handler must tell them apart from the view it receives, for example by its id.
        view = Utils.findRequiredView(source, R.id.iv_message_all_head, "field 'ivMessageAllHead' and method 'imageOnCLickListener'");
        target.ivMessageAllHead = Utils.castView(view, R.id.iv_message_all_head, "field 'ivMessageAllHead'", ImageView.class);
        viewMessageAllHead = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run on the main thread, so a fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.imageOnCLickListener(v);
            }
        });
        target.tvMessageAllAddress = Utils.findRequiredViewAsType(source, R.id.tv_message_all_address, "field 'tvMessageAllAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_message_all_frond, "field 'ivMessageAllFrond' and method 'imageOnCLickListener'");
        target.ivMessageAllFrond = Utils.castView(view, R.id.iv_message_all_frond, "field 'ivMessageAllFrond'", ImageView.class);
        viewMessageAllFrond = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.imageOnCLickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message_all_back, "field 'ivMessageAllBack' and method 'imageOnCLickListener'");
        target.ivMessageAllBack = Utils.castView(view, R.id.iv_message_all_back, "field 'ivMessageAllBack'", ImageView.class);
        viewMessageAllBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.imageOnCLickListener(v);
            }
        });
        // The sign image gets no listener, so it has no tracking field and unbind only nulls the
        // activity field.
        target.ivMessageAllSign = Utils.findRequiredViewAsType(source, R.id.iv_message_all_sign, "field 'ivMessageAllSign'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'nextButtonClickListener'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        viewBtNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other handlers, nextButtonClickListener is called without the clicked
                // view.
                target.nextButtonClickListener();
            }
        });
        // Four text views share onViewClicked: self message, hand write, hand address and hand
        // longitude, and the handler gets the clicked view to decide what to do.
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
        // Field names do not always follow the id: tv_banlishijian fills tvMessageAllHandleTime
        // here, so search by field name when changing the layout.
        target.tvMessageAllHandleTime = Utils.findRequiredViewAsType(source, R.id.tv_banlishijian, "field 'tvMessageAllHandleTime'", TextView.class);
        target.signDepartMent = Utils.findRequiredViewAsType(source, R.id.tv_message_all_sign_department, "field 'signDepartMent'", TextView.class);
        target.effitiveDate = Utils.findRequiredViewAsType(source, R.id.tv_message_all_effitive_date, "field 'effitiveDate'", TextView.class);
        target.banlizhongdui = Utils.findRequiredViewAsType(source, R.id.tv_banlizhongdui, "field 'banlizhongdui'", TextView.class);
        target.telMingZu = Utils.findRequiredViewAsType(source, R.id.tv_message_mingzu, "field 'telMingZu'", TextView.class);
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
        // changereg_number is bound read-only; only the four text views given listeners above
        // react to taps.
        target.changereg_number = Utils.findRequiredViewAsType(source, R.id.tv_reg_number, "field 'changereg_number'", TextView.class);
        target.needCompleteLayout = Utils.findRequiredViewAsType(source, R.id.tv_need_complete_layout, "field 'needCompleteLayout'", LinearLayout.class);
        target.needRemarkTv = Utils.findRequiredViewAsType(source, R.id.tv_remark_, "field 'needRemarkTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change_hand_longitude, "field 'changelongitudeBt' and method 'onViewClicked'");
        target.changelongitudeBt = Utils.castView(view, R.id.tv_change_hand_longitude, "field 'changelongitudeBt'", TextView.class);
        viewChangeHandLongitude = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.maplongitude = Utils.findRequiredViewAsType(source, R.id.map_longitude, "field 'maplongitude'", TextView.class);
        target.area_owership = Utils.findRequiredViewAsType(source, R.id.tv_area_owership, "field 'area_owership'", TextView.class);
        // et_phone is cast to TextView, so the activity reaches it only through the TextView API,
        // whatever subclass the layout declares.
        target.etphone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etphone'", TextView.class);
    }

    /**
     * The target is read and cleared before anything else, so a second call throws
     * IllegalStateException before touching any field; overrides must call this method because of
     * CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopMessageDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field filled in the constructor so the activity stops referring to the
        // views; the fields read as null until a new binding is made.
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
        target.tvMessageAllHandleTime = null;
        target.signDepartMent = null;
        target.effitiveDate = null;
        target.banlizhongdui = null;
        target.telMingZu = null;
        target.remarkText = null;
        target.changeAddress = null;
        target.changeAddressBt = null;
        target.changereg_number = null;
        target.needCompleteLayout = null;
        target.needRemarkTv = null;
        target.changelongitudeBt = null;
        target.maplongitude = null;
        target.area_owership = null;
        target.etphone = null;

        // Each of the eight tracked views has its listener removed before its reference is
        // dropped, which breaks the link from the view back to the activity.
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
        viewChangeHandLongitude.setOnClickListener(null);
        viewChangeHandLongitude = null;
    }
}
