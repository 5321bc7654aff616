// Stand-in for Baidu's OCR SDK result (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.model;

public class ResponseResult {
    private long logId;
    private String jsonRes;

    public long getLogId() {
        return logId;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    @Override
    public String toString() {
        return String.valueOf(jsonRes);
    }
}
