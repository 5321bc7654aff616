/*
 * Lets the user photograph case material into two three-column grids, one for case photos and one
 * for evidence photos, and shows each new shot as an entry in its grid. A tap on a grid item calls
 * camera with request code 1 or 2. camera stores the target file in tempFile and starts the
 * camera. onActivityResult reads tempFile back, and uploadImage checks the file on a worker thread
 * and posts a message. handler routes that message by arg1 to photoPath or EvidencephotoPath,
 * which append a map to datas or evidenceDatas.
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

import com.example.zsk.yiqingbaotest.UI.adapter.EvidenceNumberedAdapter;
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

/**
 * 添加法制案件的照片，笔录，证据等
 */
public class LawCasePictureFragment_All extends Fragment implements MyItemClickListener, MyEvidenceClickListener {
    /**
     * Root layout inflated in onCreateView; initView looks up both grids from it, so it must be
     * set first.
     */
    private View view;

    private RecyclerView pictureRecycler;//法制照片
    private RecyclerView evidenceRecycler;//证据照片
    /**
     * Entries of the photo grid, each a map with keys "path", "isUpload" and "pistureType"; the
     * same list object is handed to pictureNumberedAdapter and appended to by photoPath.
     */
    private List<HashMap<String, String>> datas;
    /**
     * Entries of the evidence grid, with the same map layout as datas, shared with
     * evidenceNumberAdapter and appended to by EvidencephotoPath.
     */
    private List<HashMap<String, String>> evidenceDatas;
    private NumberedAdapter pictureNumberedAdapter;//法制照片adapter
    private EvidenceNumberedAdapter evidenceNumberAdapter;//证据adapter
    /**
     * File the last camera launch was told to write; camera sets it and onActivityResult reads it,
     * so a second launch before the first result replaces it and only the newest file is added.
     */
    private File tempFile;
    /**
     * Photos go under /eqb/photo/ on the external storage root; the path is fixed when the
     * fragment is constructed.
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory()
            + "/eqb/photo/";
    private File dir = new File(IMAGE_DIR);
    private final String PHOTO_FILE_NAME = "photo.jpg";
    /**
     * Request codes passed to startActivityForResult and carried on as arg1 of the handler
     * message; they decide which grid a photo lands in.
     */
    private final int PHOTO_REQUEST_CAREMA = 1;//法制案件
    private final int PHOTO_REQUEST_EVIDENCE = 2;//法制案件证据

