package com.dalbevio.merchant.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.dalbevio.merchant.volleywrapper.PropertyHelper;

import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one XMPP connection to the push server. ACTION_CONNECT (with OPENFIRE_USERNAME and
 * OPENFIRE_PASSWORD) drops any earlier connection and signs in as that user; connecting and
 * disconnecting run on a worker thread. The JSON body of each incoming message becomes a
 * DalbevioPushMessage passed to onPushMessage on the main thread. Stopping the service
 * disconnects.
 */
public abstract class PushServiceBase extends Service {
	public static final String ACTION_CONNECT = "com.dalbevio.merchant.push.ACTION_CONNECT";
	public static final String OPENFIRE_USERNAME = "OPENFIRE_USERNAME";
	public static final String OPENFIRE_PASSWORD = "OPENFIRE_PASSWORD";

	private HandlerThread thread;
	private Handler worker;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private XMPPTCPConnection connection;

	private final StanzaListener messageListener = new StanzaListener() {
		@Override
		public void processStanza(Stanza stanza) {
			String body = ((Message) stanza).getBody();
			if (body == null)
				return;
			final DalbevioPushMessage message = new DalbevioPushMessage();
			try {
				message.fromJSONObject(new JSONObject(body));
			} catch (JSONException e) {
				// A body that is not JSON is dropped.
				e.printStackTrace();
				return;
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onPushMessage(message);
				}
			});
		}
	};

	public abstract void onPushMessage(DalbevioPushMessage message);

	@Override
	public void onCreate() {
		super.onCreate();
		thread = new HandlerThread("push_service");
		thread.start();
		worker = new Handler(thread.getLooper());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_CONNECT.equals(intent.getAction())) {
			final String user = intent.getStringExtra(OPENFIRE_USERNAME);
			final String password = intent.getStringExtra(OPENFIRE_PASSWORD);
			worker.post(new Runnable() {
				@Override
				public void run() {
					disconnect();
					connect(user, password);
				}
			});
		}
		// Redelivered after a kill, so the service signs in again with the same user.
		return START_REDELIVER_INTENT;
	}

	private void connect(String user, String password) {
		try {
			String server = PropertyHelper.getPushSeverAddress();
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setXmppDomain(server)
					.setHost(server)
					.setPort(PropertyHelper.getPushServerPort())
					.setUsernameAndPassword(user, password)
					.setSecurityMode(SecurityMode.disabled)
					.build();
			connection = new XMPPTCPConnection(config);
			connection.addAsyncStanzaListener(messageListener, StanzaTypeFilter.MESSAGE);
			connection.connect().login();
		} catch (Exception e) {
			// A failed sign-in leaves the service without a connection until the next
			// ACTION_CONNECT.
			e.printStackTrace();
			disconnect();
		}
	}

	private void disconnect() {
		if (connection != null) {
			connection.removeAsyncStanzaListener(messageListener);
			connection.disconnect();
			connection = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		worker.post(new Runnable() {
			@Override
			public void run() {
				disconnect();
			}
		});
		thread.quitSafely();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
