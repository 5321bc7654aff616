/*
 * Shows a full-screen popup menu of statistics buttons over a parent view, slides the buttons in,
 * and sends each tap to a statistics activity with a time range and a site or person string as
 * intent extras. One shared instance holds the popup, its views, the animation offsets and the
 * last start_time, end_time and siteone, so a button only sees values stored by an earlier _show.
 * Each _show builds a new window through _createView and initLayout. initLayout relabels one
 * button and toggles the next row according to the quxian mode string. Every click listener keeps
 * that same mode, and the mode picks the target activity and the type, analysis_type and flag
 * extras. Closing with animation slides the buttons out and dismisses the window 300 ms later.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics002;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatistics004;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsFaName;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsFaName01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsFaTel;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsFaTel01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsShouName;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsShouName01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsShouTel;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsShouTel01;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsShouTime;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTheParcelStatisticsShouTime01;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ShenDuQuanBuActivity;

public class PopupTheParceUtil {

	private static final String TAG ="PopupMenuUtil";
	
	private View rootVew;
	
	private RelativeLayout rlClick;
	private Button btn_riqifenbu;
	private Button btn_dishifenbu;
	private Button btn_fahuorenxingming;//发货人
	private Button btn_fahuorendianhua;
	private Button btn_shouhuorenxingming;
	private Button btn_shouhuorendianhua;
	private Button bt_next;//下一步
	private RelativeLayout elative_next;
	private RelativeLayout layout_pop;
	private PopupWindow popupWindow;
	private ImageView ivBtn;
	
	/**
	 * These start as "" and are overwritten only by the six-argument _show; the three-argument
	 * overload keeps whatever the last six-argument call stored, or "" if there was none.
	 */
	private String start_time="";//开始
	private String end_time="";//结束
	private String siteone="";//地市
	
	/**
	 * Lazy holder: INSTANCE is created when getInstance first touches this nested class, and JVM
	 * class initialisation makes that happen once, so every caller shares the same popup state.
	 */
	private static class MenuUtilHolder{
		public static PopupTheParceUtil INSTANCE = new PopupTheParceUtil();
	}
	
	public static PopupTheParceUtil getInstance(){
		return MenuUtilHolder.INSTANCE;
	}

	/**
	 * Builds a brand-new view tree and PopupWindow on every call, replacing the previous
	 * references; MATCH_PARENT in both directions makes the popup cover the whole window.
	 */
	private void _createView(Context context,String quxian){
		rootVew = LayoutInflater.from(context).inflate(R.layout.popup_theparce, null);
		popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		// The offsets are computed only on the first call, using that call's screen density, and
		// later calls reuse them. For example, at density 2.0, top = 620 and bottom = 420, giving
		// keyframes 420, 60, -30, -30, 0 px. So the buttons rise from 420 px below, overshoot 30
		// px upward and settle at 0. The 60 and -30 values are raw pixels and are not scaled.
		if (animatorProperty==null) {
			top=dip2px(context, 310);
			bottom=dip2px(context, 210);
			animatorProperty =new float[]{bottom,60,-30,-30,0};
		}
		initLayout(context,quxian);
	}
	/**
	 * Multiplies by density and adds 0.5 before the int cast, which rounds positive results to the
	 * nearest pixel; for example, 210 dp at density 2.75 is 577.5 + 0.5 = 578 px.
	 */
	public static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	}
	/**
	 * Needs rootVew to be freshly inflated by _createView, since every view is looked up inside
	 * it.
	 */
	private void initLayout(Context context,String quxian){
		rlClick=(RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
		ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
		btn_dishifenbu=(Button) rootVew.findViewById(R.id.btn_dishifenbu);
		btn_fahuorenxingming=(Button) rootVew.findViewById(R.id.btn_fahuorenxingming);
		btn_fahuorendianhua=(Button) rootVew.findViewById(R.id.btn_fahuorendianhua);
		btn_shouhuorenxingming=(Button) rootVew.findViewById(R.id.btn_shouhuorenxingming);
		btn_shouhuorendianhua=(Button) rootVew.findViewById(R.id.btn_shouhuorendianhua);
		
		bt_next=(Button) rootVew.findViewById(R.id.bt_next);
		elative_next=(RelativeLayout) rootVew.findViewById(R.id.elative_next);
		// Each of the four person modes relabels the button that matches it, and only the two tel
		// modes show the next row. Any other mode, including null (equals is called on the
		// literal), hides the row and keeps the layout's labels.
		if ("fahuoren".equals(quxian)) {
			elative_next.setVisibility(View.GONE);
			btn_fahuorenxingming.setText("可疑站点");
		}else if("fahuorentel".equals(quxian)) {
			elative_next.setVisibility(View.VISIBLE);
			btn_fahuorendianhua.setText("可疑站点");
		}else if("shouhuoren".equals(quxian)) {
			elative_next.setVisibility(View.GONE);
			btn_shouhuorenxingming.setText("可疑站点");
		}else if("shouhuorentel".equals(quxian)) {
			elative_next.setVisibility(View.VISIBLE);
			btn_shouhuorendianhua.setText("可疑站点");
		}else {
			elative_next.setVisibility(View.GONE);
		}
		btn_riqifenbu=(Button) rootVew.findViewById(R.id.btn_riqifenbu);
		
		// The index given to each listener selects its branch in MViewClick.onClick. Indexes 0 and
		// 7 close the popup, 1 to 6 open statistics screens, and 8 opens ShenDuQuanBuActivity.
		rlClick.setOnClickListener(new MViewClick(0,context,quxian));
		layout_pop=(RelativeLayout) rootVew.findViewById(R.id.layout_pop);
		btn_dishifenbu.setOnClickListener(new MViewClick(1,context,quxian));
		btn_fahuorenxingming.setOnClickListener(new MViewClick(2,context,quxian));
		btn_fahuorendianhua.setOnClickListener(new MViewClick(3,context,quxian));
		btn_shouhuorenxingming.setOnClickListener(new MViewClick(4,context,quxian));
		btn_shouhuorendianhua.setOnClickListener(new MViewClick(5,context,quxian));
		btn_riqifenbu.setOnClickListener(new MViewClick(6,context,quxian));
		
		layout_pop.setOnClickListener(new MViewClick(7,context,quxian));
		bt_next.setOnClickListener(new MViewClick(8,context,quxian));
	}

	//提示信息
	Toast toast = null;
	private void showToast(Context context,String msg){
		if(toast == null){
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
		}
		toast.show();
	}
	/**
	 * Keyframes for the slide-in; stays null until the first _createView fills it with the offsets
	 * above.
	 */
	float[] animatorProperty=null;
	/**
	 * Downward distance in px that the close animation moves each button to; it stays 0 until the
	 * first _createView.
	 */
	int top=0;
	int bottom=0;
	/**
	 * The durations differ (500, 430 and 300 ms), so the buttons arrive one after another instead
	 * of all at once.
	 */
	private void _openPopupWindowAction(){
		_startAnimation(btn_dishifenbu, 500, animatorProperty);
		_startAnimation(btn_fahuorenxingming, 430, animatorProperty);
		_startAnimation(btn_fahuorendianhua,  430, animatorProperty);
		_startAnimation(btn_shouhuorenxingming, 300, animatorProperty);
		_startAnimation(btn_shouhuorendianhua, 300, animatorProperty);
		_startAnimation(btn_riqifenbu, 300, animatorProperty);
		
		
	}
	/**
	 * ivBtn and rlClick stay null until the first _show, so this does nothing before then. Each
	 * button slides from 0 down to top px, and a positive translationY moves it down. The dismiss
	 * is posted 300 ms later to match the longest close animation, so the buttons are seen leaving
	 * before the window disappears.
	 */
	public void _rlClickAction(){
		if (ivBtn!=null&&rlClick!=null) {
			_closeAnimation(btn_dishifenbu, 300, top);
			_closeAnimation(btn_fahuorenxingming, 200, top);
			_closeAnimation(btn_fahuorendianhua, 200, top);
			_closeAnimation(btn_shouhuorenxingming, 200, top);
			_closeAnimation(btn_shouhuorendianhua, 200, top);
			_closeAnimation(btn_riqifenbu, 200, top);
			// Posting through rlClick runs _close on that view's UI thread after the delay.
			rlClick.postDelayed(new Runnable() {
				@Override
				public void run() {
					_close();
				}
			}, 300);
		}
	}
	
	/**
	 * Stores the filter values first, because the click listeners read these fields when a button
	 * is tapped, not when they are built.
	 */
	public void _show(Context context,View parent,String quxian,String siteone,String start_time,String end_time){
		this.siteone=siteone;
		this.start_time=start_time;
		this.end_time=end_time;
		_createView(context,quxian);
		// The check runs on the window that _createView has just built. The window is placed at
		// offset 0,0 with NO_GRAVITY using the parent's window token, and the slide-in starts once
		// it is shown.
		if (popupWindow!=null&&!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY, 0, 0);
			_openPopupWindowAction();
		}
	}
	/**
	 * Leaves siteone, start_time and end_time as they were, so the screens opened from here get
	 * the previous call's values.
	 */
	public void _show(Context context,View parent,String quxian){
		_createView(context,quxian);
		if (popupWindow!=null&&!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY, 0, 0);
			_openPopupWindowAction();
		}
	}
	/**
	 * Nulling the reference after dismiss makes _isShowing return false, and a second call does
	 * nothing; the inflated views are still referenced.
	 */
	public void _close(){
		if (popupWindow!=null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow=null;
		}
	}
	
	public boolean _isShowing(){
		if (popupWindow==null) {
			return false;
		}else {
			return popupWindow.isShowing();
		}
	}
	
	/**
	 * With more than two values, ObjectAnimator treats them as keyframes spaced evenly over the
	 * duration; five values over 500 ms fall at 0, 125, 250, 375 and 500 ms. The rotate array
	 * drives translationY.
	 */
	private void _startAnimation(View view,int time,float[] rotate){
		ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY", rotate);
		animator.setDuration(time);
		animator.start();		
	}
	
	/**
	 * Always starts from 0, not from the button's current translation.
	 */
	private void _closeAnimation(View view,int time,int transY){
		ObjectAnimator animator = ObjectAnimator.ofFloat(view,"translationY", new float[]{0,transY});
		animator.setDuration(time);
		animator.start();		
	}
	
	/**
	 * Each listener holds the index, context and mode from initLayout. It reads start_time,
	 * end_time and siteone from the shared instance when tapped, so it uses the values from the
	 * latest _show.
	 */
	private class MViewClick implements View.OnClickListener{
		
		public int index=0;
		public Context context;
		public String quxian;

		public MViewClick(int index,Context context,String quxian){
			this.index=index;
			this.context=context;
			this.quxian=quxian;
		}

		@Override
		public void onClick(View view) {
			// Index 0 (the rlClick area) closes with the slide-out animation, while index 7
			// further down closes at once.
			if (index==0) {
				_rlClickAction();
			}else if (index==1) {
				// In "keyi" mode, siteone goes under "siteone" to FragmentTheParcelStatistics002.
				// Every other mode goes to FragmentTheParcelStatistics004 with siteone under
				// "person_info", plus type 1 to 4 for the four person modes and 5 for anything
				// else.
				if ("keyi".equals(quxian)) {//表示的可疑站点
					Intent in =new Intent(context, FragmentTheParcelStatistics002.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("siteone", siteone);//表示的地市名字
					context.startActivity(in);
				}else {
					Intent in =new Intent(context, FragmentTheParcelStatistics004.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					if ("fahuoren".equals(quxian)) {
						in.putExtra("type", "1");
					}else if("fahuorentel".equals(quxian)) {
						in.putExtra("type", "2");
					}else if("shouhuoren".equals(quxian)) {
						in.putExtra("type", "3");
					}else if("shouhuorentel".equals(quxian)) {
						in.putExtra("type", "4");
					}else {
						in.putExtra("type", "5");
					}
					context.startActivity(in);
				}
				// Indexes 1 to 6 all dismiss the popup right after starting the activity, with no
				// slide-out animation.
				_close();
			}else if (index==2) {
				// The four person modes send type 1 to 4, flag set to the mode name, and an
				// analysis_type that depends on both button and mode. The button the mode
				// relabelled as 可疑站点 always sends "2", and the date button always sends "3". Any
				// other mode opens the non-01 screen with only "siteone". For this button,
				// fahuoren (its own button) sends "2" and the other three modes send "4".
				if ("fahuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "1");
					in.putExtra("analysis_type", "2");
					in.putExtra("flag", "fahuoren");
					context.startActivity(in);
				}else if("fahuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "2");
					in.putExtra("analysis_type", "4");
					in.putExtra("flag", "fahuorentel");
					context.startActivity(in);
				}else if("shouhuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "3");
					in.putExtra("analysis_type", "4");
					in.putExtra("flag", "shouhuoren");
					context.startActivity(in);
				}else if("shouhuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "4");
					in.putExtra("analysis_type", "4");
					in.putExtra("flag", "shouhuorentel");
					context.startActivity(in);
				}else {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaName.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("siteone", siteone);//表示的地市名字
					context.startActivity(in);
				}
				_close();
			}else if (index==3) {
				// Same pattern for the FaTel screens: fahuorentel, which matches this button,
				// sends "2"; fahuoren sends "4"; and the two shouhuoren modes send "5".
				if ("fahuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "1");
					in.putExtra("analysis_type", "4");
					in.putExtra("flag", "fahuoren");
					context.startActivity(in);
				}else if("fahuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "2");
					in.putExtra("analysis_type", "2");
					in.putExtra("flag", "fahuorentel");
					context.startActivity(in);
				}else if("shouhuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "3");
					in.putExtra("analysis_type", "5");
					in.putExtra("flag", "shouhuoren");
					context.startActivity(in);
				}else if("shouhuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "4");
					in.putExtra("analysis_type", "5");
					in.putExtra("flag", "shouhuorentel");
					context.startActivity(in);
				}else {
					Intent in =new Intent(context, FragmentTheParcelStatisticsFaTel.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("siteone", siteone);//表示的地市名字
					context.startActivity(in);
				}
				_close();
			}else if (index==4) {
				// Same pattern for the ShouName screens: shouhuoren (matching) sends "2", the two
				// fahuoren modes send "5", and shouhuorentel sends "6".
				if ("fahuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "1");
					in.putExtra("analysis_type", "5");
					in.putExtra("flag", "fahuoren");
					context.startActivity(in);
				}else if("fahuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "2");
					in.putExtra("analysis_type", "5");
					in.putExtra("flag", "fahuorentel");
					context.startActivity(in);
				}else if("shouhuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "3");
					in.putExtra("analysis_type", "2");
					in.putExtra("flag", "shouhuoren");
					context.startActivity(in);
				}else if("shouhuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouName01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "4");
					in.putExtra("analysis_type", "6");
					in.putExtra("flag", "shouhuorentel");
					context.startActivity(in);
				}else {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouName.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("siteone", siteone);//表示的地市名字
					context.startActivity(in);
				}
				_close();
			}else if (index==5) {
				
				// Same pattern for the ShouTel screens: shouhuorentel (matching) sends "2", and
				// the other three modes send "6".
				if ("fahuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "1");
					in.putExtra("analysis_type", "6");
					in.putExtra("flag", "fahuoren");
					context.startActivity(in);
				}else if("fahuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "2");
					in.putExtra("analysis_type", "6");
					in.putExtra("flag", "fahuorentel");
					context.startActivity(in);
				}else if("shouhuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "3");
					in.putExtra("analysis_type", "6");
					in.putExtra("flag", "shouhuoren");
					context.startActivity(in);
				}else if("shouhuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTel01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "4");
					in.putExtra("analysis_type", "2");
					in.putExtra("flag", "shouhuorentel");
					context.startActivity(in);
				}else {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTel.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("siteone", siteone);//表示的地市名字
					context.startActivity(in);
				}
				_close();
			}else if (index==6) {
				// The date button sends analysis_type "3" for all four person modes; only type and
				// flag change with the mode.
				if ("fahuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTime01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "1");
					in.putExtra("analysis_type", "3");
					in.putExtra("flag", "fahuoren");
					context.startActivity(in);
				}else if("fahuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTime01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "2");
					in.putExtra("analysis_type", "3");
					in.putExtra("flag", "fahuorentel");
					context.startActivity(in);
				}else if("shouhuoren".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTime01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "3");
					in.putExtra("analysis_type", "3");
					in.putExtra("flag", "shouhuoren");
					context.startActivity(in);
				}else if("shouhuorentel".equals(quxian)) {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTime01.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("person_info", siteone);//表示的地市名字
					in.putExtra("type", "4");
					in.putExtra("analysis_type", "3");
					in.putExtra("flag", "shouhuorentel");
					context.startActivity(in);
				}else {
					Intent in =new Intent(context, FragmentTheParcelStatisticsShouTime.class);
					in.putExtra("start_time", start_time);
					in.putExtra("end_time", end_time);
					in.putExtra("siteone", siteone);//表示的地市名字
					context.startActivity(in);
				}
				
				_close();
			}else if (index==7) {
				_close();
			}
			else {
				Intent in =new Intent(context, ShenDuQuanBuActivity.class);
				in.putExtra("rawResult", siteone);
				context.startActivity(in);
			}
		}
		
	}
	
}
