/*
 * Runs the app's main screen, which switches four tab fragments inside one container and does
 * startup work around them. onCreate reads the stored login from the greenDAO LoginDao and binds a
 * push account. It also builds a reusable notification and shows the home tab. Each onResume reads
 * the login again and closes the screen when none is stored; while updataFlag is "true" it asks
 * the server for a newer version. An upgrade reply opens a dialog whose confirm button downloads
 * the APK with a progress dialog and hands it to the installer, while reply code 306 clears the
 * login and returns to LoginActivity. A back press closes a popup, or needs a second press within
 * two seconds before the process is torn down.
 */
package com.lanvitor.yiqingbao.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.obvovel.MainFragment;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentFour;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentThree;
import com.lanvitor.yiqingbao.activity.eqbui.frament.FragmentTwo;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupMenuUtil;
import com.lanvitor.yiqingbao.activity.eqbui.pop.PopupUtil;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLMaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DifferentNotifications;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.taobao.sophix.SophixManager;
import com.tencent.stat.StatService;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EQB1MainActivity extends AppCompatActivity implements View.OnClickListener {
	private static final String PROGRESS_KEY = "download_single_progress";
	private LinearLayout layout_home;
	private LinearLayout layout_msg;
	private LinearLayout layout_work;
	private LinearLayout layout_my;
	private ImageButton imgbtn_home;
	private ImageButton imgbtn_msg;
	private ImageButton imgbtn_work;
	private ImageButton imgbtn_my;
	private TextView tv_home;
	private TextView tv_msg;
	private TextView tv_work;
	private TextView tv_my;
	public ImageView ivImg;
	private RelativeLayout rlClick;

	private DaoSession daoSession;
	private LoginDao loginDao;
	/**
	 * Snapshot of every stored Login row. Only the first entry is read: onCreate takes its name
	 * for the push account and onResume takes its session.
	 */
	private List<Login> zm_userList = new ArrayList<>();
	private RequestQueue requestQueue;
	private DownloadRequest mDownloadRequest;
	/**
	 * Session of the first stored login, refreshed on every resume and sent inside the upgrade
	 * check's app_data JSON.
	 */
	private String session;
	private String sessionId;
	/**
	 * Holds the device id when READ_PHONE_STATE is already granted, and is overwritten by the
	 * stored login name when a login row exists. The push account uses it with its first two
	 * characters dropped.
	 */
	private String phone;
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPreferences;
    /**
     * Gate for the upgrade check in onResume: "true" runs it. An upgrade reply (code 100) sets it
     * to "", so later resumes neither ask again nor stack further dialogs.
     */
    private String updataFlag = "true";
    /**
     * Both tongzhi overloads pass this one id, so hiding acts on the same notification that
     * showing posted.
     */
    private int MQTT_IM_NOTIFICATION_ID = 1007;
    /**
     * Home tab fragment, created the first time initFragment1 runs and reused after that.
     */
    private MainFragment		mainFragment;

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		StatService.trackBeginPage(this, "EQBMainActivity");
		// Posts event 1 on the default EventBus each time the screen comes back.
		EventBus.getDefault().post(new EventModel(1));
		// The table is read again on every resume, so a login deleted while the screen was away,
		// such as by the 306 path, is caught here.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			if ("true".equals(updataFlag)) {
				UpdataTask();
			}
		} else {
			// With no stored login there is no session to send, so the screen closes instead of
			// checking for updates.
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		StatService.trackEndPage(this, "EQBMainActivity");
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eqb1main);

      // Asks the hot-patch manager to query for a new patch and load it when the screen is
      // created.
      SophixManager.getInstance().queryAndLoadNewPatch();



        ButterKnife.bind(this);


		// This listener only logs incoming messages, and the assignment further down replaces it
		// before onCreate returns.
		MainApplication.msgDisplayListener = new MainApplication.MsgDisplayListener() {
			@Override
			public void handle(String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MLog.i("msg", msg);
					}
				});
			}
		};
		// The DAO and the request queue have to exist before onResume runs, because it queries
		// loginDao and queues the upgrade request.
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		requestQueue = NoHttp.newRequestQueue();
		// When the permission is granted, phone starts as the device id; otherwise the permission
		// is requested with request code 100 and phone stays unset for now.
		if (AndPermission.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
			phone = Utils.getDeviceId(this);
		} else {
			AndPermission.with(this).requestCode(100).permission(Manifest.permission.READ_PHONE_STATE).send();
		}

		// The "Value" key of this preferences file picks the status passed to the home fragment in
		// initFragment1, with "2" as the default.
		sharedPreferences = getSharedPreferences("flag", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// A stored login name takes precedence over the device id.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			phone = zm_userList.get(0).getmName();
		}
		Log.i("msg", "1111");
		MainApplication.msgDisplayListener = new MainApplication.MsgDisplayListener() {
			@Override
			public void handle(String msg) {
				EQB1MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("msg", msg);
					}
				});
			}
		};
		// Example: a name "ab12345" binds account "12345". With no login row and no permission,
		// phone is null and binding is skipped.
		if (phone != null) {
		MLog.i("phone", phone.substring(2));
		// Bind the push account to the user's login name
		CloudPushService pushService = PushServiceFactory.getCloudPushService();
		// Both callbacks only log the result, so a failed binding does not stop the screen from
		// loading.
		pushService.bindAccount(phone.substring(2), new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				MLog.i("EQBMainActivity","@\u7528\u6237\u7ed1\u5b9a\u8d26\u53f7 \uff1a \u6210\u529f");
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				MLog.i("EQBMainActivity","@\u7528\u6237\u7ed1\u5b9a\u8d26\u53f7 \uff1a \u5931\u8d25\uff0c\u539f\u56e0 \uff1a " + errorMessage);
			}
		});
		}

		// initView has to run before initFragment1, because initFragment1 (through selected)
		// changes the views that initView looks up.
		initView();
		initFragment1();


		// Builds one notification and keeps it in the notification field for tongzhi. Tapping it
		// reopens this activity with FLAG_ACTIVITY_CLEAR_TOP, and FLAG_UPDATE_CURRENT updates a
		// matching PendingIntent with request code 0 instead of making a new one.
		NotificationCompat.Builder bulder=new NotificationCompat.Builder(getBaseContext());
        bulder.setSmallIcon(R.drawable.logo6);
        bulder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo6));
        bulder.setTicker("\u6536\u5230\u65b0\u6d88\u606f");
        bulder.setWhen(System.currentTimeMillis());
        Intent intent=new Intent(getBaseContext(),EQB1MainActivity.class);
        intent.setAction(getApplicationContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent=PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        bulder.setContentIntent(pendingIntent);
        bulder.setContentTitle("\u5f85\u529e\u4efb\u52a1");
        bulder.setContentText("\u6709\u5f85\u529e\u4efb\u52a1\u5904\u7406");

	notification=bulder.build();
	// Uses the default vibration, sound and lights. FLAG_AUTO_CANCEL removes the notification once
	// it is tapped.
	notification.defaults=Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;

	notification.flags=Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;


	}

	@Override
	protected void onDestroy() {
		// Cancels every queued or running request, such as an unfinished upgrade check, and then
		// stops the queue before the activity goes away.
		if (requestQueue != null) {
			requestQueue.cancelAll();
			requestQueue.stop();
		}
		super.onDestroy();
	}
	private Notification notification ;

	/**
	 * Shows the notification built in onCreate with a count through DifferentNotifications. It
	 * must not run before onCreate has set notification.
	 */
	public void tongzhi(int number){
		DifferentNotifications.showBubble(getBaseContext(),notification,MQTT_IM_NOTIFICATION_ID,number);
	}

	/**
	 * Hides the notification posted under the same id.
	 */
	public void tongzhi(){
		DifferentNotifications.hideBubble(getBaseContext(),notification,MQTT_IM_NOTIFICATION_ID );
	}

	/**
	 * Reads the status from preferences on every home selection. The first call creates the
	 * fragment with that status; later calls pass it to the existing fragment through msgFlag.
	 */
	private void initFragment1() {
		AppConfig.status =sharedPreferences.getString("Value","2");
		selected();
        tv_home.setSelected(true);
        imgbtn_home.setSelected(true);
        FragmentTransaction fragmentTransaction =
           getSupportFragmentManager().beginTransaction();
            if (mainFragment == null) {
                mainFragment = MainFragment.getInstance(AppConfig.status);
               fragmentTransaction.add(R.id.contentPanel, mainFragment);
           }else{
               mainFragment.msgFlag(AppConfig.status);
            }
			MLog.i("AppConfig",AppConfig.status);
            // All four fragments share contentPanel, so hiding each one that exists before showing
            // the target leaves exactly one visible.
            hideFragment(fragmentTransaction);
            fragmentTransaction.show(mainFragment);
            fragmentTransaction.commit();
    }
	/**
	 * Created the first time their tab is selected and kept afterwards, so switching tabs hides
	 * and shows the same instances instead of rebuilding them.
	 */
	private FragmentTwo fragmentTwo;
	private FragmentThree fragmentThree;
	private FragmentFour fragmentFour;
	/**
	 * Shows the msg tab with fragmentTwo, following the same steps as initFragment1 but without a
	 * status.
	 */
	private void initFragment22() {
		selected();
		tv_msg.setSelected(true);
		imgbtn_msg.setSelected(true);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(fragmentTwo==null){
			fragmentTwo = new FragmentTwo();
			fragmentTransaction.add(R.id.contentPanel, fragmentTwo);
		}
		hideFragment(fragmentTransaction);
		fragmentTransaction.show(fragmentTwo);
		fragmentTransaction.commit();
	}

	/**
	 * Shows the work tab with fragmentThree.
	 */
	private void initFragment2() {
		selected();
		tv_work.setSelected(true);
		imgbtn_work.setSelected(true);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(fragmentThree==null){
			fragmentThree = new FragmentThree();
			fragmentTransaction.add(R.id.contentPanel, fragmentThree);
		}
		hideFragment(fragmentTransaction);
		fragmentTransaction.show(fragmentThree);
		fragmentTransaction.commit();
	}

	/**
	 * Shows the my tab with fragmentFour.
	 */
	private void initFragment3() {
		selected();
		tv_my.setSelected(true);
		imgbtn_my.setSelected(true);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (fragmentFour == null) {
			fragmentFour = new FragmentFour();
			fragmentTransaction.add(R.id.contentPanel, fragmentFour);
		}
		hideFragment(fragmentTransaction);
		fragmentTransaction.show(fragmentFour);
		fragmentTransaction.commit();
	}

	/**
	 * Fragments that were never created are still null and are skipped.
	 */
	private void hideFragment(FragmentTransaction ft) {
		if (mainFragment != null) {
			ft.hide(mainFragment);
		}
		if (fragmentTwo != null) {
			ft.hide(fragmentTwo);
		}
		if (fragmentThree != null) {
			ft.hide(fragmentThree);
		}
		if (fragmentFour != null) {
			ft.hide(fragmentFour);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab answers to its layout, its icon and its label, and all three ids lead to the
		// same method. Any other id does nothing.
		switch (v.getId()) {
		case R.id.tv_home:
        case R.id.layout_home:
		case R.id.imgbtn_home:
            initFragment1();
            break;
		case R.id.imgbtn_msg:
        case R.id.layout_msg:
		case R.id.tv_msg:
			initFragment22();
			break;
		case R.id.imgbtn_work:
        case R.id.layout_work:
		case R.id.tv_work:
			initFragment2();
			break;
		case R.id.imgbtn_my:
        case R.id.layout_my:
		case R.id.tv_my:
			initFragment3();
			break;
        default:
		}
	}

	/**
	 * Clears all eight tab views. Each tab method then selects its own label and icon, so only one
	 * tab looks selected.
	 */
	public void selected() {
		tv_home.setSelected(false);
		tv_msg.setSelected(false);
		tv_work.setSelected(false);
		tv_my.setSelected(false);
		imgbtn_home.setSelected(false);
		imgbtn_msg.setSelected(false);
		imgbtn_work.setSelected(false);
		imgbtn_my.setSelected(false);
	}

	private void initView() {
		ivImg = (ImageView) findViewById(R.id.iv_img);
		rlClick=(RelativeLayout)findViewById(R.id.rl_click2);
		// The rl_click2 area opens the popup menu anchored to ivImg. The close call in exit1
		// dismisses that menu on a first back press.
		rlClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				PopupMenuUtil.getInstance()._show(EQB1MainActivity.this, ivImg);
			}
		});
		layout_home = (LinearLayout) findViewById(R.id.layout_home);
		imgbtn_home = (ImageButton) findViewById(R.id.imgbtn_home);
		tv_home = (TextView) findViewById(R.id.tv_home);
		layout_home.setOnClickListener(this);
		imgbtn_home.setOnClickListener(this);
		tv_home.setOnClickListener(this);
		layout_msg = (LinearLayout) findViewById(R.id.layout_msg);
		imgbtn_msg = (ImageButton) findViewById(R.id.imgbtn_msg);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
		layout_msg.setOnClickListener(this);
		imgbtn_msg.setOnClickListener(this);
		tv_msg.setOnClickListener(this);
		layout_work = (LinearLayout) findViewById(R.id.layout_work);
		imgbtn_work = (ImageButton) findViewById(R.id.imgbtn_work);
		tv_work = (TextView) findViewById(R.id.tv_work);
		layout_work.setOnClickListener(this);
		imgbtn_work.setOnClickListener(this);
		tv_work.setOnClickListener(this);
		layout_my = (LinearLayout) findViewById(R.id.layout_my);
		imgbtn_my = (ImageButton) findViewById(R.id.imgbtn_my);
		tv_my = (TextView) findViewById(R.id.tv_my);
		layout_my.setOnClickListener(this);
		imgbtn_my.setOnClickListener(this);
		tv_my.setOnClickListener(this);
	}

	/**
	 * When it is "true", the next back press closes the PopupUtil popup and resets this flag, and
	 * that press does not count toward exit.
	 */
	private String popFlag = "";
	// Set on the first back press; a second press within the delay exits the app
	private boolean isExit = false;
	// Resets the exit flag after the delay
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
		}
	};


	@Override
	public void onBackPressed() {
		exit1();
	}

	/**
	 * Trace: a press at 0 s sets isExit and schedules the reset. A press at 1.5 s finds isExit
	 * true and exits. A press at 2.5 s finds it already reset and starts over.
	 */
	private void exit1() {
		if ("true".equals(popFlag)) {
			popFlag = "";
			PopupUtil.getInstance()._close();
		} else {
			if (!isExit) {
				isExit = true;
				Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessageDelayed(0, 2000);
				PopupMenuUtil.getInstance()._close();
			} else {
				// Exit order: the utility exit, then event 2 on EventBus, then a force-stop
				// attempt, then killing background processes, then killing this pid. The EventBus
				// post comes before killProcess because the process ends there.
				AppUtils.exitApp();
				EventBus.getDefault().post(new EventModel(2));

				// Force-stop the own package through the hidden ActivityManager API
				try {
					ActivityManager activityManager = (ActivityManager)getSystemService(this.ACTIVITY_SERVICE);
					Class<?>activityManagerClass  = Class.forName("android.app.ActivityManager");
					Method forceStopPackage  = activityManagerClass .getMethod("forceStopPackage", String.class);
					// Any reflection or permission failure is caught and ignored, so the remaining
					// kill steps still run.
					forceStopPackage.invoke(activityManager, getPackageName());
				} catch (Exception e) {}
				ProcessUtils.killAllBackgroundProcesses();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}

	/**
	 * Sends the device id, version and session as one JSON string in the app_data GET parameter.
	 * Version is also sent with a "v" prefix, so if getVersionNo returns "1.2" the parameter is
	 * "v1.2".
	 */
	private void UpdataTask() {
		sessionId = UUID.randomUUID().toString();
		String t = System.currentTimeMillis() / 1000 + "";
		Map<String, String> params = new HashMap<>();
		params.put("imei", Utils.getDeviceId(this));
		params.put("version", Utils.getVersionNo(this));
		params.put("session", session);
		String json = ConvertJson.simpleMapToJsonStr(params);

		AppConfig.getInstance();
		String getHttpUrl = AppConfig.getHttpUrl() + "upgradeCheck";
		Request<String> request = NoHttp.createStringRequest(getHttpUrl, RequestMethod.GET);
		request.add("version", "v" + Utils.getVersionNo(this));
		request.add("app_data", json.toString());
		MLog.i("getHttpUrl", getHttpUrl);
		requestQueue.add(0, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				JSONObject json;
				try {
					json = new JSONObject(response.get());
					MLog.i("getHttpUrl", "EQBMain" + json.toString());
					// json.get throws when a key is missing, which lands in the catch and its
					// toast. A code-100 reply must therefore carry downUrl, force, versions and
					// changecon.
					String code = json.get("code").toString(); // 100: a new version is available
					String message = json.get("message").toString();
					if ("100".equals(code)) {
						// Cleared before the dialog opens, so the resume that follows the dialog
						// does not check again.
						updataFlag = "";
						downUrl = json.get("downUrl").toString();
						String force = json.get("force").toString(); // 0: update is optional
						// When force is "0", the cancel button only dismisses the dialog. For any
						// other value, promptDialog1 gets qiangZhiListener, and declining closes
						// this screen.
						if ("0".equals(force)) {
							DialogUtil.promptDialog(EQB1MainActivity.this, json.get("versions").toString(),
									json.get("changecon").toString(), DetermineListener, throwListener);
						} else {
							DialogUtil.promptDialog1(EQB1MainActivity.this, json.get("versions").toString(),
									json.get("changecon").toString(), DetermineListener, qiangZhiListener);
						}
					} else if ("306".equals(code)) {
						// Deletes every login row, then opens LoginActivity and closes this
						// screen. Reply codes other than 100 and 306 are ignored.
						loginDao.deleteAll();
						Intent intent = new Intent(EQB1MainActivity.this, LoginActivity.class);
						startActivity(intent);
						EQB1MainActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(EQB1MainActivity.this, "JSON\u89e3\u6790\u9519\u8bef", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				// Network failures are turned into a toast by exceptionMsg, tagged "updateTask".
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				MLog.i("EQBMainActivity", "UserInfoTask-onFailed-" + exception.toString());
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	/**
	 * The exception types are checked in order, and the first match picks the toast. Anything
	 * unmatched is logged with the model tag and gets the generic error toast.
	 */
	public void exceptionMsg(Exception exception, String model) {
		if (exception instanceof NetworkError)
		{
			Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof TimeoutError)
		{
			Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof UnKnownHostError)
		{
			Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof URLError)
		{
			Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof NotFoundCacheError) {
			Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
		} else if (exception instanceof ProtocolException) {
			Toast.makeText(this, "\u7cfb\u7edf\u4e0d\u652f\u6301\u7684\u8bf7\u6c42\u65b9\u6cd5", Toast.LENGTH_SHORT).show();
		} else {
			MLog.i("EQBMainActivity", "UserInfoTask--" + exception.toString() + "---" + model);
			Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created again for each download and shared with that download's callbacks.
	 */
	ProgressDialog mProgressBar;

	// Confirm: start the download
	DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			download();
		}
	};
	// Declining an optional update: close the dialog
	DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * Cancel button of the forced-update dialog. It closes the dialog and this screen, so the old
	 * version cannot stay in use here.
	 */
	DialogInterface.OnClickListener qiangZhiListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			EQB1MainActivity.this.finish();
		}
	};
	/**
	 * Every download is written under this fixed name in APP_PATH_ROOT, so each new download
	 * replaces the same path.
	 */
	final String fileName = "eqb.apk";
	private String downUrl;

	/**
	 * Shows a 0–100 horizontal progress dialog that cannot be cancelled while the download runs.
	 * onDownloading passes the percentage; success dismisses the dialog and installs, and failure
	 * dismisses it and shows a toast.
	 */
	private void download() {
		mProgressBar = new ProgressDialog(this);
		mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressBar.setTitle("\u6b63\u5728\u4e0b\u8f7d");
		mProgressBar.setMessage("\u8bf7\u7a0d\u540e...");
		mProgressBar.setProgress(0);
		mProgressBar.setMax(100);
		mProgressBar.show();
		mProgressBar.setCancelable(false);
		DownloadUtil.get().download(downUrl, AppConfig.getInstance().APP_PATH_ROOT, fileName,
				new DownloadUtil.OnDownloadListener() {

					@Override
					public void onDownloadSuccess(File file) {
						if (mProgressBar != null && mProgressBar.isShowing()) {
							mProgressBar.dismiss();
						}
						installApk(file);
					}

					@Override
					public void onDownloading(int progress) {
						mProgressBar.setProgress(progress);
					}

					@Override
					public void onDownloadFailed(Exception e) {
						if (mProgressBar != null && mProgressBar.isShowing()) {
							mProgressBar.dismiss();
						}
						Toast.makeText(EQB1MainActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * setFlags replaces the whole flag set, so each branch ends with exactly one flag: a read
	 * grant for the content uri, or NEW_TASK for the file uri.
	 */
	public void installApk(File file) {
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		Uri uri;
		// Android 7.0+ needs a FileProvider uri
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The authority is the package name plus ".provider" and has to match a FileProvider
			// declared by the app, or getUriForFile throws.
			uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
			mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			uri = Uri.fromFile(file);
			mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(mIntent);
	}

	/**
	 * Only a result code of 0 (the value of RESULT_CANCELED) with a non-null intent is handled.
	 * Its "rawResult" extra is passed on to AddMDGLMaActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == 0 && intent != null) {
			Intent scanIntent = new Intent(this, AddMDGLMaActivity.class);
			scanIntent.putExtra("rawResult", intent.getStringExtra("rawResult"));
			startActivity(scanIntent);
		}
	}

}
