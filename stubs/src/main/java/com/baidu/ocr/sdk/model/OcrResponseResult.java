// Stand-in for Baidu's OCR SDK result (com.baidu.ocr.sdk), a cloud service that can't be had here.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult extends ResponseResult {
}
