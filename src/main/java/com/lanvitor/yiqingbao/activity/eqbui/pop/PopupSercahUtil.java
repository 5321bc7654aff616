/*
 * A single shared instance builds a full-screen popup menu for one tracking number, animates its
 * buttons in and out, and sends each tap to a detail screen, a fragment callback or a server
 * request. One of the three _show overloads records the host Activity, an optional fragment and an
 * optional code. Then _createView inflates the layout, reads the first stored login and the first
 * stored market-parameter row, builds a new PopupWindow and calls initLayout, which wires
 * MViewClick listeners by index. All state lives in fields of the one instance, so each _show
 * overwrites what the previous one left. _close dismisses the window and clears it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelQuery01;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMianDanGuanLiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail123Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail12Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetail1Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.DanHaoMsgActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FeiYanDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.QiTaDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SuspiciousNumberDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TheParcelQueryActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.YiPaiSongDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.FenXiang;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * 自定义PopupWindow工具类
 * 
 */
public class PopupSercahUtil {

	/**
	 * The nested holder is initialised only when getInstance first reads INSTANCE, so the instance
	 * is created lazily, and JVM class-initialisation locking makes that happen once.
	 */
	private static class MenuUtilHolder {
		public static PopupSercahUtil INSTANCE = new PopupSercahUtil();
	}

	/**
	 * Returns the same object on every call, so all callers share one popup and its per-show
	 * fields.
	 */
	public static PopupSercahUtil getInstance() {
		return MenuUtilHolder.INSTANCE;
	}

	private static final String TAG = "PopupMenuUtil";

	// views
	private ImageView ivBtn; // 最外面的图片按钮
	private RelativeLayout rlClick; // 最外面的相对布局
	private LinearLayout btn_chakanwuliu; // 查看物流
	private LinearLayout btn_chakanwuliu1; // 查看物流
	private LinearLayout btn_chulidanhao; // 处理单号
	private LinearLayout layout_pop;

	private LinearLayout btn_chakanxiangqing; // 查看详情
	private LinearLayout btn_fenxiang; // 转发
	private LinearLayout btn_beizhu;
	private LinearLayout  btn_beizhu2;
	private TextView btn_wuliudanhao; // 物流信息
	private ImageView img_chakanwuliu; // 查看物流
	private ImageView img_chulidanhao; // 处理单号
	private ImageView img_chakanxiangqing; // 查看详情
	private ImageView img_fenxiang; // 转发
	private TextView tv_chakanwuliu; // 查看物流
	private TextView tv_chulidanhao; // 处理单号
	private TextView tv_chakanxiangqing; // 查看详情
	private TextView tv_fenxiang; // 转发
	private LinearLayout btn_sougou;
	// data
	private PopupWindow popupWindow;
	private View rootVew;
	private DaoSession daoSession;
	private LoginDao loginDao;
	private List<Login> zm_userList = new ArrayList<Login>();
	private RequestQueue requestQueue;
	private HkDialogLoading dialogLoading;
	private ProgressDialog progressDialog;
	/**
	 * Keyframes for the open animation's translationY. They are filled on the first _createView
	 * and reused afterwards, so they follow the density of the first context seen.
	 */
	float[] animatorProperty = null;
	/**
	 * The pixel offset the close animation slides buttons down to, computed from 310dp. It stays 0
	 * until the first _createView.
	 */
	int top = 0;
	int bottom = 0;
	/**
	 * session and role start empty and are replaced only when a Login row exists, so with an empty
	 * table they keep whatever an earlier show stored.
	 */
	private String session = "";
	private String role = "";
	/**
	 * Set from the _show argument, then possibly overwritten by the first market-parameter row in
	 * initLayout; selectdoubtexpressTask sends whichever value is left.
	 */
	private String id = "";
	private String wuliudanhao;
	private String wuliu;
	/**
	 * Set only by the six-argument _show and cleared to null by the other two; index 3 reads it
	 * under "yiwancheng".
	 */
	private String flagCode;
	private MsgShiChangCanShuDao msgShiChangCanShuDao;
	// 短信市场参数
	private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<MsgShiChangCanShu>();

