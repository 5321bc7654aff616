/*
 * Shows two server-provided pictures for one record, and keeps a grid of local pictures the user
 * adds from the camera or the gallery. When the view is built, the fragment reads the saved login,
 * sends a signed GET request through the host activity's request queue, and loads the returned
 * photo and image URLs into two rounded image views. Tapping either view opens a pager over the
 * same two URLs. Tapping a grid cell past the listed entries opens a bottom sheet for the camera
 * or the gallery. Chosen pictures are compressed, handed to a worker thread, and then passed back
 * through a Handler to the UI thread, which appends them to the grid.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.AbsPlatform;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.XkzNumberedAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetail01Activity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as the grid's item-click listener. Its view setup assumes the host activity is a
 * XuKeZhengDetail01Activity, because it casts the host and uses that activity's request queue.
 */
public class FragmentTheParcelQuerySerch03 extends Fragment implements MyItemClickListener, LazyFragmentPagerAdapter.Laziable {

    private View view;
    private XuKeZhengDetail01Activity xuKeZhengDetail01Activity;
    private HkDialogLoading dialogLoading;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with xkzNumberedAdapter. Each entry maps "path" to a local file path and
     * "isUpload" to a status text, and entries are only ever appended, by photoPath.
     */
    private List<HashMap<String, String>> datas;
    private XkzNumberedAdapter xkzNumberedAdapter;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Filled from the local Login table in onCreateView. Only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Sent as "session" in the request. It stays empty when no login row exists.
     */
    private String session = "";
    /**
     * Keeps "2" unless a stored login row supplies a role.
     */
    private String role = "2";
    private String role_province = "";
    private Dialog dialog;
    /**
     * Camera output target. It is set in camera() and read back in onActivityResult, so both must
     * run on the same fragment instance.
     */
    private File tempFile;
    private File compressedImage;
    private final int PHOTO_REQUEST_CAREMA = 1;// 拍照本地
    private final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择本地
    /**
     * Folder on external storage used both for camera captures and as the Luban output folder.
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/eqb/photo/";
    // 保存到本地的图片名
    private final String PHOTO_FILE_NAME = "photo.jpg";
    /**
     * Created on demand by camera() through mkdirs before each capture.
     */
    private File dir = new File(IMAGE_DIR);
    /**
     * Record id sent to search_detail. It comes from getInstance or from the arguments Bundle.
     */
    private String detailsid;
    /**
     * Holds the photo URL at index 0 and the image URL at index 1. This order matches the
     * image_index each image view passes to ImagePagerActivity.
     */
    private List<String> urlList = new ArrayList<String>();

    private RoundedImageView line_item_plateImagePath2;
    private RoundedImageView line_item_plateImagePath3;
    /**
     * These three hold the last values parsed from the first data element of the search_detail
     * reply. A URL is built as url_head followed by photo or image.
     */
    private String image = "";
    private String photo = "";
    private String url_head = "";

    /**
     * The empty constructor lets the system rebuild the fragment. In that case detailsid comes
     * back only through onCreate.
     */
    public FragmentTheParcelQuerySerch03() {
    }

