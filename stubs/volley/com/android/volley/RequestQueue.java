/*
 * Stand-in for the customised Volley the app was written against (no registry serves it): sends
 * requests on a small pool of worker threads through an HttpClientStack and delivers results on the
 * main thread.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HttpClientStack;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

public class RequestQueue {
	private static final int THREADS = 4;

	private final HttpClientStack stack;
	private final Handler delivery = new Handler(Looper.getMainLooper());
	private final AtomicInteger sequenceGenerator = new AtomicInteger();
	private final ExecutorService workers = Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "volley-worker");
			t.setDaemon(true);
			return t;
		}
	});

	public RequestQueue(HttpClientStack stack) {
		this.stack = stack;
	}

	/**
	 * Numbers the request and sends it on a worker thread. Its result or error is delivered on
	 * the main thread.
	 */
	public <T> Request<T> add(final Request<T> request) {
		request.markAdded(sequenceGenerator.incrementAndGet());
		workers.execute(new Runnable() {
			@Override
			public void run() {
				perform(request);
			}
		});
		return request;
	}

	private <T> void perform(final Request<T> request) {
		int retries = request.getTimeoutRetries();
		while (true) {
			try {
				final T result = request.parseNetworkResponse(execute(request));
				request.markFinished();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						request.deliverResponse(result);
					}
				});
				return;
			} catch (VolleyError e) {
				if (e instanceof TimeoutError && retries-- > 0) {
					continue;
				}
				request.markFinished();
				final VolleyError error = e;
				delivery.post(new Runnable() {
					@Override
					public void run() {
						request.deliverError(error);
					}
				});
				return;
			}
		}
	}

	/**
	 * Sends the request and reads the whole answer, mapping each transport failure to its kind.
	 */
	private NetworkResponse execute(Request<?> request) throws VolleyError {
		try {
			HttpResponse response = stack.performRequest(request);
			int status = response.getStatusLine().getStatusCode();
			byte[] data = response.getEntity() == null ? new byte[0]
					: EntityUtils.toByteArray(response.getEntity());
			if (status >= 400) {
				throw new ServerError("HTTP " + status + " from " + request.getUrl());
			}
			Map<String, String> headers = new HashMap<String, String>();
			for (Header header : response.getAllHeaders()) {
				headers.put(header.getName(), header.getValue());
			}
			return new NetworkResponse(status, data, headers);
		} catch (SocketTimeoutException e) {
			throw new TimeoutError(e);
		} catch (ConnectTimeoutException e) {
			throw new TimeoutError(e);
		} catch (ConnectException e) {
			throw new NoConnectionError(e);
		} catch (UnknownHostException e) {
			throw new NoConnectionError(e);
		} catch (IOException e) {
			throw new NetworkError(e);
		}
	}
}
