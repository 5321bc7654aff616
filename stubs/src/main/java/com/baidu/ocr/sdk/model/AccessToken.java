// Stand-in for Baidu's OCR SDK token (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
