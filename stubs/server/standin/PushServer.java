/*
 * Stand-in for the merchant push server (an XMPP server that the back end tells to push order
 * changes and general messages to the staff's push accounts). It speaks the least XMPP a client
 * needs to sign in and receive messages, without TLS: stream features, SASL PLAIN against its
 * accounts, resource binding, presence, and message delivery. Messages for a user who is not
 * online are kept and delivered after the user's next initial presence. Other requests are
 * answered with service-unavailable.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PushServer implements BackendServer.OrderChangeListener {
	public static final String DOMAIN = "127.0.0.1";
	/** The port the app's properties point at. */
	public static final int PORT = 15222;

	private final int port;
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final Map<String, List<String>> offline = new HashMap<String, List<String>>();
	private final AtomicLong ids = new AtomicLong();
	private ServerSocket serverSocket;

	public PushServer(int port) {
		this.port = port;
	}

	/**
	 * Starts a push server holding the back end's staff push accounts and pushing the back end's
	 * order changes.
	 */
	public static PushServer startFor(BackendServer backend, int port) throws IOException {
		PushServer push = new PushServer(port);
		push.accounts.putAll(backend.openfireAccounts());
		backend.setOrderChangeListener(push);
		push.start();
		return push;
	}

	public void start() throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread("push-accept") {
			@Override
			public void run() {
				try {
					while (true) {
						Session s = new Session(serverSocket.accept());
						sessions.add(s);
						Thread t = new Thread(s, "push-session");
						t.setDaemon(true);
						t.start();
					}
				} catch (IOException e) {
					// closed by stop
				}
			}
		};
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws IOException {
		serverSocket.close();
		for (Session s : sessions)
			s.close();
	}

	/**
	 * Pushes an order message to each user: the order id as text, its type and new status.
	 */
	@Override
	public void onOrderChanged(List<String> openfireUsers, String orderId, int orderType, int orderStatus) {
		JSONObject body = new JSONObject();
		try {
			body.put("pushType", "order");
			body.put("orderId", orderId);
			body.put("orderType", orderType);
			body.put("orderStatus", orderStatus);
		} catch (org.json.JSONException e) {
			throw new RuntimeException(e);
		}
		for (String user : openfireUsers)
			deliver(user, body.toString());
	}

	/**
	 * Sends a general message: no push type, the title in Base64 of its UTF-8 bytes.
	 */
	public void sendMessage(String user, String messageId, String messageType, String title) {
		JSONObject body = new JSONObject();
		try {
			body.put("pushType", "");
			body.put("messageId", messageId);
			body.put("messageType", messageType);
			body.put("messageTitleB64", Base64.getEncoder().encodeToString(title.getBytes(StandardCharsets.UTF_8)));
		} catch (org.json.JSONException e) {
			throw new RuntimeException(e);
		}
		deliver(user, body.toString());
	}

	private void deliver(String user, String body) {
		synchronized (offline) {
			boolean sent = false;
			for (Session s : sessions) {
				if (s.available && user.equals(s.user))
					sent |= s.sendMessage(body);
			}
			if (!sent) {
				if (!offline.containsKey(user))
					offline.put(user, new ArrayList<String>());
				offline.get(user).add(body);
			}
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	private final class Session implements Runnable {
		private final Socket socket;
		private Writer out;
		private volatile String user;
		private String jid;
		private volatile boolean available;

		Session(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try {
				out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				Reader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String element;
				while ((element = nextElement(in)) != null) {
					if (element.startsWith("<stream:stream")) {
						openStream();
					} else if (element.equals("</stream:stream>")) {
						write("</stream:stream>");
						break;
					} else {
						handle(DocumentBuilderFactory.newInstance().newDocumentBuilder()
								.parse(new ByteArrayInputStream(element.getBytes(StandardCharsets.UTF_8)))
								.getDocumentElement());
					}
				}
			} catch (Exception e) {
				// the client went away or sent what this server does not read
			} finally {
				close();
			}
		}

		private void openStream() throws IOException {
			String features = user == null
					? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
					: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>";
			write("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
					+ " xmlns:stream='http://etherx.jabber.org/streams' from='" + DOMAIN + "' id='s"
					+ ids.incrementAndGet() + "' version='1.0' xml:lang='en'><stream:features>" + features
					+ "</stream:features>");
		}

		private void handle(Element e) throws IOException {
			String name = e.getTagName();
			if ("auth".equals(name)) {
				// PLAIN: [authzid] NUL user NUL password
				String[] parts = new String(Base64.getDecoder().decode(e.getTextContent().trim()),
						StandardCharsets.UTF_8).split("\u0000", -1);
				if (parts.length == 3 && parts[2].equals(accounts.get(parts[1]))) {
					user = parts[1];
					write("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
				} else {
					write("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
				}
			} else if ("iq".equals(name)) {
				String type = e.getAttribute("type");
				if (!"get".equals(type) && !"set".equals(type))
					return;
				String id = escape(e.getAttribute("id"));
				NodeList bind = e.getElementsByTagName("bind");
				if (user != null && jid == null && bind.getLength() > 0) {
					NodeList resource = e.getElementsByTagName("resource");
					String res = resource.getLength() > 0 ? resource.item(0).getTextContent()
							: "r" + ids.incrementAndGet();
					jid = escape(user + "@" + DOMAIN + "/" + res);
					write("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>"
							+ jid + "</jid></bind></iq>");
				} else {
					write("<iq type='error' id='" + id + "'><error type='cancel'><service-unavailable"
							+ " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
				}
			} else if ("presence".equals(name) && jid != null && !e.hasAttribute("to")) {
				if ("".equals(e.getAttribute("type"))) {
					List<String> waiting;
					synchronized (offline) {
						available = true;
						waiting = offline.remove(user);
					}
					if (waiting != null)
						for (String body : waiting)
							deliver(user, body);
				} else if ("unavailable".equals(e.getAttribute("type"))) {
					available = false;
				}
			}
		}

		boolean sendMessage(String body) {
			try {
				write("<message to='" + jid + "' from='" + DOMAIN + "' id='m" + ids.incrementAndGet()
						+ "'><body>" + escape(body) + "</body></message>");
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		private synchronized void write(String s) throws IOException {
			out.write(s);
			out.flush();
		}

		void close() {
			available = false;
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Reads the next top-level element of the stream as text, or a stream header, or the stream's
	 * end tag; null at the end of input. XML declarations are skipped.
	 */
	private static String nextElement(Reader in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int depth = 0;
		int c;
		while ((c = in.read()) != -1) {
			if (c != '<') {
				if (depth > 0)
					sb.append((char) c);
				continue;
			}
			StringBuilder tag = new StringBuilder("<");
			char quote = 0;
			while ((c = in.read()) != -1) {
				tag.append((char) c);
				if (quote != 0) {
					if (c == quote)
						quote = 0;
				} else if (c == '\'' || c == '"') {
					quote = (char) c;
				} else if (c == '>') {
					break;
				}
			}
			if (c == -1)
				return null;
			String t = tag.toString();
			if (t.startsWith("<?") || t.startsWith("<!"))
				continue;
			if (t.startsWith("</stream:stream"))
				return "</stream:stream>";
			if (t.startsWith("<stream:stream"))
				return t;
			sb.append(t);
			if (t.startsWith("</"))
				depth--;
			else if (!t.endsWith("/>"))
				depth++;
			if (depth == 0)
				return sb.toString();
		}
		return null;
	}
}
