// Stand-in for Baidu's OCR SDK listener (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
