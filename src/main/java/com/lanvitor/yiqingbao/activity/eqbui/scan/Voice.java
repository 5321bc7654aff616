/*
 * Fills a TextView with speech recognised by the platform SpeechRecognizer. Each _openVoice call
 * checks that recognition is available, creates a recognizer, registers a listener and starts
 * listening for free-form zh-CN speech. The listener writes the best result into the view and
 * destroys the recognizer on either a result or an error, so each call uses one recognizer for one
 * utterance.
 */
package com.lanvitor.yiqingbao.activity.eqbui.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 语音输入：用系统语音识别把说的话写入输入框
 */
public class Voice {
    protected Context context;

    public Voice(Context context) {
        this.context = context;
    }

    public void _openVoice(final TextView textView) {
        // Without a recognition service on the device, the user sees a toast and nothing starts.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            Toast.makeText(context, "本机不支持语音识别", Toast.LENGTH_SHORT).show();
            return;
        }
        final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                // The candidates come most likely first, so index 0 is used; a missing or empty
                // list leaves the text unchanged.
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (texts != null && !texts.isEmpty()) {
                    textView.setText(texts.get(0));
                    // For an EditText the cursor is moved to the end of the new text.
                    if (textView instanceof EditText) {
                        ((EditText) textView).setSelection(textView.getText().length());
                    }
                }
                recognizer.destroy();
            }

            @Override
            public void onError(int error) {
                // Every error code gives the same retry message, and the recognizer is released so
                // a new call starts fresh.
                Toast.makeText(context, "没有听清，请再说一遍", Toast.LENGTH_SHORT).show();
                recognizer.destroy();
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Returns at once; the text arrives later through the listener.
        recognizer.startListening(intent);
    }
}