    /**
     * detailsid is kept in a field and in the arguments Bundle. An instance rebuilt through the
     * empty constructor reads it back in onCreate.
     */
    public static FragmentTheParcelQuerySerch03 getInstance(String detailsid) {
        FragmentTheParcelQuerySerch03 sf = new FragmentTheParcelQuerySerch03();
        sf.detailsid = detailsid;
        Bundle args = new Bundle();
        args.putString("detailsid", detailsid);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores detailsid after re-creation. A fragment made without getInstance keeps a null
        // id.
        if (getArguments() != null) {
            detailsid = getArguments().getString("detailsid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, so the container adds the view itself.
        view = inflater.inflate(R.layout.fragment_theparcelqueryserch03, container, false);

        dialogLoading = new HkDialogLoading(getActivity());

        line_item_plateImagePath2 = (RoundedImageView) view.findViewById(R.id.line_item_plateImagePath2);
        line_item_plateImagePath3 = (RoundedImageView) view.findViewById(R.id.line_item_plateImagePath3);
        // Opens the pager at index 0, the photo URL. If the request has not succeeded yet, urlList
        // is empty.
        line_item_plateImagePath2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) urlList);
                intent.putExtra("image_index", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            }
        });
        // Opens the pager at index 1, the image URL.
        line_item_plateImagePath3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) urlList);
                intent.putExtra("image_index", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            }
        });

        dialogLoading = new HkDialogLoading(getActivity());
        // Throws ClassCastException if the fragment sits in any other activity.
        // selectdoubtexpressTask depends on this reference for its queue and cancel sign.
        xuKeZhengDetail01Activity = (XuKeZhengDetail01Activity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row. With zero rows, session stays empty and role stays "2".
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_province = zm_userList.get(0).getRole_province();
        }
        // A fresh empty list on each view creation, so pictures added earlier are not kept when
        // the view is rebuilt.
        datas = new ArrayList<>();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        MarginDecoration itemDecoration = new MarginDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        // Three columns. For example, a fourth entry starts the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // The adapter and this fragment share the same datas list. photoPath changes it in place
        // and then notifies the adapter.
        xkzNumberedAdapter = new XkzNumberedAdapter(datas, getActivity());
        xkzNumberedAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(xkzNumberedAdapter);

        AppConfig.getInstance();
        AppConfig.getAppSecret();

        // Starts the network load as soon as the view is built. The image views are filled later,
        // inside onSucceed.
        selectdoubtexpressTask();

        return view;
    }

    @Override
    public void onItemClick(View view, int postion) {
        // A position inside datas is an existing picture and only shows a toast. Any position at
        // or past datas.size() opens the picker. For example, with two entries, position 2 opens
        // the dialog.
        if (datas != null && postion < datas.size()) {
            Toast.makeText(getActivity(), "----1-----", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "----2-----", Toast.LENGTH_SHORT).show();
            showdialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds the signed search_detail request and handles its reply. The reply fills urlList and
     * the two image views, and code 306 sends the user back to login.
     */
    private void selectdoubtexpressTask() {
        // The timestamp is in seconds, so 1234567 ms becomes "1234". The same string is sent and
        // also fed into the checksum, so both must use this one value.
        long time = System.currentTimeMillis() / 1000;
        String check_app_time = time + "";
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        // String concatenation turns a null detailsid into the text "null" instead of throwing.
        map.put("detailsid", "" + detailsid);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String data = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        String requestUrl = AppConfig.getSerachUrl() + "search_detail";
        MLog.i("1111", requestUrl);
        Request<String> request = NoHttp.createStringRequest(requestUrl, RequestMethod.GET);
        request.add("app_data", data.toString());
        request.add("check_app_time", check_app_time);
        // 校验码：sha1(秘钥 + md5(app_data) + 时间戳)
        AppConfig.getInstance();
        // The checksum is the SHA-1 of the secret, then the MD5 of the exact app_data string, then
        // the timestamp. Changing any request field after this line without recomputing the
        // checksum makes it not match.
        String checksum = Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(data.toString()) + check_app_time);
        request.add("checksum", checksum);
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // If no SSLContext is available, the request keeps the library's default socket factory.
        if (sslContext != null) {
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(socketFactory);
        }

        // Tags the request with the host activity, so that activity can cancel it through its
        // queue.
        request.setCancelSign(xuKeZhengDetail01Activity);
        // Uses "what" 0. The listener ignores "what", so the callbacks here do not depend on its
        // value.
        xuKeZhengDetail01Activity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                // Every path that follows cancels this dialog: the success branches, the catch
                // block, onFailed and onFinish.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject + "");
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only "200" fills the pictures. Any other code shows the server's message,
                    // and "306" also logs the user out.
                    if ("200".equals(code)) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Cleared before refilling, so a 200 reply with an empty data array leaves
                        // the pager with no URLs.
                        urlList.clear();
                        // Only the first element of data is used.
                        if (data.length() > 0) {
                            JSONObject jstep = data.getJSONObject(0);
                            image = jstep.get("image").toString().trim();
                            photo = jstep.get("photo").toString().trim();
                            url_head = jstep.get("url_head").toString().trim();

                            // The order here fixes the pager indexes: the photo goes to index 0
                            // and line_item_plateImagePath2, the image to index 1 and
                            // line_item_plateImagePath3.
                            urlList.add(url_head + photo);
                            urlList.add(url_head + image);
                            Picasso.with(MainApplication.getInstance())
                                    .load(url_head + photo)
                                    .placeholder(R.drawable.banner_default)
                                    .error(R.drawable.banner_default)
                                    .into(line_item_plateImagePath2);//指定加载

                            Picasso.with(MainApplication.getInstance())
                                    .load(url_head + image)
                                    .placeholder(R.drawable.banner_default)
                                    .error(R.drawable.banner_default)
                                    .into(line_item_plateImagePath3);//指定加载
                        }
                    } else {
                        Util.showToast(getActivity(), message);
                        // For 306, the stored logins are deleted, LoginActivity is started and the
                        // host activity is finished. Because of this, the next launch finds zero
                        // Login rows.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        }
                    }
                    // A missing "code" or "message" key, or text that is not JSON, jumps to the
                    // catch block. That block shows a parse-error toast instead.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the library's exception to a toast through exceptionMsg. The tag passed in
                // only shows up in the log for unknown types.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 网络请求错误信息
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String msg) {
        // Checks types in a fixed order, and the first match picks the toast. Anything unmatched
        // is logged together with msg and gets the generic unknown-error text.
        if (exception instanceof NetworkError) {// 网络错误
            Toast.makeText(getActivity(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(getActivity(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getActivity(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(getActivity(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(getActivity(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(getActivity(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(getActivity(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a bottom-anchored dialog that spans the screen width. Each of its three options
     * dismisses the dialog first, then runs its action.
     */
    public void showdialog() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_picture, null);

        TextView tv_camera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tv_gallery = (TextView) view.findViewById(R.id.tv_gallery);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // Kept in a field so the click listeners below can dismiss it.
        dialog = new Dialog(getActivity(), R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets the window width to the full display width, so the sheet spans the screen.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        //取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //拍照
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                camera();
            }
        });

        //相册获取
        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery();
            }
        });
    }

    /**
     * 拍照获取图片
     */
    public void camera() {
        // Needs mounted external storage. Without it, the capture is refused with a toast and
        // tempFile is left as it was.
        if (hasSdcard()) {
            dir.mkdirs();
            // The random UUID prefix gives each capture its own file, so captures never overwrite
            // each other.
            tempFile = new File(dir, UUID.randomUUID().toString() + "_" + PHOTO_FILE_NAME);
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared for the app, or getUriForFile throws.
            Uri outUri = FileProvider.getUriForFile(getActivity(), AbsPlatform.getApplicationContext().getPackageName() + ".provider", tempFile);

            Intent intent = new Intent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The camera writes into outUri, so the result Intent carries no image.
            // onActivityResult reads tempFile instead.
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        } else {
            Toast.makeText(getActivity(), "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean hasSdcard() {
        // Returns true only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts
        // as absent.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从相册中取图片
     */
    public void gallery() {
        // Opens the Matisse picker with all media types and up to 9 items. The picked paths return
        // to onActivityResult under PHOTO_REQUEST_GALLERY.
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)//显示图像和视频,boolean类型是否要同时选择两类
                .countable(true)//勾选后显示数字序号
                .maxSelectable(9)//限制最大可选择
                .gridExpectedSize(300)//列表中显示的图片大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕方向
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())//图片加载引擎
                .forResult(PHOTO_REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, cancels included, ends here without changing anything.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到选择图片的路径
                List<String> stringList = Matisse.obtainPathResult(data);
                // Every picked path goes to Luban. Each compressed file then comes back one at a
                // time through onSuccess.
                compressWithLs(stringList);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 从相机返回的数据
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            } else {
                // Storage is checked again, because it may have been unmounted while the camera
                // was open.
                if (hasSdcard()) {
                    if (tempFile != null) {
                        try {
                            // The capture is scaled to fit within 640×480 at quality 75 and saved
                            // as WEBP in the public Pictures folder. The new file's path is then
                            // passed on.
                            compressedImage = new Compressor(getActivity())
                                    .setMaxWidth(640)//设置最大宽度、高度（以像素为单位
                                    .setMaxHeight(480)//设置压缩图像的最大高度
                                    .setQuality(75)//设置压缩质量，整数介于0到100
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)//设置压缩格式
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                    .compressToFile(tempFile);
                            // Only a successful compression reaches this call. An IOException
                            // shows its message through showError.
                            uploadImage2(compressedImage.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            showError(e.getMessage());
                        }
                    } else {
                        Toast.makeText(getActivity(), "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                    // Logs the raw capture path, whether or not compression succeeded.
                    if (tempFile != null) {
                        Log.i("images", "拿到照片path=" + tempFile.getPath());
                    }
                } else {
                    Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows the given text as a short toast. If message is null, as from an exception without one,
     * nothing useful is shown.
     */
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 压缩所选图片，成功后逐张加入列表
     */
    public void compressWithLs(List<String> stringList) {

        // Compresses each file into IMAGE_DIR. Files below the ignoreBy threshold are passed
        // through without compression. onSuccess runs once per file, so each picture is added on
        // its own, and a failed file is simply dropped.
        Luban.with(getActivity())
                .load(stringList)                                   //传人要压缩的图片列表
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(IMAGE_DIR)                        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        uploadImage2(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();    //启动压缩
    }

    // 上传图片
    private void uploadImage2(final String path) {
        // Checks the file on a worker thread, then hands the path to handler, so datas and the
        // adapter are only touched from the handler's thread.
        new Thread() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    Log.d("images", "源文件存在" + path);
                } else {
                    Log.d("images", "源文件不存在" + path);
                }
                MLog.i("images", "源文件不存在" + path);
                Message msg = new Message();
                // This message code must equal the value checked in handleMessage, or the path is
                // silently dropped.
                msg.what = -1431655766;
                msg.obj = path;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * fragment, normally the main thread. handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages carrying the upload code are handled. msg.obj holds the path string
            // set in uploadImage2.
            if (msg.what == -1431655766) {
                String path = msg.obj.toString();
                photoPath(path);
            }
        }
    };

    /**
     * Appends one entry and refreshes the grid. The new cell takes index datas.size() - 1, which
     * moves the picker cell one position on.
     */
    public void photoPath(String path) {
        // 新添数据后刷新适配器UI
        MLog.i("path", path);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("path", path);
        // New entries always start with the status text 未上传. This file never changes that value.
        map.put("isUpload", "未上传");
        datas.add(map);
        MLog.i("path", path);
        // Passes the same list instance that the adapter already holds.
        xkzNumberedAdapter.notifyDataSetChanged(datas);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
