/*
 * Registers a person through a form whose fields can be typed, dictated through the Voice helper,
 * or filled from an ID-card photo by Baidu OCR or by the server's idcard endpoint. Photos come
 * from the camera or the gallery through one shared popup and are cropped with Durban; photoFlag
 * decides whether a crop fills the face slot or the ID-card slot. A face crop is posted by
 * executeUpload, whose reply fills renurl/renphoto and sets Imageflag, and submitting is refused
 * until Imageflag is "true". Submitting chains three signed GET requests, addSuspect then
 * face_upload then addpic, each started from the previous one's success handler; the last clears
 * the form. Session, location and person id come from the first locally stored Login row, and any
 * reply with code 306 deletes those rows and opens LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.example.zsk.myapplication.view.CommonDialog;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.album.task.DefaultAlbumLoader;
import com.yanzhenjie.durban.Durban;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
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

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AddKeYiRenYuanActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * MIME filter for the gallery picker.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Compared with resultCode in onActivityResult; 0 is the value Android uses for a cancelled
	 * result, so cancelled pickers and crops are ignored.
	 */
	public static final int NONE = 0;
	/**
	 * Request code for the camera intent; its result is sent straight on to cropping.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	/**
	 * Request code for the gallery pick; its result is also sent on to cropping.
	 */
	public static final int PHOTOZOOM = 2; // 相册选择
	/**
	 * Equals the requestCode(3) passed to Durban in both crop calls, so a finished crop comes back
	 * through this branch.
	 */
	public static final int PHOTORESOULT = 3;// 结果

	/**
	 * Relative folder under external storage; photoDir below is built from it when the activity is
	 * created, so changing it later has no effect on an existing instance.
	 */
	public static String path = "/eqb/photo/";
	protected Bitmap bitmap;
	/**
	 * Random UUID-based file name, regenerated on each camera or gallery choice so photos never
	 * overwrite each other.
	 */
	private String path2 = "";
	/**
	 * Camera output target handed to the camera through FileProvider; the camera branch of
	 * onActivityResult reads the photo back from this file.
	 */
	private File photoFile;
	private File photoDir = new File(Environment.getExternalStorageDirectory(),
			path);
	private RequestQueue requestQueue;
	/**
	 * Copied from the first Login row in onCreate; they stay null when no row exists, and are then
	 * put into every request map as null.
	 */
	private String session, source_person, source_province, source_city,
			source_area;
	private EditText text_name, text_tel, text_ethnic, text_shenfenzhenghao,
			text_hujidi, text_juzhudi, text_chepaihao, text_shanghuleixing;
	private ImageView iv_input_layout, iv_input_layout2;
	private TextView text_paizhao;
	/**
	 * Snapshot of the form taken when submit is pressed; str_xingbie instead follows the radio
	 * group and OCR, and stays empty until one of them sets it.
	 */
	private String str_name, str_shenfenzhenghao, str_hujidi, str_juzhudi,
			str_tel, str_ethnic, str_chepaihao, str_shanghuleixing,
			str_xingbie = "";
	private Button button_tijiao, btn_fab;
	private LinearLayout layout_shenfenzheng;
	/**
	 * flag names the last EditText that gained focus (used for dictation); Imageflag becomes
	 * "true" after a face upload succeeds; paiZhaoFlag toggles the ID-card section; photoFlag is
	 * "renxiang" for the face slot or "shenfen" for the ID-card slot.
	 */
	private String flag = "", Imageflag = "", paiZhaoFlag = "true",
			photoFlag = "";
	/**
	 * Rows read from the local Login table; only the first row is used.
	 */
	private List<Login> zm_userList = new ArrayList<Login>();// 本地登陆数据

	private RadioGroup rg;

	private RadioButton rb_male, rb_femle;
	private LoginDao loginDao;

	private HkDialogLoading dialogLoading;
	private Button getImage, pai_image, btn_quxiao;
	private View layoutLeft;
	private PopupWindow popLeft;
	private LinearLayout layout_pop_close;
	/**
	 * Width part of the crop aspect ratio (height is always 1): 1.0 for the face slot, 1.5 for the
	 * ID-card slot.
	 */
	private float paizhao = (float) 1.0;

	/**
	 * URL and photo name from upload replies; the ren pair feeds face_upload and addpic, the shen
	 * pair is joined for the idcard request.
	 */
	private String renurl = "", renphoto = "", shenurl = "", shenphoto = "";
	private ProgressBar mProgressBar,mProgressBar2;
	/**
	 * Path of the latest cropped image, shared by the crop result handler and executeUpload.
	 */
	private String filePath = null;

	private DaoSession daoSession;
	private Voice voice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_keyirenyuan);
		// 获取ActionBar
		ActionBar actionBar = getSupportActionBar();

		// 设置ActionBar显示自定义view
		actionBar.setDisplayShowCustomEnabled(true);
		// 设置是否启动返回键*，注意我们这里使用的是app compact中的ActionBar
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Queue of up to five parallel NoHttp requests; every network call in this class goes
		// through it, and onDestroy stops it.
		requestQueue = NoHttp.newRequestQueue(5);
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
		// With an empty table the session and location fields keep their null defaults and
		// requests still go out.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
			source_person = zm_userList.get(0).getId();
			source_area = zm_userList.get(0).getCounty();
			source_city = zm_userList.get(0).getCity();
			source_province = zm_userList.get(0).getProvince();
		}
		// Camera output and Durban crops are both written here, so the folder has to exist before
		// either is started.
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		rg = (RadioGroup) findViewById(R.id.rg);
		rb_male = (RadioButton) findViewById(R.id.male);
		rb_femle = (RadioButton) findViewById(R.id.femle);
		// Any checked id other than the male button is treated as female, so str_xingbie always
		// holds one of the two strings once a choice is made.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				if (checkedId == R.id.male) {
					str_xingbie = "男";
				} else {
					str_xingbie = "女";
				}
			}
		});

		iv_input_layout2 = (ImageView) findViewById(R.id.iv_input_layout2);
		iv_input_layout2.setOnClickListener(this);

		layout_shenfenzheng = (LinearLayout) findViewById(R.id.layout_shenfenzheng);
		text_paizhao = (TextView) findViewById(R.id.text_paizhao);

		text_name = (EditText) findViewById(R.id.text_name);
		text_ethnic = (EditText) findViewById(R.id.text_mingzu);
		text_shenfenzhenghao = (EditText) findViewById(R.id.text_shenfenzhenghao);
		text_hujidi = (EditText) findViewById(R.id.text_hujidi);
		text_juzhudi = (EditText) findViewById(R.id.text_juzhudi);
		text_tel = (EditText) findViewById(R.id.text_tel);
		text_chepaihao = (EditText) findViewById(R.id.text_chepaihao);
		text_shanghuleixing = (EditText) findViewById(R.id.text_shanghuleixing);

		// Starts every field empty; faceaddpicTask clears them the same way after a successful
		// submit.
		text_name.setText("");
		text_shenfenzhenghao.setText("");
		text_hujidi.setText("");
		text_juzhudi.setText("");
		text_tel.setText("");
		text_chepaihao.setText("");
		text_shanghuleixing.setText("");
		text_ethnic.setText("");

		// These focus listeners only record which field was focused last; nothing resets flag when
		// focus leaves, so dictation targets the most recently focused field.
		text_ethnic.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					flag = "text_ethnic";
				}
			}
		});

		text_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					flag = "text_name";
				}
			}
		});

		text_shenfenzhenghao
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							flag = "text_shenfenzhenghao";
						}
					}
				});

		text_hujidi.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					flag = "text_hujidi";
				}
			}
		});

		text_juzhudi.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					flag = "text_juzhudi";
				}
			}
		});

		text_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					flag = "text_tel";
				}
			}
		});

		text_chepaihao.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					flag = "text_chepaihao";
				}
			}
		});

		text_shanghuleixing
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							flag = "text_shanghuleixing";
						}
					}
				});

		// Face photo slot; tapping it opens the photo popup with photoFlag "renxiang".
		iv_input_layout = (ImageView) findViewById(R.id.iv_input_layout);

		button_tijiao = (Button) findViewById(R.id.button_tijiao);
		btn_fab = (Button) findViewById(R.id.btn_keyirenyuan);

		button_tijiao.setOnClickListener(this);
		btn_fab.setOnClickListener(this);
		text_paizhao.setOnClickListener(this);
		dialogLoading = new HkDialogLoading(this);

		iv_input_layout.setOnClickListener(this);
		// popLeft is still null here, so this call builds the popup and wires its buttons to
		// onClick.
		popLeft();

		mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
		mProgressBar2 = (ProgressBar) findViewById(R.id.pb_progress2);

		voice = new Voice(this);

		// Looks up the DAO again; loginDao is what onResume and the 306 handlers use.
		daoSession = GreenDaoManager.getInstance().getSession();
		loginDao = daoSession.getLoginDao();
	}

	@Override
	public void onClick(View v) {
		// Validation pattern: any failed check sets cancel and the view to focus, and no request
		// is sent.
		boolean cancel = false;
		View focusView = null;
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_quxiao:
			popLeft.dismiss();
			break;
		// Gallery choice: photoFile gets a fresh name, but the gallery branch of onActivityResult
		// crops the picked image's own path instead of this file.
		case R.id.getImage:
			path2 = UUID.randomUUID().toString() + ".jpg";
			photoFile = new File(photoDir, path2);
			// 直接从相册获取
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PHOTOZOOM);
			popLeft.dismiss();
			break;
		case R.id.pai_image:
			path2 = UUID.randomUUID().toString() + ".jpg";
			photoFile = new File(photoDir, path2);
			// FileProvider needs a provider declared with the authority package name +
			// ".provider"; the camera writes the full-size photo to photoFile through this URI.
			Uri imageUri = FileProvider.getUriForFile(AddKeYiRenYuanActivity.this,
					getApplicationContext().getPackageName() + ".provider", photoFile);
			// 调用系统的拍照功能
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

			startActivityForResult(intent, PHOTOHRAPH);
			popLeft.dismiss();
			break;

		// Submit: only the name is required; then the network must be available and a face photo
		// must have uploaded, in that order, before addSuspectTask runs.
		case R.id.button_tijiao:
			// 存储值
			str_name = text_name.getText().toString().trim();
			str_shenfenzhenghao = text_shenfenzhenghao.getText().toString()
					.trim();
			str_hujidi = text_hujidi.getText().toString().trim();
			str_juzhudi = text_juzhudi.getText().toString().trim();
			str_tel = text_tel.getText().toString().trim();
			str_ethnic = text_ethnic.getText().toString().trim();
			str_chepaihao = text_chepaihao.getText().toString().trim();
			str_shanghuleixing = text_shanghuleixing.getText().toString()
					.trim();

			// 检查姓名是否为空
			if (TextUtils.isEmpty(str_name)) {
				text_name.setError(getString(R.string.error_field_required));
				focusView = text_name;
				cancel = true;
			}

			if (cancel) {
				focusView.requestFocus();
			} else {
				if (DialogUtil.isNetworkAvailable(this)) {
					// Imageflag is set only by a successful face upload and cleared only after a
					// successful final addpic, so each submit needs a fresh face photo.
					if ("true".equals(Imageflag)) {
						addSuspectTask();

					} else {
						Util.showToast(this, "请上传嫌疑人照片");
					}
				} else {
					Util.showToast(this, "当前没有可用网络");
				}
			}
			break;
		// Starts dictation into whichever field flag names; with flag still empty (no field
		// focused yet) nothing happens.
		case R.id.btn_keyirenyuan:
			if ("text_name".equals(flag)) {
				voice._openVoice(text_name);
			}
			if ("text_ethnic".equals(flag)) {
				voice._openVoice(text_ethnic);
			}
			if ("text_shanghuleixing".equals(flag)) {
				voice._openVoice(text_shanghuleixing);
			}
			if ("text_hujidi".equals(flag)) {
				voice._openVoice(text_hujidi);
			}
			if ("text_juzhudi".equals(flag)) {
				voice._openVoice(text_juzhudi);
			}

			if ("text_tel".equals(flag)) {
				voice._openVoice(text_tel);
			}
			if ("text_chepaihao".equals(flag)) {

				voice._openVoice(text_chepaihao);
			}

			if ("text_shanghuleixing".equals(flag)) {

				voice._openVoice(text_shanghuleixing);
			}
			break;
		case R.id.iv_input_layout:

			// photoFlag has to be set before the popup opens, because every later result and
			// upload handler reads it to pick the target slot.
			photoFlag = "renxiang";
			// 设置layout在PopupWindow中显示的位置
			popLeft.showAtLocation(
					(View) findViewById(R.id.layout_market_feedback),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
			break;

		case R.id.iv_input_layout2:

			// Same popup, but later handlers route results to the ID-card slot, its 1.5 crop ratio
			// and OCR.
			photoFlag = "shenfen";

			// 设置layout在PopupWindow中显示的位置
			popLeft.showAtLocation(
					(View) findViewById(R.id.layout_market_feedback),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					0);
			break;

		case R.id.text_paizhao:

			// Toggles the ID-card section: "true" means hidden, so the first tap shows it and sets
			// the flag to "false".
			if ("true".equals(paiZhaoFlag)) {
				paiZhaoFlag = "false";
				layout_shenfenzheng.setVisibility(View.VISIBLE);
			} else {
				paiZhaoFlag = "true";
				layout_shenfenzheng.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Routes results: camera and gallery both lead to a Durban crop, and the crop result (code 3)
	 * either uploads the face or runs OCR on the ID card.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果返回码为0 直接返回
		if (resultCode == NONE) {
			return;
		}

		// 拍照返回后裁剪拍摄的照片
		if (requestCode == PHOTOHRAPH) {
			if ("renxiang".equals(photoFlag)) {
				// Ratio picks the crop shape: for "shenfen", aspectRatio(1.5, 1) gives a landscape
				// card, for example 600 by 400 pixels; for "renxiang" it is square.
				paizhao = (float) 1.0;
			}
			if ("shenfen".equals(photoFlag)) {
				paizhao = (float) 1.5;
			}
			MLog.i("photoFile",
					"123-1---" + Uri.fromFile(photoFile).getPath());
			// 剪切图片
			Durban.with(this)
					// 设置请求标志
					.requestCode(3)

					// 设置状态栏颜色。
					.statusBarColor(
							ContextCompat.getColor(this, R.color.colorPrimary))

					// 设置标题栏颜色。
					.toolBarColor(
							ContextCompat.getColor(this, R.color.colorPrimary))

					// 设置导航栏颜色。
					.navigationBarColor(
							ContextCompat.getColor(this, R.color.colorPrimary))

					// 设置图片最大的尺寸。
					.maxWidthHeight(1000, 500)
					// 临时生成的图片的存放地址
					.outputDirectory(photoDir.getAbsolutePath())

					// 设置图片的原始路径。
					.inputImagePaths(Uri.fromFile(photoFile)
							.getPath())
					// 设置裁剪的宽高比。
					.aspectRatio(paizhao, (float) 1)

					// 开始裁剪。
					.start();
		}

		// Gallery and crop results need the Intent; anything that reaches here without one is
		// ignored.
		if (data == null) {
			return;
		}
		String path;
		if (requestCode == PHOTOZOOM) {
			// MiPictureHelper turns the content URI into a file path, because Durban takes file
			// paths rather than URIs.
			path = MiPictureHelper.getPath(this, data.getData());
			System.out.println("图片路径 -->> " + path);

			if ("renxiang".equals(photoFlag)) {
				paizhao = (float) 1.0;
			}
			if ("shenfen".equals(photoFlag)) {
				paizhao = (float) 1.5;
			}
			Durban.with(this)
					// 设置请求标志
					.requestCode(3)

					// 设置状态栏颜色。
					.statusBarColor(
							ContextCompat.getColor(this, R.color.colorPrimary))

					// 设置标题栏颜色。
					.toolBarColor(
							ContextCompat.getColor(this, R.color.colorPrimary))

					// 设置图片最大的尺寸。
					.maxWidthHeight(1000, 500)

					// 设置导航栏颜色。
					.navigationBarColor(
							ContextCompat.getColor(this, R.color.colorPrimary))

					// 临时生成的图片的存放地址
					.outputDirectory(photoDir.getAbsolutePath())

					// 设置图片的原始路径。
					.inputImagePaths(path)

					// 设置裁剪的宽高比。
					.aspectRatio(paizhao, (float) 1)

					// 开始裁剪。
					.start();

		}

		// Both crop calls use request code 3, so this branch receives the crop from either source.
		if (requestCode == PHOTORESOULT) {

			// ArrayList中存储的是图片地址的String。
			ArrayList<String> result = Durban.parseResult(data);

			// Only the first cropped path is used, since a single input image was given.
			filePath = result.get(0);
			if ("renxiang".equals(photoFlag)) {
				// Face crop is shown in its slot, then posted by executeUpload, which needs
				// filePath set first.
				DefaultAlbumLoader.getInstance().loadImage(iv_input_layout, filePath, 500, 500);
				executeUpload();

			}
			if ("shenfen".equals(photoFlag)) {
				// ID-card crop is read locally by Baidu OCR as the front side; this path does not
				// call executeUpload.
				DefaultAlbumLoader.getInstance().loadImage(iv_input_layout2,filePath, 650, 1200);
				recIDCard("front", filePath);
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Sends the image to Baidu OCR with direction detection and quality 20; on success the
	 * front-side name, ethnicity, gender, ID number and address are written into the form, and on
	 * error a fixed hint dialog asks whether the photo shows the card front.
	 */
	private void recIDCard( final String idCardSide, String filePath) {
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(idCardSide);
		// 设置方向检测
		param.setDetectDirection(true);
		param.setImageQuality(20);

		// 调用身份证识别服务
		OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				if (result != null) {
					if ("front".equals(idCardSide)) {
						text_name.setText(result.getName().getWords());
						text_ethnic.setText(result.getEthnic().getWords());
						System.out.println("xingbie==="+result.getGender().getWords());
						// Any gender other than "男" checks the female button; str_xingbie gets the
						// OCR text in both cases.
						if("男".equals(result.getGender().getWords())){
							rb_male.setChecked(true);
							str_xingbie = result.getGender().getWords();
						}else{
							rb_femle.setChecked(true);
							str_xingbie = result.getGender().getWords();
						}

						text_shenfenzhenghao.setText(result.getIdNumber().getWords());

						text_hujidi.setText(result.getAddress().getWords());
					}

				}
			}

			@Override
			public void onError(OCRError error) {
				showErrorMessageDialog(idCardSide);
			}
		});
	}
	private void showErrorMessageDialog(String title) {

		// The positive button's handler is empty, so the dialog only informs.
		final CommonDialog.Builder builder = new CommonDialog.Builder(this, 1, false);
		builder.setTitle("提示");
		builder.setMessage("识别出错！请确认是身份证正面吗？");
		builder.setPositiveButton("确定", new View.OnClickListener(){
			@Override
			public void onClick(View v) {

			}
		});
		builder.show();
	}
	/**
	 * Multipart POST of the cropped image to uploadPic under the cancel sign "image"; progress
	 * goes to mOnUploadListener and the reply is read in onSucceed below.
	 */
	private void executeUpload() {

		Request<String> request = NoHttp.createStringRequest(
				AppConfig.getFaceUrl() + "uploadPic", RequestMethod.POST);

		MLog.i("filePath", filePath);
		// filePath must already hold the cropped path; the crop result handler sets it just before
		// calling here.
		FileBinary fileBinary = new FileBinary(new File(filePath));
		fileBinary.setUploadListener(0, mOnUploadListener);

		request.add("file", fileBinary);

		request.setCancelSign("image");
		requestQueue.add(0, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
				MLog.i("fileUploadingTask", "---onStart---");
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					JSONObject obj = new JSONObject(response.get());

					String resultCode = obj.get("code").toString();
					MLog.i("photoFile", obj.toString());
					String message = obj.get("message").toString();
					// Code "200": photoFlag as it is when the reply arrives decides which pair is
					// stored; the face pair also sets Imageflag, which unlocks submit.
					if ("200".equals(resultCode)) {
						if ("renxiang".equals(photoFlag)) {
							renurl = obj.get("url").toString();
							renphoto = obj.get("photo").toString();
							Imageflag = "true";
						}
						// For the ID-card slot the stored URL and name are joined in idcardTask,
						// which is started only from here.
						if ("shenfen".equals(photoFlag)) {
							shenurl = obj.get("url").toString();
							shenphoto = obj.get("photo").toString();
							idcardTask();
						}
						Util.showToast(AddKeYiRenYuanActivity.this, message);

					} else {

						Util.showToast(AddKeYiRenYuanActivity.this, message);
						// Code "306" means the stored login is no longer accepted: local rows are
						// deleted and the user is sent back to LoginActivity.
						if ("306".equals(resultCode)) {
							loginDao.deleteAll();
							Intent intent = new Intent(
									AddKeYiRenYuanActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
				} catch (Exception e) {

				}
				MLog.i("photoFile", "----" + renurl + "----" + renphoto
						+ "----" + shenurl + "----" + shenphoto);
				dialogLoading.cancel();
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				// Failure shows the exception message in a dialog; the button handler is empty, so
				// tapping it only closes the dialog.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						AddKeYiRenYuanActivity.this);
				dialog.setTitle(R.string.request_failed);
				dialog.setMessage(response.getException().getMessage());
				dialog.setPositiveButton(R.string.know,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				dialog.show();
			}

			@Override
			public void onFinish(int what) {
				MLog.i("fileUploadingTask", "---onFinish---");
			}
		});
	}

	/**
	 * Upload callbacks; progress goes to the bar of the slot named by photoFlag.
	 */
	private OnUploadListener mOnUploadListener = new OnUploadListener() {

		@Override
		public void onStart(int what) {
			MLog.i(R.string.upload_start);
		}

		@Override
		public void onCancel(int what) {
			MLog.i(R.string.upload_cancel);
		}

		@Override
		public void onProgress(int what, int progress) {
			if("renxiang".equals(photoFlag)){
				mProgressBar.setProgress(progress);
			}
			if("shenfen".equals(photoFlag)){
				mProgressBar2.setProgress(progress);
			}

		}

		@Override
		public void onFinish(int whatt) {
			MLog.i(R.string.upload_succeed);
			// Reattaches this activity as the submit button's click listener once the upload
			// finishes.
			button_tijiao.setOnClickListener(AddKeYiRenYuanActivity.this);
		}

		@Override
		public void onError(int what, Exception exception) {
			MLog.i(R.string.upload_error);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the session on return to the screen, so requests sent afterwards use the latest
		// stored session, for example one saved by LoginActivity.
		zm_userList = loginDao.queryBuilder().list();
		if (zm_userList.size() > 0) {
			session = zm_userList.get(0).getmSession();
		}
	}

	/**
	 * First step of submit: builds the person record plus device and session data, sends it as
	 * signed JSON, and on code "200" passes the returned data (the new person's id) to addpicTask.
	 */
	private void addSuspectTask() {
		// Unix time in whole seconds as a string, e.g. 123456789012 ms becomes "123456789"; the
		// same value is sent and mixed into the checksum.
		String current_time = "" + System.currentTimeMillis() / 1000L;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("source_province", source_province);
		maps.put("source_city", source_city);
		maps.put("source_area", source_area);
		maps.put("source_person", source_person);

		maps.put("name", str_name);
		maps.put("gender", str_xingbie);
		maps.put("cardid", str_shenfenzhenghao);
		maps.put("domicile", str_hujidi);
		maps.put("residence", str_juzhudi);
		maps.put("tel", str_tel);
		maps.put("ethnic", str_ethnic);
		maps.put("vehicle", str_chepaihao);
		maps.put("business", str_shanghuleixing);

		maps.put("imei", Utils.getDeviceId(this));
		maps.put("version", Utils.getVersionNo(this));
		maps.put("session", session);

		// The JSON string is both sent as app_data and hashed for the checksum, so any change to
		// the map changes the signature.
		String jsonData = ConvertJson.simpleMapToJsonStr(maps);
		Request<String> request = NoHttp.createStringRequest(
				AppConfig.getFaceUrl() + "addSuspect",
				RequestMethod.GET);
		MLog.i("photoFile", AppConfig.getFaceUrl() + "addSuspect"
				+ "?check_app_time=" + current_time);
		request.add("app_data", jsonData.toString());
		request.add("check_app_time", current_time);
		// Checksum is SHA-1 of app secret + MD5(app_data JSON) + the seconds timestamp.
		request.add(
				"checksum",
				Utils.getSha1((AppConfig.getInstance().getAppSecret())
						+ MD5Util.toMD5(jsonData.toString()) + current_time));
		request.add("AppKey", AppConfig.getInstance().AppKey);
		// The custom SSL socket factory is applied only when SSLContextUtil returns a context;
		// otherwise the request keeps NoHttp's default.
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null) {
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}

		requestQueue.add(0, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {

				try {
					JSONObject obj_data = new JSONObject(response.get()
							.toString());
					MLog.i("photoFile", obj_data.toString());
					String message = obj_data.get("message").toString();
					String resultCode = obj_data.get("code").toString();
					// Only "200" continues the chain; other codes show the server message, and
					// "306" also logs the user out.
					if ("200".equals(resultCode)) {
						// 调用人脸增加图片上传接口
						addpicTask(obj_data.get("data").toString());
					} else {
						Util.showToast(AddKeYiRenYuanActivity.this, message);
						if ("306".equals(resultCode)) {
							loginDao.deleteAll();
							Intent intent = new Intent(
									AddKeYiRenYuanActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AddKeYiRenYuanActivity.this, "JSON解析错误1",
							Toast.LENGTH_LONG).show();
				}
				dialogLoading.cancel();

			}

			@Override
			public void onFailed(int what, Response<String> response) {
				// Network errors are turned into user messages by exceptionMsg; the loading dialog
				// is closed so the screen is usable again.
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"
						+ exception.toString());
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	/**
	 * Second step: links the uploaded face (renurl, renphoto) to the person id, then passes the
	 * reply's person, url, photo and faceid to faceaddpicTask.
	 */
	private void addpicTask(final String person) {
		String current_time = "" + System.currentTimeMillis() / 1000L;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("person", person);
		maps.put("url", renurl);
		maps.put("photo", renphoto);
		maps.put("imei", Utils.getDeviceId(this));
		maps.put("version", Utils.getVersionNo(this));
		maps.put("session", session);

		String jsonData = ConvertJson.simpleMapToJsonStr(maps);
		Request<String> request = NoHttp.createStringRequest(
				AppConfig.getFaceUrl() + "face_upload",
				RequestMethod.GET);
		MLog.i("photoFile", AppConfig.getFaceUrl() + "face_upload"
				+ "?check_app_time=" + current_time);
		request.add("app_data", jsonData.toString());
		request.add("check_app_time", current_time);
		request.add(
				"checksum",
				Utils.getSha1((AppConfig.getInstance().getAppSecret())
						+ MD5Util.toMD5(jsonData.toString()) + current_time));

		request.add("AppKey", AppConfig.getInstance().AppKey);
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null) {
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}
		requestQueue.add(0, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {

					MLog.i("photoFile", response.toString());
					JSONObject obj_data = new JSONObject(response.get()
							.toString());
					MLog.i("photoFile", obj_data.toString());
					String resultCode = obj_data.get("code").toString();
					String message = obj_data.get("message").toString();
					// All four keys are read before the code is checked, so a reply missing any of
					// them ends in the catch with a parse-error toast even when the code is not
					// "200".
					String url = obj_data.get("url").toString();
					String photo = obj_data.get("photo").toString();
					if ("200".equals(resultCode)) {
						// 调用人脸addpic
						faceaddpicTask(obj_data.get("person").toString(), url, photo,obj_data.get("faceid").toString());
					} else {

						Toast.makeText(AddKeYiRenYuanActivity.this, message,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AddKeYiRenYuanActivity.this, "JSON解析错误",
							Toast.LENGTH_LONG).show();
				}
				dialogLoading.cancel();

			}

			@Override
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"
						+ exception.toString());
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	/**
	 * Last step: registers the face under suspectid with faceid as code; the photo field takes
	 * renphoto, and the photo argument is only logged.
	 */
	private void faceaddpicTask(final String suspectId,final String url,final String photo,final String faceid) {
		String current_time = "" + System.currentTimeMillis() / 1000L;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("suspectid", suspectId);
		maps.put("code",faceid);
		maps.put("photo", renphoto);
		maps.put("url", url);
		maps.put("imei", Utils.getDeviceId(this));
		maps.put("version", Utils.getVersionNo(this));
		maps.put("session", session);

		String jsonData = ConvertJson.simpleMapToJsonStr(maps);
		Request<String> request = NoHttp.createStringRequest(
				AppConfig.getFaceUrl() + "addpic",
				RequestMethod.GET);
		MLog.i("photoFile", AppConfig.getFaceUrl() + "addpic"
				+ "?check_app_time=" + current_time);
		request.add("app_data", jsonData.toString());
		request.add("check_app_time", current_time);
		request.add(
				"checksum",
				Utils.getSha1((AppConfig.getInstance().getAppSecret())
						+ MD5Util.toMD5(jsonData.toString()) + current_time));
		request.add("AppKey", AppConfig.getInstance().AppKey);
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null) {
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}

		requestQueue.add(0, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
				MLog.i("photoFile", faceid+"----"+url+"---"+photo);

			}
			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					JSONObject obj_data = new JSONObject(response.get()
							.toString());
					MLog.i("photoFile", obj_data.toString());
					String resultCode = obj_data.get("code").toString();
					// Success resets the form to its starting state, including clearing Imageflag,
					// so the next person needs a new face upload.
					if ("200".equals(resultCode)) {

						Util.showToast(AddKeYiRenYuanActivity.this, obj_data.get("message").toString());
						text_name.setText("");
						text_shenfenzhenghao.setText("");
						text_hujidi.setText("");
						text_juzhudi.setText("");
						text_tel.setText("");
						text_ethnic.setText("");
						text_chepaihao.setText("");
						text_shanghuleixing.setText("");
						Imageflag = "";
						mProgressBar.setProgress(0);
						rb_male.setChecked(true);
						iv_input_layout2.setImageResource(R.drawable.sfz1);
						iv_input_layout.setImageResource(R.drawable.renlian);

					} else if ("306".equals(obj_data.get("code").toString())) {
						loginDao.deleteAll();
						Intent intent = new Intent(AddKeYiRenYuanActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}
					dialogLoading.cancel();
				} catch (Exception e) {
					dialogLoading.cancel();
					e.printStackTrace();
					Toast.makeText(AddKeYiRenYuanActivity.this, "JSON解析错误",
							Toast.LENGTH_LONG).show();
				}
				dialogLoading.cancel();
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"
						+ exception.toString());
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	/**
	 * Maps NoHttp error types to string resources shown by the project's Toast helper; unmatched
	 * types are logged with str as a tag and shown as an unknown error.
	 */
	public void exceptionMsg(Exception exception, String str) {
		if (exception instanceof NetworkError) {
			com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(AddKeYiRenYuanActivity.this,
					R.string.error_please_check_network);
		} else if (exception instanceof TimeoutError) {
			com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(AddKeYiRenYuanActivity.this, R.string.error_timeout);
		} else if (exception instanceof UnKnownHostError) {
			com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(AddKeYiRenYuanActivity.this,
					R.string.error_not_found_server);
		} else if (exception instanceof URLError) {
			com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(AddKeYiRenYuanActivity.this, R.string.error_url_error);
		} else if (exception instanceof NotFoundCacheError) {
			com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(AddKeYiRenYuanActivity.this,
					R.string.error_not_found_cache);
		} else if (exception instanceof ProtocolException) {
			com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(AddKeYiRenYuanActivity.this,
					R.string.error_system_unsupport_method);
		} else {
			MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()
					+ "---" + str);
			com.lanvitor.yiqingbao.activity.eqbui.utils.Toast.show(AddKeYiRenYuanActivity.this, R.string.error_unknow);
		}
	}

	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		CursorLoader loader = new CursorLoader(AddKeYiRenYuanActivity.this,
				contentUri, proj, null, null, null);
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * 自定义菜单弹出框
	 */
	private void popLeft() {
		// Builds the photo popup on the first call; if it already exists and is showing, the call
		// dismisses it instead.
		if (popLeft != null && popLeft.isShowing()) {
			popLeft.dismiss();
		} else {
			layoutLeft = getLayoutInflater().inflate(R.layout.pop_menulist,
					null);
			pai_image = (Button) layoutLeft.findViewById(R.id.pai_image);
			getImage = (Button) layoutLeft.findViewById(R.id.getImage);
			btn_quxiao = (Button) layoutLeft.findViewById(R.id.btn_quxiao);
			getImage.setOnClickListener(this);
			pai_image.setOnClickListener(this);
			btn_quxiao.setOnClickListener(this);
			// Full-screen popup; the menu buttons are routed to this activity's onClick by their
			// ids.
			popLeft = new PopupWindow(layoutLeft,
					FrameLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			popLeft.setAnimationStyle(R.style.popup_window_anim);
			// Translucent ARGB background; PopupWindow needs a background drawable for outside
			// touches to be delivered.
			popLeft.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#80000000")));
			popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popLeft.setTouchable(true); // 设置PopupWindow可触摸
			popLeft.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
			// A focusable popup receives key events, so the back key closes it rather than the
			// activity.
			popLeft.setFocusable(true);

			// Tapping the background area around the menu closes the popup.
			layout_pop_close = (LinearLayout) layoutLeft
					.findViewById(R.id.layout_left_close);
			layout_pop_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popLeft.dismiss();
				}
			});

			// Touches reported as outside the popup window close it and are consumed.
			popLeft.setTouchInterceptor(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popLeft.dismiss();
						return true;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Sends the ID-card image location to the server's idcard endpoint and, on "200", fills name,
	 * ethnicity, gender, ID number and address from data.face.
	 */
	private void idcardTask() {
		String current_time = "" + System.currentTimeMillis() / 1000L;
		Map<String, String> maps = new HashMap<String, String>();
		// The front image is sent as URL and file name joined, with an empty back side.
		maps.put("face", shenurl + shenphoto);
		maps.put("back", "");
		maps.put("imei", Utils.getDeviceId(this));
		maps.put("version", Utils.getVersionNo(this));
		maps.put("session", session);

		String jsonData = ConvertJson.simpleMapToJsonStr(maps);
		Request<String> request = NoHttp.createStringRequest(
				AppConfig.getFaceUrl() + "idcard",
				RequestMethod.GET);
		MLog.i("photoFile", AppConfig.getFaceUrl() + "idcard"
				+ "?check_app_time=" + current_time);

		request.add("app_data", jsonData.toString());
		request.add("check_app_time", current_time);
		request.add(
				"checksum",
				Utils.getSha1((AppConfig.getInstance().getAppSecret())
						+ MD5Util.toMD5(jsonData.toString()) + current_time));
		request.add("AppKey", AppConfig.getInstance().AppKey);
		SSLContext sslContext = SSLContextUtil.getSSLContext();
		if (sslContext != null) {
			request.setSSLSocketFactory(sslContext.getSocketFactory());
		}

		requestQueue.add(0, request, new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
				dialogLoading.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				try {
					MLog.i("photoFile", response.get().toString());
					JSONObject obj_data = new JSONObject(response.get()
							.toString());
					MLog.i("photoFile", obj_data.toString());

					String resultCode = obj_data.get("code").toString();
					String message = obj_data.get("message").toString();
					if ("200".equals(resultCode)) {
						JSONObject photo = obj_data.getJSONObject("data")
								.getJSONObject("face");
						text_name.setText(photo.get("name").toString());
						text_ethnic.setText(photo.get("nationality")
								.toString());
						// Only the radio button is set here; its change listener then updates
						// str_xingbie, and any value other than "男" selects female.
						if ("男".equals(photo.get("sex").toString())) {
							rb_male.setChecked(true);
						} else {
							rb_femle.setChecked(true);
						}
						text_shenfenzhenghao.setText(photo.get("num")
								.toString());

						text_hujidi.setText(photo.get("address")
								.toString());

						Util.showToast(AddKeYiRenYuanActivity.this, message);

					} else {

						Util.showToast(AddKeYiRenYuanActivity.this, message);
						if ("306".equals(resultCode)) {
							loginDao.deleteAll();
							Intent intent = new Intent(
									AddKeYiRenYuanActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(AddKeYiRenYuanActivity.this, "JSON解析错误1",
							Toast.LENGTH_LONG).show();
				}
				dialogLoading.cancel();

			}

			@Override
			public void onFailed(int what, Response<String> response) {
				Exception exception = response.getException();
				exceptionMsg(exception, "updateTask");
				dialogLoading.cancel();
				MLog.i("LoginActivity", "UserInfoTask-onFailed-"
						+ exception.toString());
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The ActionBar up arrow, enabled in onCreate, closes this screen.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels queued and running requests and stops the queue's threads, so no response
		// handler runs after the activity is gone.
		requestQueue.cancelAll();
		requestQueue.stop();
		finish();
	}
}
