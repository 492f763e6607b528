/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): sends a
 * Request through Apache HttpClient, asking the subclass for the timeouts and letting it adjust
 * the HTTP request before it is sent.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public class HttpClientStack {
	protected final HttpClient mClient;

	public HttpClientStack(HttpClient client) {
		mClient = client;
	}

	public HttpResponse performRequest(Request<?> request) throws IOException {
		HttpRequestBase httpRequest;
		if (request.getMethod() == Request.Method.POST) {
			HttpPost post = new HttpPost(request.getUrl());
			byte[] body = request.getBody();
			if (body != null) {
				ByteArrayEntity entity = new ByteArrayEntity(body);
				entity.setContentType(request.getBodyContentType());
				post.setEntity(entity);
			}
			httpRequest = post;
		} else {
			httpRequest = new HttpGet(request.getUrl());
		}
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			httpRequest.addHeader(header.getKey(), header.getValue());
		}
		httpRequest.setConfig(RequestConfig.custom()
				.setConnectTimeout(evaluateConnectionTimeoutMs())
				.setSocketTimeout(evaluateSocketTimeoutMs())
				.build());
		onPrepareRequest(httpRequest, request);
		return mClient.execute(httpRequest);
	}

	/** Milliseconds allowed to open the connection. */
	protected int evaluateConnectionTimeoutMs() {
		return 5000;
	}

	/** Milliseconds allowed between packets of the answer. */
	protected int evaluateSocketTimeoutMs() {
		return 5000;
	}

	/** Called just before the request is sent; lets a subclass add or change headers. */
	protected void onPrepareRequest(HttpUriRequest request, Request<?> r) throws IOException {
	}
}
