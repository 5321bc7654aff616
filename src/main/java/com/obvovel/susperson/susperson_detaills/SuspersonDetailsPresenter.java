/*
 * Fetches one person record and sends a delete request through SuspersonDetailsModel, then reports
 * each outcome to the view. Each request is built by the model and run with an okhttp
 * StringCallback. The response body is read as a JSON envelope whose "code" string chooses between
 * the success and error paths, and "message" is passed on for errors. Callbacks read the shared
 * view field, which destroy() sets to null, so replies that arrive after teardown are dropped.
 * destroy() also cancels the model's pending tasks with the context kept from the constructor.
 */
package com.obvovel.susperson.susperson_detaills;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuspersonDetailsPresenter implements SuspersonDetailsContract.Presenter {

    /**
     * Created in the constructor and set to null by destroy(), so the load methods may only be
     * called before destroy().
     */
    public SuspersonDetailsContract.Model model;
    /**
     * Kept only so destroy() can pass it to cancleTasks; the load methods use their own context
     * argument instead.
     */
    private Context context;
    public SuspersonDetailsContract.View view;

    public SuspersonDetailsPresenter(Context context, final SuspersonDetailsContract.View view) {
        this.view = view;
        this.context = context;
        model = new SuspersonDetailsModel();
    }


    @Override
    public void loadComList(Context context, String token) {
        // Shown before the request starts; every path below ends with successLoading or
        // failLoading.
        view.showsLoading();
        model.companyList(context, token).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // destroy() can clear the view while the request is in flight, so the callback
                // returns here instead of touching a released screen.
                if (view == null) {
                    return;
                }
                view.failLoading("数据加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (view == null) {
                    return;
                }
                System.out.println("结果======" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String message = object.optString("message");
                    // Only the exact string "200" counts as success; a missing code reads as ""
                    // through optString and takes the error branch.
                    if (code.equals("200")) {
                        // getJSONObject and getJSONArray throw if "data" or "photoList" is
                        // missing, which lands in the catch and reports a load failure.
                        JSONObject data = object.getJSONObject("data");
                        Susperson person = new Susperson(data);
                        JSONArray personlist = data.getJSONArray("photoList");
                        // Each photo entry fills one slot by its photo_type: "1" the head image,
                        // "2" the front and "3" the back, each taking both the photoImg and photo
                        // values. Other types are ignored, and a later entry of the same type
                        // overwrites an earlier one.
                        for (int i = 0; i < personlist.length(); i++) {
                            JSONObject photobean = personlist.optJSONObject(i);
                            if ("1".equals(photobean.getString("photo_type"))) {
                                person.setHeadPath(photobean.getString("photoImg"));
                                person.setHeadWeb(photobean.getString("photo"));
                            } else if ("2".equals(photobean.getString("photo_type"))) {
                                person.setFrontPath(photobean.getString("photoImg"));
                                person.setFrontWeb(photobean.getString("photo"));
                            } else if ("3".equals(photobean.getString("photo_type"))) {
                                person.setBackPath(photobean.getString("photoImg"));
                                person.setBackWeb(photobean.getString("photo"));
                            }
                        }
                        // The person is handed to the view before the loading state is closed.
                        view.onSuccess(person);
                        view.successLoading();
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
    public void loadDelete(Context context, String token) {
        // Uses the same envelope handling as loadComList, but success carries no data and only
        // triggers deleSuccess.
        model.deleteItem(context, token).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view == null) {
                    return;
                }
                view.failLoading("数据加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (view == null) {
                    return;
                }
                System.out.println("结果======" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if (code.equals("200")) {
                        view.deleSuccess();
                        view.successLoading();
                    } else {
                        view.codeMessage(code, message);
                        view.failLoading(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroy() {
        // Cleared first so that callbacks still running see null and return early.
        view = null;
        if (null != model) {
            model.cancleTasks(context);
            model = null;
        }

    }
}
