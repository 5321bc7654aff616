// Stand-in for Baidu's OCR SDK (com.baidu.ocr.sdk), a cloud service that can't be had here: it reads no
// image. A request is answered only with the service's JSON answer that a test's own call to answerNext
// gave it, once; without one, it reports to its listener's onError that no text was recognised. The
// access token is always refused. Answers come on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.ResponseResult;

import org.json.JSONException;

public class OCR {

    private static OCR instance;
    private static String nextAnswer;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** The JSON answer (words_result ...) that the next request gets. */
    public static synchronized void answerNext(String jsonRes) {
        nextAnswer = jsonRes;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        fail(listener, "文字识别服务不可用（OCR service not available here: no access token）");
    }

    /**
     * The params are ignored here: side, direction and quality never shape the result.
     */
    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        answer(listener, new IDCardResult());
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        answer(listener, new OcrResponseResult());
    }

    public void recognizeLicensePlate(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        answer(listener, new OcrResponseResult());
    }

    private static synchronized <T extends ResponseResult> void answer(final OnResultListener<T> listener, final T result) {
        if (nextAnswer == null) {
            fail(listener, "文字识别服务不可用，未识别出文字（OCR service not available here: no text recognised）");
            return;
        }
        try {
            result.setJsonRes(nextAnswer);
        } catch (JSONException e) {
            fail(listener, e.getMessage());
            return;
        } finally {
            nextAnswer = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private static void fail(final OnResultListener<?> listener, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(message));
            }
        });
    }
}