	private void _createView(Activity context, String rawResult, String id, String wuliudanhao) {
		// 加载菜单布局
		rootVew = LayoutInflater.from(context).inflate(R.layout.pupren_menu, null);
		this.id = id;
		this.wuliudanhao = wuliudanhao;
		// The request queue is created once and reused by later shows, while the loading dialog is
		// rebuilt each time so it is bound to the current Activity.
		if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
		dialogLoading = new HkDialogLoading(context);
		daoSession = GreenDaoManager.getInstance().getSession();// 获取dao对象的管理者
		msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();// 获取对象管理者
		loginDao = daoSession.getLoginDao();
		// Only the first Login row is used, as the source of the session and role sent to the
		// server.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			role = zm_userList.get(0).getRole();
		}

		// 创建弹窗
		popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The window takes no key focus and ignores outside touches, so it closes only through the
		// listeners that call _close.
		popupWindow.setFocusable(false); // 不获取焦点
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
		popupWindow.setOutsideTouchable(false); // 点击外部不隐藏
		// 计算动画数据
		if (animatorProperty == null) {
			// Example: at density 1.5, top is 310*1.5+0.5 = 465 and bottom is 315, giving
			// keyframes {315, 60, -30, -30, 0}. The buttons start 315px low, rise past their place
			// to -30, then settle at 0.
			top = dip2px(context, 310);
			bottom = dip2px(context, 210);
			animatorProperty = new float[] { bottom, 60, -30, -30, 0 };
		}