    private List<String> pistureList;//法制照片类型list
    private List<String> evidenceList;//证据类型

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.law_case_picture_all, container, false);
        // Make sure the photo folder exists before the camera is asked to write into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // initData must run before initView because the adapters are built over datas and
        // evidenceDatas; initListener comes last because it needs those adapters.
        initData();
        initView();
        initListener();
        return view;
    }

    /**
     * 初始化监听事件
     */
    private void  initListener(){
        // A tap on a photo's type label opens a dialog of the case photo types; the evidence grid
        // below gets the evidence types instead.
        pictureNumberedAdapter.setPictureSelectListener(new NumberedAdapter.pictureTypeSelectListener() {
            @Override
            public void onSelectType(final int position, TextView v) {
                // A new dialog is built on each tap for the tapped label and its type list.
                PictureSelectDialog pictureSelectDialog = new PictureSelectDialog(getActivity(), pistureList, v);
                pictureSelectDialog.setListener(new PictureSelectDialog.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                    }
                });
                pictureSelectDialog.setCanceledOnTouchOutside(true);
                pictureSelectDialog.show();
            }
        });
        evidenceNumberAdapter.setPictureSelectListener(new EvidenceNumberedAdapter.PictureTypeSelectListener() {
            @Override
            public void onSelectType(final int position, TextView v) {
                PictureSelectDialog pictureSelectDialog = new PictureSelectDialog(getActivity(), evidenceList, v);
                pictureSelectDialog.setListener(new PictureSelectDialog.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                    }
                });
                pictureSelectDialog.setCanceledOnTouchOutside(true);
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
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Fresh empty lists each time the view is created, so entries added to an earlier view do
        // not carry over.
        datas = new ArrayList<>();
        evidenceDatas = new ArrayList<>();

    }

    /**
     * 初始化view
     */
    private void initView() {
        // Type names offered by the two type dialogs: four for case photos, eight for evidence.
        pistureList = new ArrayList<>();
        evidenceList = new ArrayList<>();
        pistureList.add("立案报告");
        pistureList.add("行政处罚决定书");
        pistureList.add("证据复制提取单");
        pistureList.add("移送清单");
        evidenceList.add("通讯录");
        evidenceList.add("电话本");
        evidenceList.add("短信");
        evidenceList.add("账本");
        evidenceList.add("通行记录");
        evidenceList.add("银行卡");
        evidenceList.add("交易记录");
        evidenceList.add("判决书");
        pictureRecycler = (RecyclerView) view.findViewById(R.id.recycler_picture);
        evidenceRecycler = (RecyclerView) view.findViewById(R.id.recycler_evidence);

        // Both grids use three columns with MarginDecoration spacing.
        pictureRecycler.addItemDecoration(new MarginDecoration(getActivity()));
        pictureRecycler.setHasFixedSize(true);
        //设置布局管理器
        pictureRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        pictureNumberedAdapter = new NumberedAdapter(datas, getActivity());
        pictureRecycler.setAdapter(pictureNumberedAdapter);
        // This fragment receives item taps from both grids: onItemClick for photos and
        // onEvidenceItemClick for evidence.
        pictureNumberedAdapter.setOnItemClickListener(this);

        evidenceRecycler.addItemDecoration(new MarginDecoration(getActivity()));
        evidenceRecycler.setHasFixedSize(true);
        //设置布局管理器
        evidenceRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        evidenceNumberAdapter = new EvidenceNumberedAdapter(evidenceDatas, getActivity());
        evidenceRecycler.setAdapter(evidenceNumberAdapter);
        evidenceNumberAdapter.setEvidenceClickListener(this);

    }

    @Override
    public void onItemClick(View view, int position) {
        // position is ignored; every tap starts a fresh capture for the photo grid rather than
        // acting on the tapped item.
        camera(PHOTO_REQUEST_CAREMA);
    }

    @Override
    public void onEvidenceItemClick(View view, int position) {
        camera(PHOTO_REQUEST_EVIDENCE);
    }

    /**
     * Starts the system camera writing straight to a new file, tagging the request with
     * REQUEST_CAPTURE so onActivityResult knows which grid it belongs to.
     */
    public void camera(int REQUEST_CAPTURE) {

        if (hasSdcard()) {
            // The random UUID prefix keeps names unique, e.g. "<uuid>_photo.jpg", so earlier
            // photos in the folder are not overwritten.
            tempFile = new File(dir, UUID.randomUUID().toString() + "_"
                    + PHOTO_FILE_NAME);
            // 从文件中创建uri
            Uri uri = FileProvider.getUriForFile(getActivity(), AbsPlatform.getApplicationContext().getPackageName() + ".provider", tempFile);
            // 跳转到相机
            Intent intent = new Intent();
            // The camera writes the full image to this content URI from FileProvider, whose
            // authority is the package name plus ".provider"; a provider with that authority must
            // be declared for the app.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            // Without mounted external storage there is nowhere to write the file, so only a
            // message is shown.
            Toast.makeText(getActivity(), "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves both lists unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 1 goes to the photo grid; any other code, not only 2, goes to the evidence grid.
        if (requestCode == PHOTO_REQUEST_CAREMA) {

            // tempFile is not kept in saved state, so a new fragment instance receiving the result
            // has none and the result is dropped.
            if (tempFile != null) {
                uploadImage(tempFile.getPath(), PHOTO_REQUEST_CAREMA);
            }

        } else if (tempFile != null) {
            uploadImage(tempFile.getPath(), PHOTO_REQUEST_EVIDENCE);

        }

    }

    /**
     * Nothing is sent anywhere: a worker thread only logs whether the file exists, then posts path
     * and Type to handler, which updates the grid on handler's thread. The entry is added even
     * when the file is missing.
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
        // True only when the external storage state is MEDIA_MOUNTED; read-only or absent storage
        // gives false.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment, and photoPath and EvidencephotoPath run there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // arg1 carries the request code: 1 goes to photoPath, anything else to
            // EvidencephotoPath.
            if (msg.what == 0xAAAAAAAA)
                if (msg.arg1 == PHOTO_REQUEST_CAREMA) {

                    photoPath(msg.obj.toString());
                } else {
                    EvidencephotoPath(msg.obj.toString());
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

    /**
     * Same as photoPath, but for evidenceDatas and the evidence grid.
     */
    public void EvidencephotoPath(String path) {
        HashMap<String, String> map = new HashMap<>();
        map.put("path", path);
        map.put("isUpload", "未上传");
        map.put("pistureType", "照片类型");
        evidenceDatas.add(map);
        evidenceNumberAdapter.notifyDataSetChanged(evidenceDatas);
    }


}
