// Stand-in for Baidu's OCR SDK error (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
