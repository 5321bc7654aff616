/*
 * Singleton that shows a full-screen popup menu whose buttons slide up when it opens and each
 * launch a screen or show a toast. _show rebuilds the view and window on every call, reads the
 * role from the first stored Login row, shows the window and starts the opening animations. Each
 * button gets an indexed MViewClick that starts its activity and closes the popup. Tapping the
 * click area instead slides the buttons down and dismisses the window 300 ms later. _close nulls
 * the window, so the next _show builds a new one.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvovel.record.rec.RecordActivity;
import com.obvovel.suscar.carlist.SuspiciousCarListActivity;
import com.obvovel.susperson.susperson_list.SuspersonActivity;
import com.obvovel.workstat.workstatistical.WorkStatisticalActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddKeYiDanHaoActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XianChangDanJuActivity;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuUtil {
	private static final String TAG = "PopupMenuUtil";
	private View rootVew;
	private PopupWindow popupWindow;
	private RelativeLayout rlClick;

	private ImageView ivBtn;
	private LinearLayout btn_keyirenyuan;
	private LinearLayout btn_yixingbaoguo;
	private LinearLayout btn_wuliubaoguo;
	private LinearLayout btn_keyidanhao, btn_dayin, btn_tongji;
	private RelativeLayout btn_heyandan;
	private RelativeLayout btn_addcar;
	private LinearLayout ll_wuzheng;

	private RelativeLayout layout_pop;
	private List<Login> zm_userList = new ArrayList<>();

	private LoginDao loginDao;
	private DaoSession daoSession;

	private String role;
	/**
	 * The holder class is loaded only on the first getInstance call, so the single instance is
	 * created lazily.
	 */
	private static class MenuUtilHolder {
		public static PopupMenuUtil INSTANCE = new PopupMenuUtil();
	}

	public static PopupMenuUtil getInstance() {
		return MenuUtilHolder.INSTANCE;
	}

	/**
	 * Inflates a fresh layout and window each time it is called; the previous views are replaced.
	 */
	private void _createView(Context context) {
		rootVew = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
		popupWindow = new PopupWindow(rootVew, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Neither focus nor outside touches dismiss the window, so it closes only through the
		// menu's own click handlers.
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		// The offsets use the density of the first context only. At density 2, bottom = 420 px and
		// top = 620 px, giving keyframes {420, 60, -30, -30, 0}: the buttons start 420 px low,
		// overshoot 30 px upward, then settle.
		if (null == animatorProperty) {
			top = dip2px(context, 310);
			bottom = dip2px(context, 210);
			animatorProperty = new float[] { bottom, 60, -30, -30, 0 };
		}

		initLayout(context);
	}

	/**
	 * Rounds to the nearest pixel. For example, 310 dp at density 2.75 gives 852.5 + 0.5 = 853.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Wires each view to an MViewClick whose index selects the action. Index 9 (the outer layout)
	 * has no branch of its own, so it falls through to a plain close.
	 */
	private void initLayout(Context context) {
		rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
		ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
		btn_keyirenyuan = (LinearLayout) rootVew.findViewById(R.id.btn_keyirenyuan);
		btn_yixingbaoguo = (LinearLayout) rootVew.findViewById(R.id.btn_yixingbaoguo);
		btn_wuliubaoguo = (LinearLayout) rootVew.findViewById(R.id.btn_wuliubaoguo);
		btn_keyidanhao = (LinearLayout) rootVew.findViewById(R.id.btn_keyidanhao);
		btn_dayin = (LinearLayout) rootVew.findViewById(R.id.btn_dayin);
		btn_heyandan = (RelativeLayout) rootVew.findViewById(R.id.btn_heyandan);
		btn_addcar = (RelativeLayout) rootVew.findViewById(R.id.btn_addcar);
		ll_wuzheng = (LinearLayout) rootVew.findViewById(R.id.ll_wuzheng);
		btn_tongji = (LinearLayout) rootVew.findViewById(R.id.btn_tongji);
		rlClick.setOnClickListener(new MViewClick(0, context));

		layout_pop = (RelativeLayout) rootVew.findViewById(R.id.layout_pop);
		btn_keyidanhao.setOnClickListener(new MViewClick(1, context));
		btn_yixingbaoguo.setOnClickListener(new MViewClick(2, context));
		btn_wuliubaoguo.setOnClickListener(new MViewClick(3, context));
		btn_keyirenyuan.setOnClickListener(new MViewClick(4, context));
		btn_dayin.setOnClickListener(new MViewClick(5, context));
		btn_heyandan.setOnClickListener(new MViewClick(6, context));
		btn_addcar.setOnClickListener(new MViewClick(7, context));
		ll_wuzheng.setOnClickListener(new MViewClick(8, context));
		layout_pop.setOnClickListener(new MViewClick(9, context));
		btn_tongji.setOnClickListener(new MViewClick(10, context));
	}

	/**
	 * Dispatches on the index fixed at construction. Every index except 0 closes the popup at
	 * once, while index 0 runs the slide-down animation first.
	 */
	private class MViewClick implements View.OnClickListener {
		public int index;
		public Context context;

		public MViewClick(int i, Context context) {
			index = i;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			if (index == 0) {
				_rlClickAction();
			} else if (index == 1) {
				Intent intent = new Intent(context, AddKeYiDanHaoActivity.class);
				context.startActivity(intent);
				_close();
			} else if (index == 2) {
				Intent intent = new Intent(context, AddMDGLActivity.class);
				intent.putExtra("rawResult", "");
				intent.putExtra("flag", "add");
				context.startActivity(intent);
				_close();
			} else if (index == 3) {

				Intent intent = new Intent(context, SuspersonActivity.class);
				context.startActivity(intent);
				_close();
			} else if (index == 4) {

				Intent intent = new Intent(context, SuspiciousCarListActivity.class);
				context.startActivity(intent);
				_close();
			} else if (index == 5) {
				Toast.makeText(context, " 暂不开放 ", Toast.LENGTH_SHORT).show();
				_close();
			} else if (index == 6) {

				Intent intent = new Intent(context, XianChangDanJuActivity.class);
				intent.putExtra("flag", "");
				context.startActivity(intent);
				_close();
			} else if (index == 7) {

				Intent intent = new Intent(context, RecordActivity.class);
				intent.putExtra("flag", "");
				context.startActivity(intent);
				_close();

			} else if (index == 8) {
				// This toast uses the application context rather than the stored one.
				Toast.makeText(MainApplication.getInstance(), "无证商户", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, WuZhengActivity.class);
				intent.putExtra("flag", "5");
				context.startActivity(intent);
				_close();
			} else if(index==10){
				Intent intent=new Intent(context, WorkStatisticalActivity.class);
				context.startActivity(intent);
				_close();
			}else {
				_close();
			}

		}

	}

	/**
	 * Reuses a single Toast so repeated calls update its text instead of queuing new toasts.
	 */
	private void showToast(Context context, String s) {
		if (toast == null) {
			toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
		} else {
			toast.setText(s);
		}
		toast.show();
	}

	/**
	 * Keyframe offsets in pixels for the opening slide; null until the first _createView fills
	 * them.
	 */
	float[] animatorProperty = null;
	/**
	 * Pixel distances derived from dp in _createView; top is the slide-down distance on close.
	 */
	int top = 0;
	int bottom = 0;
	Toast toast = null;

	/**
	 * All buttons share the same keyframes, and the differing durations (250 to 500 ms) make them
	 * land at staggered times.
	 */
	private void _openPopupWindowAction() {
		_startAnimation(btn_keyidanhao, 500, animatorProperty);
		_startAnimation(btn_yixingbaoguo, 430, animatorProperty);
		_startAnimation(btn_wuliubaoguo, 430, animatorProperty);
		_startAnimation(btn_keyirenyuan, 300, animatorProperty);
		_startAnimation(btn_heyandan, 300, animatorProperty);
		_startAnimation(btn_dayin, 250, animatorProperty);
		_startAnimation(btn_addcar, 250, animatorProperty);
		_startAnimation(ll_wuzheng, 250, animatorProperty);
		_startAnimation(btn_tongji, 250, animatorProperty);
	}

	/**
	 * The null check skips the work when no view has been built yet. Each button slides from 0 to
	 * top px.
	 */
	public void _rlClickAction() {
		if (null != ivBtn && null != rlClick) {

			_closeAnimation(btn_keyidanhao, 300, top);
			_closeAnimation(btn_yixingbaoguo, 200, top);
			_closeAnimation(btn_wuliubaoguo, 200, top);
			_closeAnimation(btn_keyirenyuan, 150, top);

			_closeAnimation(btn_dayin, 150, top);
			_closeAnimation(btn_heyandan, 150, top);
			_closeAnimation(btn_addcar, 150, top);
			_closeAnimation(ll_wuzheng, 150, top);
			_closeAnimation(btn_tongji, 150, top);

			// The 300 ms delay matches the longest close animation, so the window is dismissed
			// only after every button has moved out.
			rlClick.postDelayed(new Runnable() {
				@Override
				public void run() {
					_close();
				}
			}, 300);
		}
	}

	/**
	 * The view must be created before the window can be shown, because showAtLocation needs the
	 * fresh popupWindow.
	 */
	public void _show(Context context, View v) {

		_createView(context);
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		zm_userList = loginDao.queryBuilder().list();
		// If no Login row exists, role keeps whatever value it had before.
		if (zm_userList.size() > 0) {
			role = zm_userList.get(0).getRole();
		}
		// Shows at (0, 0) with no gravity; together with MATCH_PARENT sizing, the popup covers the
		// screen.
		if (null != popupWindow && !popupWindow.isShowing()) {
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
			_openPopupWindowAction();
		}
	}

	public void _close() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			// Clearing the reference makes _isShowing return false and turns any later _close,
			// such as the delayed one from _rlClickAction, into a no-op.
			popupWindow = null;
		}
	}

	public boolean _isShowing() {
		if (null == popupWindow) {
			return false;
		}
		return popupWindow.isShowing();
	}

	/**
	 * Animates translationY from 0 to de, which moves the view down by de pixels when de is
	 * positive.
	 */
	private void _closeAnimation(View target, int duration, int de) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", 0, de);
		animator.setDuration(duration);
		animator.start();
	}

	private void _startAnimation(View target, int duration, float[] property) {
		// Passing the array gives ObjectAnimator one keyframe per element, spread evenly over the
		// duration.
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", property);
		animator.setDuration(duration);
		animator.start();
	}
}
