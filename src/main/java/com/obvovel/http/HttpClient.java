/*
 * Sends HTTP requests through one Apache DefaultHttpClient, built in the constructor on a
 * thread-safe connection pool for http and https. Every get and post overload passes into
 * httpRequest, which parses the URL and builds the request for the method. It then adds a gzip
 * Accept-Encoding header when asked, sets 20-second timeouts, executes the request and wraps the
 * reply together with its request in a Response. Reading the body and releasing the connection are
 * left to Response.
 */
package com.obvovel.http;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;

public class HttpClient {

	private static final String TAG = "HttpClient";
	private DefaultHttpClient mClient;
	/**
	 * 1000 * 20 ms is 20 seconds, applied to each request as the socket read timeout. The
	 * connection timeout below has the same value.
	 */
	private static final int SOCKET_TIMEOUT_MS = 1000 * 20;
	private static final int CONNECTION_TIMEOUT_MS = 1000 * 20;

	private BasicHttpContext localContext;

	public HttpClient() {
		prepareHttpClient();
	}

	private void prepareHttpClient() {
		BasicHttpParams params = new BasicHttpParams();

		// The pool allows up to 100 connections in total, and ThreadSafeClientConnManager lets
		// several threads share mClient.
		ConnManagerParams.setMaxTotalConnections(params, 100);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only http on port 80 and https on port 443 are registered, so requests for any other
		// scheme cannot be executed by mClient.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params,
				schemeRegistry);
		mClient = new DefaultHttpClient(cm, params);

	}

	/**
	 * With no parameters, the POST is sent without a body.
	 */
	public Response post(String url, boolean authenticate)
			throws HttpException, IOException {
		return httpRequest(url, null, authenticate, "POST");
	}

	public Response post(String url, ArrayList<BasicNameValuePair> postParams,
			boolean authenticate) throws HttpException, IOException {
		return httpRequest(url, postParams, authenticate, "POST");
	}

	public Response get(String url, ArrayList<BasicNameValuePair> params,
			boolean authenticate) throws HttpException, IOException {
		return httpRequest(url, params, authenticate, "GET");
	}

	public Response get(String url, boolean authenticate) throws HttpException,
			IOException {
		return httpRequest(url, null, authenticate, "GET");
	}

	public Response httpRequest(String url,
			ArrayList<BasicNameValuePair> postParams, boolean authenticate,
			String method) throws HttpException, IOException {
		Log.i(TAG, "Sending " + method + " request to " + url);

		URI uri = createURI(url);

		HttpUriRequest request = createMethod(method, uri, postParams);

		HttpResponse response;
		Response r;
		// The authenticate flag has no other effect here than asking for gzip. Response.asString
		// unpacks the body when the server answers with Content-Encoding gzip.
		if (authenticate) {

			request.addHeader("Accept-Encoding", "gzip");

		}

		// The timeouts are set on the request's own params, so they apply to this call only.
		SetupHTTPConnectionParams(request);

		response = mClient.execute(request, localContext);
		r = new Response(response, request);

		if (response != null) {

			Log.e(TAG,
					"response is "
							+ response.getStatusLine().getStatusCode());
		} else {

			Log.e(TAG, "response is null");
		}
		return r;
	

	}

	/**
	 * When the string is not a valid URI, this logs the error and returns null instead of
	 * throwing.
	 */
	private URI createURI(String url) {
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return uri;
	}

	private void SetupHTTPConnectionParams(HttpUriRequest request) {
		HttpConnectionParams.setConnectionTimeout(request.getParams(),
				CONNECTION_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(request.getParams(),
				SOCKET_TIMEOUT_MS);
	}

	private HttpUriRequest createMethod(String method, URI uri,
			ArrayList<BasicNameValuePair> postParams) throws HttpException {
		HttpUriRequest request;
		// The method is matched ignoring case. Any string other than POST or DELETE becomes GET.
		// POST sends postParams as a form body, GET as a query string, DELETE not at all.
		if (method.equalsIgnoreCase("POST")) {
			HttpPost post = new HttpPost(uri);
			request = post;
			try {
				post.setEntity(postParams != null ? new UrlEncodedFormEntity(
						postParams, "UTF-8") : null);
			} catch (IOException e) {
				throw new HttpException(e.getMessage(), e);
			}
		} else if (method.equalsIgnoreCase("DELETE")) {
			request = new HttpDelete(uri);
		} else {
			if (uri != null && postParams != null && !postParams.isEmpty()) {
				// A URL that already has a query such as ?x=1 gets &a=1 appended; a URL without
				// one gets ?a=1.
				uri = URI.create(uri.toString()
						+ (uri.getRawQuery() == null ? "?" : "&")
						+ encodeParameters(postParams));
			}
			request = new HttpGet(uri);
		}

		return request;
	}

	/**
	 * Joins the pairs as name=value separated by &, URL-encoding both parts in UTF-8. For example,
	 * a=1 and b=x y give a=1&b=x+y, and an empty list gives an empty string. Every name and value
	 * must be non-null, because URLEncoder.encode does not accept null.
	 */
	public static String encodeParameters(ArrayList<BasicNameValuePair> params) {
		StringBuffer buf = new StringBuffer();
		for (int j = 0; j < params.size(); j++) {
			if (j != 0) {
				buf.append("&");
			}
			try {
				buf.append(URLEncoder.encode(params.get(j).getName(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(params.get(j).getValue(),
								"UTF-8"));
			} catch (UnsupportedEncodingException neverHappen) {
			}
		}
		return buf.toString();
	}

}
