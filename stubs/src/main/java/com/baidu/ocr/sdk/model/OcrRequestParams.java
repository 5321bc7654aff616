// Stand-in for Baidu's OCR SDK request (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OcrRequestParams {
    private final Map<String, Object> params = new HashMap<>();
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void putParam(String key, boolean value) {
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }
}
