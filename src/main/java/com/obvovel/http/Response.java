/*
 * Turns an Apache HttpResponse into a string, a stream or parsed JSON, and keeps the request so
 * the connection can be released with abort. Both JSON readers build on asString. Each reader logs
 * the exceptions it catches and returns null instead of throwing.
 */
package com.obvovel.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one HTTP response. Each string or JSON reader aborts the request when done, so the body can
 * be read only once.
 */
public class Response {
    HttpUriRequest method;
    private static final String TAG = "Response";
    private final HttpResponse mResponse;

    public Response(HttpResponse response, HttpUriRequest method) {
        mResponse = response;
        this.method = method;
    }

    public String asString() {
        InputStream is = null;
        String jsons = null;

        try {
            is = mResponse.getEntity().getContent();
            // Gzip is detected only from the Content-Encoding header, compared ignoring case;
            // without that header the body is read as is.
            Header contentEncoding = mResponse
                    .getFirstHeader("Content-Encoding");
            if (contentEncoding != null
                    && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                Log.i("gzip",
                        ""
                                + contentEncoding.getValue().equalsIgnoreCase(
                                "gzip"));

                is = new GZIPInputStream(is);
            }
            StringBuilder sb = new StringBuilder();

            // The reader uses the platform default charset. Lines are joined with no separator, so
            // a body of {, "a":1 and } on three lines becomes {"a":1} before the final trim.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String json = br.readLine();
            if (json != null) {
                json = json.trim();
            }
            while (json != null) {
                sb.append(json);
                json = br.readLine();
            }
            jsons = sb.toString().trim();
            Log.i("json", jsons);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            // abort runs even after a successful read, so the connection is closed rather than
            // returned for reuse.
            method.abort();
        }
        return jsons;

    }

    /**
     * On success the stream is returned open and the request is not aborted, so the caller owns
     * the stream. The result is null when the response has no entity.
     */
    public InputStream asStream() {
        try {
            HttpEntity entity = mResponse.getEntity();
            return entity == null ? null : entity.getContent();
        } catch (IllegalStateException e) {
            Log.e(TAG, e.getMessage(), e);
            method.abort();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            method.abort();
        }

        return null;
    }

    public JSONObject asJSONObject() {
        try {
            String body = asString();
            // A null body from asString, as after an IOException, yields null instead of a parse
            // error.
            return body == null ? null : new JSONObject(body);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    public JSONArray asJSONArray() {
        try {
            // Any exception here, including a failed parse, is logged and gives null.
            return new JSONArray(asString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return null;
    }
}
