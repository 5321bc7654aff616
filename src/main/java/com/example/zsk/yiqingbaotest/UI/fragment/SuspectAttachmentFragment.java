/*
 * Lets the user photograph suspect attachments into a three-column grid and shows each shot as a
 * new entry. A tap on a grid item calls camera, which keeps the target file in tempFile and starts
 * the camera. onActivityResult reads tempFile back, and uploadImage checks the file on a worker
 * thread and posts a message. handler passes that message to photoPath, which appends a map to
 * datas. Only request code 1 leads to an entry; messages for code 2 reach handler but add nothing.
 */
package com.example.zsk.yiqingbaotest.UI.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.AbsPlatform;

import com.example.zsk.yiqingbaotest.UI.adapter.MarginDecoration;
import com.example.zsk.yiqingbaotest.UI.adapter.MyEvidenceClickListener;
import com.example.zsk.yiqingbaotest.UI.adapter.MyItemClickListener;
import com.example.zsk.yiqingbaotest.UI.adapter.NumberedAdapter;
import com.example.zsk.yiqingbaotest.UI.dialog.PictureSelectDialog;
import com.lanvitor.yiqingbao.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SuspectAttachmentFragment extends Fragment implements MyItemClickListener, MyEvidenceClickListener {
    private View view;

    private RecyclerView pictureRecycler;//法制照片
    private RecyclerView evidenceRecycler;//证据照片
    private List<HashMap<String, String>> datas;
    private List<HashMap<String, String>> evidenceDatas;
    private NumberedAdapter pictureNumberedAdapter;//法制照片adapter
    /**
     * File the last camera launch was told to write; a second launch before the first result
     * replaces it.
     */
    private File tempFile;
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory()
            + "/eqb/photo/";
    private File dir = new File(IMAGE_DIR);
    private final String PHOTO_FILE_NAME = "photo.jpg";
    private final int PHOTO_REQUEST_CAREMA = 1;//法制案件
    private final int PHOTO_REQUEST_EVIDENCE = 2;//法制案件证据

    /**
     * Type dialog for the photo grid, created on the first label tap and reused after that.
     */
    private PictureSelectDialog pictureSelectDialog;//法制照片类型弹框
    private List<String> pistureList;//法制照片类型list
    private List<String> evidenceList;//证据类型

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.suspect_attachment_fragment, container, false);
        // initListener must come after initView, which creates the adapter it registers on.
        initView();
        initData();
        initListener();
        return view;
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        pictureNumberedAdapter.setPictureSelectListener(new NumberedAdapter.pictureTypeSelectListener() {

            @Override
            public void onSelectType(final int position, TextView v) {

                // Only the first tap builds the dialog, with that tap's label view and the photo
                // types; later taps show the same instance without passing their own label.
                if (pictureSelectDialog == null) {
                    pictureSelectDialog = new PictureSelectDialog(getActivity(), pistureList, v);
                    pictureSelectDialog.setListener(new PictureSelectDialog.OnItemClickListener() {
                        @Override
                        public void onClick(View v, int position) {
                        }
                    });
                    pictureSelectDialog.setCanceledOnTouchOutside(true);
                }
                pictureSelectDialog.show();

            }
        });

    }

    private void ChangePictureType(int Position, String pictureType) {
        HashMap<String, String> map = datas.get(Position);
        HashMap<String, String> maphashmap = new HashMap<>();
        maphashmap.put("path", map.get("path"));
        maphashmap.put("isUpload", map.get("isUpload"));
        maphashmap.put("pistureType", pictureType);
        Collections.replaceAll(datas, map, maphashmap);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Create the photo folder before any capture writes into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        datas = new ArrayList<>();
        evidenceDatas = new ArrayList<>();

    }

    /**
     * 初始化view
     */
    private void initView() {
        // Three type names offered by the type dialog.
        pistureList = new ArrayList<>();
        pistureList.add("通话记录");
        pistureList.add("通话录");
        pistureList.add("相关照片资料");

        pictureRecycler = (RecyclerView) view.findViewById(R.id.recycler_picture_);

        // Three-column grid with MarginDecoration spacing.
        pictureRecycler.addItemDecoration(new MarginDecoration(getActivity()));
        pictureRecycler.setHasFixedSize(true);
        //设置布局管理器
        pictureRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        pictureNumberedAdapter = new NumberedAdapter(datas, getActivity());
        pictureRecycler.setAdapter(pictureNumberedAdapter);
        // This fragment handles the grid's item taps through onItemClick.
        pictureNumberedAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is ignored; each tap starts a new capture with request code 1.
        camera(PHOTO_REQUEST_CAREMA);
    }

    @Override
    public void onEvidenceItemClick(View view, int position) {
        // Starts a capture with request code 2, whose message handler later ignores.
        camera(PHOTO_REQUEST_EVIDENCE);
    }

    public void camera(int REQUEST_CAPTURE) {

        if (hasSdcard()) {
            // The UUID prefix keeps each file name unique, e.g. "<uuid>_photo.jpg".
            tempFile = new File(dir, UUID.randomUUID().toString() + "_"
                    + PHOTO_FILE_NAME);
            // 从文件中创建uri
            Uri uri = FileProvider.getUriForFile(getActivity(), AbsPlatform.getApplicationContext().getPackageName() + ".provider", tempFile);
            // 跳转到相机
            Intent intent = new Intent();
            // The camera writes to this FileProvider URI, whose authority is the package name plus
            // ".provider"; that authority must be declared for the app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            // Without mounted external storage there is nowhere to write, so only a message is
            // shown.
            Toast.makeText(getActivity(), "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 1 and any other code both call uploadImage; only the Type passed along differs.
        if (requestCode == PHOTO_REQUEST_CAREMA) {

            if (tempFile != null) {
                uploadImage(tempFile.getPath(), PHOTO_REQUEST_CAREMA);
            }

        } else if (tempFile != null) {
            uploadImage(tempFile.getPath(), PHOTO_REQUEST_EVIDENCE);

        }

    }

    /**
     * A worker thread only logs whether the file exists, then posts path and Type to handler; the
     * message is posted even when the file is missing.
     */
    private void uploadImage(final String path, final int Type) {

        new Thread() {
            public void run() {
                File sended = new File(path);
                if (sended.exists()) {
                    Log.d("images", "源文件存在" + path);
                } else {
                    Log.d("images", "源文件不存在" + path);
                }
                Message message = new Message();
                // Tag that handler checks before acting on a message.
                message.what = 0xAAAAAAAA;
                message.arg1 = Type;
                message.obj = path;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public boolean hasSdcard() {
        // True only when the external storage state is MEDIA_MOUNTED.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so photoPath runs there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Only request code 1 reaches photoPath; messages with any other arg1 are dropped.
            if (msg.what == 0xAAAAAAAA)
                if (msg.arg1 == PHOTO_REQUEST_CAREMA) {

                    photoPath(msg.obj.toString());
                }
        }

    };

    /**
     * Appends a new entry marked not uploaded, with placeholder type text, then passes the list to
     * the adapter to redraw.
     */
    public void photoPath(String path) {

        HashMap<String, String> map = new HashMap<>();
        map.put("path", path);
        map.put("isUpload", "未上传");
        map.put("pistureType", "照片类型");

        datas.add(map);
        pictureNumberedAdapter.notifyDataSetChanged(datas);
    }


}