		// 初始化布局
		initLayout(context, rawResult);

	}

	/**
	 * 根据手机分辨率从dp转成px
	 *
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values. For
		// example, 210dp at density 2.75 is 577.5, plus 0.5 is 578.0, which gives 578.
		return (int) (dpValue * scale + 0.5f);

	}

	// 初始化控件
	private void initLayout(Activity context, String rawResult) {
		// Every lookup reads rootVew, so this must run after _createView has inflated the layout.
		// The fields then point at this show's views until the next show.
		rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
		ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
		btn_wuliudanhao = (TextView) rootVew.findViewById(R.id.btn_wuliudanhao);
		btn_chakanwuliu = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu);
		btn_chakanwuliu1 = (LinearLayout) rootVew.findViewById(R.id.btn_chakanwuliu1);
		btn_chulidanhao = (LinearLayout) rootVew.findViewById(R.id.btn_chulidanhao);
		btn_chakanxiangqing = (LinearLayout) rootVew.findViewById(R.id.btn_chakanxiangqing);
		btn_fenxiang = (LinearLayout) rootVew.findViewById(R.id.btn_fenxiang);
		btn_beizhu = (LinearLayout) rootVew.findViewById(R.id.btn_beizhu);
		img_chakanwuliu = (ImageView) rootVew.findViewById(R.id.img_chakanwuliu);
		img_chulidanhao = (ImageView) rootVew.findViewById(R.id.img_chulidanhao);
		img_chakanxiangqing = (ImageView) rootVew.findViewById(R.id.img_chakanxiangqing);
		img_fenxiang = (ImageView) rootVew.findViewById(R.id.img_fenxiang);
		tv_chakanwuliu = (TextView) rootVew.findViewById(R.id.tv_chakanwuliu);
		tv_chulidanhao = (TextView) rootVew.findViewById(R.id.tv_chulidanhao);
		tv_chakanxiangqing = (TextView) rootVew.findViewById(R.id.tv_chakanxiangqing);
		tv_fenxiang = (TextView) rootVew.findViewById(R.id.tv_fenxiang);

		btn_sougou = (LinearLayout) rootVew.findViewById(R.id.btn_sougou);
		// 物流公司
		msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
		// When a market-parameter row exists, it replaces the id passed to _show and labels the
		// number with the carrier name. For example, carrier "X" and number "123" show as
		// "X(123)". With no rows, only the number is shown and the passed id is kept.
		if (msgShiChangCanShuDaoList.size() > 0) {
			id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
			wuliu = msgShiChangCanShuDaoList.get(0).getWuliu();
			btn_wuliudanhao.setText(msgShiChangCanShuDaoList.get(0).getWuliu() + "(" + wuliudanhao + ")");
		} else {
			btn_wuliudanhao.setText(wuliudanhao);
		}
		// 进行判断
		if ("daiwanshan".equals(rawResult)) {
			img_chulidanhao.setImageResource(R.drawable.pbuquanxinxi);
			tv_chulidanhao.setText("补全信息");
		}
		if ("yiwancheng".equals(rawResult)) {
			img_chulidanhao.setImageResource(R.drawable.pbuquanxinxi);
			btn_chulidanhao.setVisibility(View.GONE);
		}
		// 进行判断
		if ("daiwanshan".equals(rawResult)) {
			img_chakanxiangqing.setImageResource(R.drawable.pchakanxiangqing);
			tv_chakanxiangqing.setText("查看详情");
		}
		if ("yiwancheng".equals(rawResult)) {
			img_chakanxiangqing.setImageResource(R.drawable.pchakanxiangqing);
			tv_chakanxiangqing.setText("查看详情");
		}

		// item点击事件
		rlClick.setOnClickListener(new MViewClick(0, context, rawResult));
		layout_pop = (LinearLayout) rootVew.findViewById(R.id.layout_pop);
		btn_chakanwuliu.setOnClickListener(new MViewClick(1, context, rawResult)); // 查看物流
		btn_chulidanhao.setOnClickListener(new MViewClick(2, context, rawResult)); // 处理单号
		btn_chakanxiangqing.setOnClickListener(new MViewClick(3, context, rawResult)); // 查看详情
		btn_fenxiang.setOnClickListener(new MViewClick(4, context, rawResult));
		btn_beizhu.setOnClickListener(new MViewClick(5, context, rawResult));
		layout_pop.setOnClickListener(new MViewClick(6, context, rawResult));
		btn_chakanwuliu1.setOnClickListener(new MViewClick(7, context, rawResult));
		btn_sougou.setOnClickListener(new MViewClick(8, context, rawResult));
	}

	Toast toast = null;

	// 优化 吐司 显示
	private void showToast(Context context, String message) {
		// One Toast is created on the first call, and later calls only change its text, so a new
		// message replaces the shown one instead of queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	// 按钮点击事件
	private class MViewClick implements View.OnClickListener {
		/**
		 * Each listener keeps the rawResult it was wired with. The screens it opens read the outer
		 * fields mContext and wuliudanhao, which hold the latest show's values.
		 */
		public int index = -1;
		public Activity context;
		public String rawResult = "";

		public MViewClick(int index, Activity context, String rawResult) {
			this.index = index;
			this.context = context;
			this.rawResult = rawResult;
		}

		@Override
		public void onClick(View v) {
			// Indexes 1, 7 and 8 each open a different capture-detail screen with the number as
			// "rawResult". Index 6 and any unmatched index only close the popup.
			if (index == 0) { // 最外面父类item

				_rlClickAction();
			} else if (index == 1) { // 查看物流 物流详情
				Intent intent = new Intent(mContext, CaptureDetail12Activity.class);
				intent.putExtra("rawResult", wuliudanhao);
				mContext.startActivity(intent);
				_close(); // 关闭弹窗
			} else if (index == 2) {// 处理单号
				// "daiwanshan" and "yiwancheng" exclude each other and "chuli" is checked
				// separately; any other value starts nothing, but the popup still closes.
				if ("daiwanshan".equals(rawResult)) {
					// 补全信息
					Intent intent = new Intent(mContext, AddMianDanGuanLiActivity.class);
					mContext.startActivity(intent);
				} else if ("yiwancheng".equals(rawResult)) {
					// 可疑详情数据
					Intent intent = new Intent(mContext, SuspiciousNumberDetailActivity.class);
					intent.putExtra("rawResult", wuliudanhao);
					mContext.startActivity(intent);
				}
				if ("chuli".equals(rawResult)) {
					// The Intent is built from the listener's Activity but started from mContext;
					// both are set from the same Activity by the show that wired this listener.
					Intent intent = new Intent(context, DanHaoMsgActivity.class);
					intent.putExtra("rawResult", wuliudanhao);
					mContext.startActivity(intent);
				}
				_close();
			} else if (index == 3) { // 查看详情
				if ("daiwanshan".equals(rawResult)) {
					// 可疑详情数据
					Intent intent = new Intent(mContext, SuspiciousNumberDetailActivity.class);
					intent.putExtra("rawResult", wuliudanhao);
					mContext.startActivity(intent);
				} else if ("yiwancheng".equals(rawResult)) {
					// flagCode is set only by the six-argument _show. The other overloads clear it.
					if ("3".equals(flagCode)) {
						// 其他详情
						Intent intent = new Intent(mContext, QiTaDetailActivity.class);
						intent.putExtra("result", "3");
						mContext.startActivity(intent);
					} else if ("2".equals(flagCode)) {
						// 已派送详情
						Intent intent = new Intent(mContext, YiPaiSongDetailActivity.class);
						intent.putExtra("result", "2");
						mContext.startActivity(intent);
					} else if ("1".equals(flagCode)) {
						Intent intent = new Intent(mContext, FeiYanDetailActivity.class);
						intent.putExtra("result", "1");
						mContext.startActivity(intent);
					} else {
						// 可疑详情页面
						Intent intent = new Intent(mContext, SuspiciousNumberDetailActivity.class);
						// Reached when flagCode is null or any value other than "1", "2" or "3",
						// so the overloads that clear flagCode always end here under "yiwancheng".
						intent.putExtra("result", "0");
						// 从Application启动Activity需要新任务栈
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MainApplication.getInstance().startActivity(intent);
					}
				} else {
					// This starts a server request that reads mContext and mContext1. mContext1 is
					// set only by the overload that takes a FragmentTheParcelQuery01.
					selectdoubtexpressTask();
				}
				_close();
			} else if (index == 4) {// 转发
				// Indexes 4 and 5 call into the fragment only when the fragment overload set
				// mContext1; otherwise the tap just closes the popup.
				if (mContext1 != null) mContext1.zhuanfa();
				_close();
			} else if (index == 5) {// 备注
				if (mContext1 != null) mContext1.beizhu();
				_close();
			} else if (index == 7) { // 查看物流 物流详情

				Intent intent = new Intent(mContext, CaptureDetail1Activity.class);
				intent.putExtra("rawResult", wuliudanhao);
				mContext.startActivity(intent);
				_close(); // 关闭弹窗
			} else if (index == 8) { // 查看物流 物流详情

				Intent intent = new Intent(mContext, CaptureDetail123Activity.class);
				intent.putExtra("rawResult", wuliudanhao);
				mContext.startActivity(intent);
				_close(); // 关闭弹窗
			} else {
				_close(); // 关闭弹窗
			}
		}
	}

	/**
	 * 按钮事件： 点击父类本身关闭弹窗
	 */
	public void _rlClickAction() {
		// Both views are null until initLayout first runs. The icon rotates back from 135 to 0
		// degrees, and four buttons slide down to top. _close is posted after 300ms, the longest
		// of these durations, so the slide finishes before dismissal.
		if (ivBtn != null && rlClick != null) {
			// 恢复按钮UI效果
			ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(ivBtn, "rotation", 135, 0);
			rotateAnim.setDuration(300);
			rotateAnim.start();
			// item按钮动画效果
			_closeAnimation(btn_chakanwuliu, 300, top);
			_closeAnimation(btn_chakanxiangqing, 200, top);
			_closeAnimation(btn_chulidanhao, 200, top);
			_closeAnimation(btn_fenxiang, 200, top);
			// 关闭窗体
			rlClick.postDelayed(new Runnable() {
				public void run() {
					_close(); // 关闭弹窗
				}
			}, 300);
		}
	}

	// 按钮消失动画效果
	private void _closeAnimation(View view, int time, int top) {
		// Slides from the resting position 0 down to the given offset; the top parameter shadows
		// the field of the same name.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, top);
		anim.setDuration(time);
		anim.start();
	}

	public Context mContext;
	public FragmentTheParcelQuery01 mContext1;
	TheParcelQueryActivity recyclerview;

	/**
	 * 创建popupwindow 并显示
	 *
	 * @param anchor
	 */
	public void _show(Activity context, View anchor, String rawResult, String id, String wuliudanhao) {
		mContext = context;
		// Clearing mContext1 and flagCode stops a previous fragment or code from driving the
		// forward, remark, refresh or detail choices of this show.
		mContext1 = null;
		flagCode = null;
		fenXiang = new FenXiang(context);
		// 初始数据
		_createView(context, rawResult, id, wuliudanhao);
		// _createView has just built a new window that is not yet showing. It is placed at offset
		// 0,0 in the anchor's window and then animated in.
		if (popupWindow != null && !popupWindow.isShowing()) {
			// 插入到界面中
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
			_openPopupWindowAction();
		}
	}

	/**
	 * Only this overload sets mContext1, which enables the forward and remark taps and the list
	 * refresh after a successful server reply. The Activity becomes mContext for starting screens
	 * and toasts.
	 */
	public void _show(FragmentTheParcelQuery01 context, Activity context2, View anchor, String rawResult, String id, String wuliudanhao,
			TheParcelQueryActivity recyclerview) {
		fenXiang = new FenXiang(context2);
		// 初始数据
		this.recyclerview = recyclerview;
		mContext = context2;
		mContext1 = context;
		flagCode = null;
		_createView(context2, rawResult, id, wuliudanhao);
		if (popupWindow != null && !popupWindow.isShowing()) {
			// 插入到界面中
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
			_openPopupWindowAction();
		}
	}

	public void _show(Activity context, View anchor, String rawResult, String id, String wuliudanhao, String rawResult2) {
		// The extra argument becomes flagCode, which picks the detail screen when index 3 is
		// tapped with "yiwancheng".
		flagCode = rawResult2;
		mContext = context;
		mContext1 = null;
		fenXiang = new FenXiang(context);
		// 初始数据
		_createView(context, rawResult, id, wuliudanhao);
		if (popupWindow != null && !popupWindow.isShowing()) {
			// 插入到界面中
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
			_openPopupWindowAction();
		}
	}

	// 开启popupwindow 动画效果
	private void _openPopupWindowAction() {

		// item按钮动画效果
		_startAnimation(btn_chakanwuliu, 500, animatorProperty);
		// Different durations (500, 430, 430, 330ms) on the same keyframes make the buttons arrive
		// at different times.
		_startAnimation(btn_chulidanhao, 430, animatorProperty);
		_startAnimation(btn_chakanxiangqing, 430, animatorProperty);
		_startAnimation(btn_fenxiang, 330, animatorProperty);
	}

	// 按钮展开动画效果
	private void _startAnimation(View view, int time, float[] value) {
		// With a float array, ObjectAnimator spreads the keyframes evenly over the duration, so
		// each of the five values takes a quarter of the time to reach the next.
		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", value);
		anim.setDuration(time);
		anim.start();
	}

	/**
	 * 关闭PopupWindow
	 */
	public void _close() {
		// The reference is cleared only if the window is showing; afterwards _isShowing returns
		// false because popupWindow is null.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 判断是否显示
	 * 
	 * @return
	 */
	public boolean _isShowing() {
		if (popupWindow == null) {
			return false;
		}
		return popupWindow.isShowing();
	}

	private FenXiang fenXiang;

	/**
	 * 通知服务器
	 */
	private void selectdoubtexpressTask() {
		// 时间戳
		String time = (System.currentTimeMillis() / 1000) + "";
		// 把数据变成字符串
		Map<String, String> mFsessionAppUtils = new HashMap<>();
		// The id sent here may come from the first market-parameter row rather than from the _show
		// argument.
		mFsessionAppUtils.put("role", role);// 角色
		mFsessionAppUtils.put("id", id);// id
		mFsessionAppUtils.put("imei", Utils.getDeviceId(mContext));// imei
		mFsessionAppUtils.put("version", Utils.getVersionNo(mContext));// 版本
		mFsessionAppUtils.put("session", session);// session
		String map2Str = ConvertJson.simpleMapToJsonStr(mFsessionAppUtils);
		// The endpoint is the configured market URL with "task_back" appended.
		String url = AppConfig.getInstance().getMarketUrl() + "task_back";
		MLog.i("1111", map2Str.toString());
		Request<String> mRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
		mRequest.add("app_data", map2Str.toString());
		mRequest.add("check_app_time", time);
		// The checksum is SHA-1 over the app secret, the MD5 of the exact JSON sent as app_data,
		// and the same seconds value sent as check_app_time. Changing any one of them without the
		// others alters the checksum.
		mRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(map2Str.toString()) + time));
		mRequest.add("AppKey", AppConfig.getInstance().AppKey);
		// 获取配置好的SSLContext
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		// A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
		// request keeps NoHttp's default.
		if (sslContext != null)
			mRequest.setSSLSocketFactory(sslContext.getSocketFactory());
		// 请求数据
		requestQueue.add(0, mRequest, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				// The loading dialog shown here is cancelled in onFailed and on both success
				// paths; onFinish does nothing.
				dialogLoading.show();
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				// exceptionMsg picks the toast by exception type, using "updateTask" as the log
				// tag for unmatched types.
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-" + "onFailed" + "-" + exception.toString());
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					// 录入判断
					MLog.i("photoFile", response.get().toString());
					// The reply must be a JSON object with "code" and "message"; non-JSON text or
					// a missing key throws JSONException, which the catch below turns into a
					// parse-error toast.
					JSONObject ja = new JSONObject(response.get().toString());
					MLog.i("photoFile", ja.toString());
					// 取值
					String code = ja.get("code").toString();
					String message = ja.get("message").toString();
					// 判断
					if ("200".equals(code)) {
						// On code "200", AppConfig's xinxishuaxin flag is set to "true" and the
						// fragment, if one was given, refreshes its list. Any other code only
						// shows the server's message.
						AppConfig.getInstance().xinxishuaxin = "true";
						Util.showToast(mContext, message);
						// 刷新列表
						if (mContext1 != null) mContext1.onRefresh();
					} else {
						Util.showToast(mContext, message);
					}
					dialogLoading.cancel();
				} catch (Exception e) {
					e.printStackTrace();
					dialogLoading.cancel();
					Toast.makeText(mContext, "JSON解析错误", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinish(int what) {
			}
		});

	}

	/**
	 * 错误信息处理
	 */
	public void exceptionMsg(Exception exception, String tag) {
		// The types are tested in order and the first match chooses the toast; only an unmatched
		// type is logged along with the tag before the generic error toast.
		if (exception instanceof NetworkError) {// 网络不好
			Toast.makeText(mContext, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError) {// 请求超时
			Toast.makeText(mContext, R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			Toast.makeText(mContext, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof URLError) {// URL是错的
			Toast.makeText(mContext, R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof NotFoundCacheError) {
			Toast.makeText(mContext, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof ProtocolException) {
			Toast.makeText(mContext, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
			Toast.makeText(mContext, R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}
}
