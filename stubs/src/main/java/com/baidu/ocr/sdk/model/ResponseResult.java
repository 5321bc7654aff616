// Stand-in for Baidu's OCR SDK result (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseResult {
    private long logId;
    private String jsonRes;

    public long getLogId() {
        return logId;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    /** Takes the service's JSON answer. */
    public void setJsonRes(String jsonRes) throws JSONException {
        this.jsonRes = jsonRes;
        logId = new JSONObject(jsonRes).optLong("log_id");
    }

    @Override
    public String toString() {
        return String.valueOf(jsonRes);
    }
}
