/*
 * Connects a head-photo screen to its model. Each load call shows a loading state, starts a
 * request built by the model, and reports the parsed reply back to the view. Replies are JSON
 * objects whose "code" field picks the path: "200" means success, and any other value hands the
 * code and message to the view as a failure. The view and model references are shared with the
 * callbacks, and destroy clears them so that replies arriving afterward are dropped.
 */
package com.obvovel.susperson.susperson_add_head;

import android.content.Context;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SuspersonAddHeadPresenter implements SuspersonAddHeadContract.Presenter {

    public SuspersonAddHeadContract.View view;
    public SuspersonAddHeadContract.Model model;
    private String imgUrl;
    private Context context;

    /**
     * The model is created here, so each presenter owns one model until destroy releases it.
     */
    public SuspersonAddHeadPresenter(Context context, SuspersonAddHeadContract.View view) {
        this.view = view;
        this.context = context;
        model = new SuspersonAddHeadModel();
    }

    @Override
    public void loadComList(Context context, File imgFile, String type, String sfcode) {
        view.showsLoading();
        model.companyList(context, imgFile, type, sfcode)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Replies can land after destroy has nulled the view, and this check drops
                        // them.
                        if (view == null) return;
                        view.failLoading("数据加载失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (view == null) return;
                        System.out.println("结果======" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString returns an empty string for a missing key, so a reply with
                            // no code takes the failure branch instead of throwing.
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");
                            if (code.equals("200")){
                                String url = jsonObject.optString("url");
                                String photo = jsonObject.optString("photo");
                                // successLoading runs before onSuccess so the loading state ends
                                // before the view acts on the result.
                                view.successLoading();
                                view.onSuccess(photo, url);
                            } else {
                                view.codeMessage(code, message);
                                view.failLoading(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.failLoading("数据加载失败");
                        }
                    }
                });
    }

    @Override
    public void loadUpdateImg(Context context, String sfcode, String photo) {
        view.showsLoading();
        model.updateHead(context, sfcode, photo)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (view == null) return;
                        view.failLoading("数据记载失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (view == null) return;
                        System.out.println("结果======" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            String message = jsonObject.optString("message");
                            if (code.equals("200")){
                                view.successLoading();
                                view.onUpdateSuccess(message);
                            } else {
                                view.codeMessage(code, message);
                                view.failLoading(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.failLoading("数据记载失败");
                        }
                    }
                });
    }

    /**
     * Call this when the view goes away: it cancels the model's outstanding requests using the
     * context kept at construction, then drops both references.
     */
    public void destroy() {
        view = null;
        if (model != null) {
            model.cancleTasks(context);
            model = null;
        }
    }
}
