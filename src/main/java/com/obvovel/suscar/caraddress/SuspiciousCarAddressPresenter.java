/*
 * Sends an edited suspicious-car address to the server and reports the outcome to the view.
 * updateAddress runs the request that the model builds, and a StringCallback turns the JSON reply
 * into view calls. destroy detaches the view and cancels the model's requests for the stored
 * context, so callbacks that arrive later skip their view calls.
 */
package com.obvovel.suscar.caraddress;

import android.content.Context;

import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.util.L;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SuspiciousCarAddressPresenter implements SuspiciousCarAddressContract.Presenter{
    public SuspiciousCarAddressContract.View view;
    public SuspiciousCarAddressContract.Model model;
    Context context;
    public SuspiciousCarAddressPresenter(SuspiciousCarAddressContract.View view, Context context){
        this.view = view;
        this.context = context;
        model = new SuspiciousCarAddressModel();
    }

    @Override
    public void updateAddress(Context context, String id,SuspiciousCarAddress address) {
        // The request runs asynchronously; the view hears the result only through one of the two
        // callbacks below.
        model.updateAddress(context,id, address).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (view != null) {
                    view.failLoading("保存失败,请重试");
                }
                L.e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // destroy sets view to null, so a reply that lands after teardown is dropped here.
                if (view == null) {
                    return;
                }
                System.out.println("结果======"+response);
                try {
                    JSONObject object = new JSONObject(response);
                    // optString returns "" for a missing key, so a reply without "code" goes to
                    // the else branch and is not treated as success.
                    String code = object.optString("code");
                    String message = object.optString("message");
                    if(code.equals("200")){
                        view.onSuccess();
                        view.codeMessage(code,message);
                    }else {
                        view.codeMessage(code,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.failLoading("保存失败,请重试");
                }
            }
        });
    }

    /**
     * Both view and model are set to null, so the presenter cannot be used again after this call.
     */
    public void destroy() {
        view = null;
        if(model != null){
            model.cancleTasks(context);
            model = null;
        }
    }
}
