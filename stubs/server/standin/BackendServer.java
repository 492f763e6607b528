/*
 * Stand-in for the merchant back end (a server that cannot be had here): JSON over HTTP on 127.0.0.1 with
 * in-memory data. See the class comment for the protocol and the test accounts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the merchant back end (user, app and image services), JSON over HTTP on 127.0.0.1.
 * A POST to .../<interface>/<action>.do carries {"head":{...},"body":{...}} (gzip when the request
 * says Content-Encoding: gzip) and is answered {"head":{"id","status","exception","beginTime",
 * "endTime"},"body":{...}}: status 200, 301 with "<ErrorCode>:<text>", 302 for an unknown token,
 * 305 with the upgrade page URL when the app is older than the minimum version. GET /images/...
 * gives a small PNG. Each instance holds its own fresh data: one merchant with one store, its
 * orders, express companies and staff.
 * <p>
 * Test accounts (password "123456", sent as its MD5):
 * <ul>
 * <li>"manager": every menu (1-7) and the delivery (1), pickup (2) and recharge (3) operations;</li>
 * <li>"clerk": the handling menus 1-3 and no operations, so no order can be handled;</li>
 * <li>"owner": merchant-level (no store), every menu and operation.</li>
 * </ul>
 * Each login answer hands out the staff member's openfire user (the login name) and password.
 */
public class BackendServer {

	/** Told after pickup, delivery, recharge or changeOrderStatus changed an order's status. */
	public interface OrderChangeListener {
		void onOrderChanged(List<String> openfireUsers, String orderId, int orderType, int orderStatus);
	}

	/** The port the app's properties point at. */
	public static final int PORT = 18080;

	private static final String MERCHANT_NAME = "示例商贸有限公司";
	private static final String STORE_NAME = "示例商贸世纪大道店";
	private static final List<String> ACTIONS = java.util.Arrays.asList("checkUpdate", "storeOpSignin",
			"getMainPageInfoForMerchant", "getPostAndPickUpOrdersForMerchant", "getRechargOrdersForMerchant",
			"getQuickPassOrdersForMerchant", "searchOrdersForMerchant", "getMerchantExpressList",
			"getOrderDetailByIdForMerchant", "pickupByCode", "doDeliver", "doRechargeOrder");

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final int port;
	private final String base;
	private HttpServer server;
	private OrderChangeListener listener;

	private final Map<String, JSONObject> staff = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	/** Each order's detail body, keyed by order id, newest first. */
	private final Map<Long, JSONObject> orders = new LinkedHashMap<Long, JSONObject>();
	private final Map<Long, String> pickUpCodes = new HashMap<Long, String>();
	private final JSONArray expressList = new JSONArray();

	private String latestVersion = "1.0.6";
	private boolean latestForce = false;
	private String minimumVersion = "0";

	public BackendServer(int port) {
		this.port = port;
		this.base = "http://127.0.0.1:" + port;
		try {
			addStaff(1001, "manager", "王经理", "店长", 1, new int[] {1, 2, 3, 4, 5, 6, 7}, new int[] {1, 2, 3});
			addStaff(1002, "clerk", "李店员", "店员", 1, new int[] {1, 2, 3}, new int[] {});
			addStaff(1003, "owner", "", "商户管理员", 0, new int[] {1, 2, 3, 4, 5, 6, 7}, new int[] {1, 2, 3});
			String[] express = {"1", "顺丰速运", "2", "圆通速递", "3", "申通快递", "4", "中通快递", "300", "其他"};
			for (int i = 0; i < express.length; i += 2) {
				expressList.put(new JSONObject().put("expressId", Long.parseLong(express[i])).put("name", express[i + 1]));
			}
			createOrders();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = new BackendServer(PORT);
		backend.start();
		PushServer.startFor(backend, PushServer.PORT);
		System.out.println("Back-end stand-in listening on http://127.0.0.1:" + PORT);
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public void setOrderChangeListener(OrderChangeListener listener) {
		this.listener = listener;
	}

	/** The newest order id of that type, post type (0 for any) and status, or -1. */
	public synchronized long findOrder(int orderType, int postType, int orderStatus) {
		for (JSONObject detail : orders.values()) {
			JSONObject order = detail.optJSONObject("order");
			if (order.optInt("orderType") == orderType && (postType == 0 || order.optInt("postType") == postType)
					&& order.optInt("orderStatus") == orderStatus) {
				return order.optLong("orderId");
			}
		}
		return -1;
	}

	public synchronized String getPickUpCode(long orderId) {
		return pickUpCodes.get(orderId);
	}

	public synchronized int getOrderStatus(String orderId) {
		return orders.get(Long.parseLong(orderId)).optJSONObject("order").optInt("orderStatus");
	}

	/** Sets an order's status as another channel (web shop, till) would, and tells the listener. */
	public void changeOrderStatus(String orderId, int status) {
		JSONObject order;
		synchronized (this) {
			order = orders.get(Long.parseLong(orderId)).optJSONObject("order");
			put(order, "orderStatus", status);
		}
		orderChanged(order);
	}

	/** Publishes a version for checkUpdate; force makes the update compulsory. */
	public synchronized void setLatestVersion(String versionNo, boolean force) {
		latestVersion = versionNo;
		latestForce = force;
	}

	/** Apps older than this version get status 305 with the upgrade page. */
	public synchronized void setMinimumVersion(String versionNo) {
		minimumVersion = versionNo;
	}

	/** Ends every session, so the next request with an old token gets 302. */
	public synchronized void expireSessions() {
		sessions.clear();
	}

	/** Openfire user to password, for the push server's accounts. */
	public Map<String, String> openfireAccounts() {
		Map<String, String> accounts = new LinkedHashMap<String, String>();
		for (JSONObject s : staff.values()) {
			accounts.put(s.optString("openfireUser"), s.optString("openfirePwd"));
		}
		return accounts;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			reply(exchange, 200, "image/png", png(path));
			return;
		}
		if (path.equals("/upgrade.html")) {
			reply(exchange, 200, "text/html; charset=UTF-8",
					"<html><body><p>系统升级中，请安装新版本。</p></body></html>".getBytes("UTF-8"));
			return;
		}
		if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith(".do")) {
			reply(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		String action = path.substring(path.lastIndexOf('/') + 1, path.length() - ".do".length());
		long begin = System.currentTimeMillis();
		JSONObject answer = new JSONObject();
		try {
			JSONObject request = new JSONObject(new String(readAll(in), "UTF-8"));
			JSONObject head = request.optJSONObject("head");
			JSONObject body = request.optJSONObject("body");
			JSONObject outHead = new JSONObject().put("id", head.optString("id")).put("status", 200).put("exception", "");
			JSONObject outBody = new JSONObject();
			synchronized (this) {
				answer(action, head, body == null ? new JSONObject() : body, outHead, outBody);
			}
			answer.put("head", outHead.put("beginTime", begin).put("endTime", System.currentTimeMillis()));
			answer.put("body", outBody);
		} catch (Failure f) {
			reply(exchange, f.httpStatus, "text/plain", new byte[0]);
			return;
		} catch (JSONException e) {
			reply(exchange, 400, "text/plain", new byte[0]);
			return;
		}
		reply(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
		for (JSONObject changed : pendingChanges) {
			orderChanged(changed);
		}
		pendingChanges.clear();
	}

	/** Orders changed by the last answer; the listener hears of them once the answer is out. */
	private final List<JSONObject> pendingChanges = new ArrayList<JSONObject>();

	private void answer(String action, JSONObject head, JSONObject body, JSONObject outHead, JSONObject outBody)
			throws JSONException {
		if (!ACTIONS.contains(action)) {
			throw new Failure(404);
		} else if (action.equals("checkUpdate")) {
			String version = head.optString("version");
			if (compareVersions(version, minimumVersion) < 0) {
				outHead.put("status", 305).put("exception", base + "/upgrade.html");
				return;
			}
			boolean newer = compareVersions(latestVersion, version) > 0;
			outBody.put("hasNewVersion", newer).put("isForce", newer && latestForce);
			if (newer) {
				outBody.put("versionInfo", new JSONObject().put("versionNo", latestVersion)
						.put("downloadUrl", base + "/download/merchant-" + latestVersion + ".apk").put("size", "5.2M")
						.put("appVersionDescription", "修复已知问题"));
			}
			return;
		}
		if (action.equals("storeOpSignin")) {
			JSONObject s = staff.get(body.optString("sysUserName"));
			if (s == null) {
				fail(outHead, 200212, "没有这个用户");
			} else if (!s.optString("password").equalsIgnoreCase(body.optString("password"))) {
				fail(outHead, 200213, "密码错误");
			} else {
				String token = UUID.randomUUID().toString();
				sessions.put(token, s);
				outBody.put("token", token).put("openfireUser", s.optString("openfireUser"))
						.put("openfirePwd", s.optString("openfirePwd")).put("roleName", s.optString("roleName"))
						.put("sysUser", s.optJSONObject("sysUser")).put("merchant", s.optJSONObject("merchant"))
						.put("store", s.optJSONObject("store")).put("operationList", s.optJSONArray("operationList"))
						.put("menuList", s.optJSONArray("menuList"));
			}
			return;
		}
		JSONObject user = sessions.get(head.optString("token"));
		if (user == null) {
			outHead.put("status", 302).put("exception", "");
			return;
		}
		long storeId = user.optLong("storeId");
		if (action.equals("getMainPageInfoForMerchant")) {
			JSONArray menus = new JSONArray();
			JSONArray asked = body.optJSONArray("menuList");
			for (int i = 0; asked != null && i < asked.length(); i++) {
				menus.put(new JSONObject().put("menuId", asked.optInt(i))
						.put("orderCount", select(storeId, asked.optInt(i), "").size()));
			}
			outBody.put("menuList", menus);
		} else if (action.equals("getPostAndPickUpOrdersForMerchant")) {
			int postType = body.optInt("postType");
			list(select(storeId, body.optInt("pageType") == 1 ? postType : postType + 3, body.optString("keyword")), body, outBody);
		} else if (action.equals("getRechargOrdersForMerchant")) {
			list(select(storeId, body.optInt("pageType") == 1 ? 3 : 6, body.optString("keyword")), body, outBody);
		} else if (action.equals("getQuickPassOrdersForMerchant")) {
			list(select(storeId, 7, body.optString("keyword")), body, outBody);
		} else if (action.equals("searchOrdersForMerchant")) {
			list(select(storeId, 0, body.optString("keyword")), body, outBody);
		} else if (action.equals("getMerchantExpressList")) {
			outBody.put("expressList", expressList);
		} else {
			JSONObject detail = orders.get(body.optLong("orderId"));
			if (detail == null || (storeId != 0 && detail.optJSONObject("orderStore").optLong("storeId") != storeId)) {
				fail(outHead, 360001, "订单不存在");
				return;
			}
			JSONObject order = detail.optJSONObject("order");
			JSONObject post = detail.optJSONObject("orderPost");
			int type = order.optInt("orderType");
			int status = order.optInt("orderStatus");
			String now = timeFormat.format(new Date());
			if (action.equals("getOrderDetailByIdForMerchant")) {
				copy(detail, outBody);
			} else if (action.equals("pickupByCode")) {
				if (!mayOperate(user, 2, outHead)) {
					return;
				} else if (type != 1 || order.optInt("postType") != 2 || status != 6) {
					fail(outHead, 360002, "订单状态已改变");
				} else if (!pickUpCodes.get(order.optLong("orderId")).equals(body.optString("pickUpCode"))) {
					fail(outHead, 200203, "提货码错误");
				} else {
					order.put("orderStatus", 8).put("receivStatus", 3).put("handleTime", now);
					post.put("handleTime", now);
					pendingChanges.add(order);
				}
			} else if (action.equals("doDeliver")) {
				if (!mayOperate(user, 1, outHead)) {
					return;
				} else if (type != 1 || order.optInt("postType") != 1 || status != 5) {
					fail(outHead, 360002, "订单状态已改变");
				} else {
					order.put("orderStatus", 6).put("receivStatus", 1).put("deliverDate", now)
							.put("merchantMessage", body.optString("merchantMessage"));
					post.put("expressId", body.optLong("expressId")).put("expressName", body.optString("expressName"))
							.put("expressOrderNo", body.optString("expressOrderNo"));
					pendingChanges.add(order);
				}
			} else if (action.equals("doRechargeOrder")) {
				if (!mayOperate(user, 3, outHead)) {
					return;
				} else if ((type != 5 && type != 6) || status != 7) {
					fail(outHead, 360002, "订单状态已改变");
				} else {
					order.put("orderStatus", 8).put("handleTime", now).put("merchantMessage", body.optString("merchantMessage"));
					pendingChanges.add(order);
				}
			}
		}
	}

	private boolean mayOperate(JSONObject user, int operationId, JSONObject outHead) throws JSONException {
		JSONArray operations = user.optJSONArray("operationList");
		for (int i = 0; i < operations.length(); i++) {
			if (operations.optJSONObject(i).optInt("operationId") == operationId) {
				return true;
			}
		}
		fail(outHead, 200211, "非法用户");
		return false;
	}

	private static void fail(JSONObject outHead, int code, String text) throws JSONException {
		outHead.put("status", 301).put("exception", code + ":" + text);
	}

	/**
	 * The store's orders of a menu (1 to deliver, 2 to pick up, 3 to recharge, 4 delivery, 5 pickup,
	 * 6 recharge, 7 quick pass, 0 any) whose id, title, buyer or phone holds the keyword.
	 */
	private List<JSONObject> select(long storeId, int menu, String keyword) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject detail : orders.values()) {
			JSONObject o = detail.optJSONObject("order");
			int type = o.optInt("orderType");
			int post = o.optInt("postType");
			int status = o.optInt("orderStatus");
			boolean recharge = type == 5 || type == 6;
			boolean inMenu = menu == 0
					|| (menu == 1 && type == 1 && post == 1 && status == 5)
					|| (menu == 2 && type == 1 && post == 2 && status == 6)
					|| (menu == 3 && recharge && status == 7)
					|| (menu == 4 && type == 1 && post == 1)
					|| (menu == 5 && type == 1 && post == 2)
					|| (menu == 6 && recharge)
					|| (menu == 7 && type == 2);
			String text = o.optLong("orderId") + " " + o.optString("orderTitle") + " " + o.optString("userFullName")
					+ " " + o.optString("userPhoneNo");
			if (inMenu && text.contains(keyword)
					&& (storeId == 0 || detail.optJSONObject("orderStore").optLong("storeId") == storeId)) {
				found.add(detail);
			}
		}
		return found;
	}

	/** One page (startIdx, pageSize) of the orders as list rows, with hasMore. */
	private void list(List<JSONObject> found, JSONObject body, JSONObject outBody) throws JSONException {
		int start = body.optInt("startIdx");
		int end = Math.min(found.size(), start + body.optInt("pageSize"));
		JSONArray rows = new JSONArray();
		for (int i = start; i < end; i++) {
			JSONObject order = found.get(i).optJSONObject("order");
			JSONObject post = found.get(i).optJSONObject("orderPost");
			JSONObject row = new JSONObject().put("order", order);
			String code = pickUpCodes.get(order.optLong("orderId"));
			if (post != null) {
				row.put("orderPost", new JSONObject().put("expressName", post.optString("expressName"))
						.put("expressOrderNo", post.optString("expressOrderNo")).put("pickUpTime", post.optString("pickUpTime"))
						.put("starPickUpCode", code == null ? "" : code.substring(0, 2) + "**" + code.substring(4)));
			}
			rows.put(row);
		}
		outBody.put("stat", new JSONObject());
		outBody.put("orderList", new JSONObject().put("hasMore", end < found.size()).put("list", rows));
	}

	private void orderChanged(JSONObject order) {
		OrderChangeListener l = listener;
		if (l == null) {
			return;
		}
		List<String> users = new ArrayList<String>();
		long storeId = orders.get(order.optLong("orderId")).optJSONObject("orderStore").optLong("storeId");
		for (JSONObject s : staff.values()) {
			if (s.optLong("storeId") == 0 || s.optLong("storeId") == storeId) {
				users.add(s.optString("openfireUser"));
			}
		}
		l.onOrderChanged(users, String.valueOf(order.optLong("orderId")), order.optInt("orderType"), order.optInt("orderStatus"));
	}

	private void addStaff(long id, String name, String fullName, String role, long storeId, int[] menus, int[] operations)
			throws JSONException {
		JSONArray menuList = new JSONArray();
		for (int m : menus) {
			menuList.put(m);
		}
		JSONArray operationList = new JSONArray();
		for (int op : operations) {
			operationList.put(new JSONObject().put("operationId", op));
		}
		JSONObject s = new JSONObject().put("password", md5("123456")).put("roleName", role).put("storeId", storeId)
				.put("openfireUser", name).put("openfirePwd", md5(name + id).substring(0, 12))
				.put("sysUser", new JSONObject().put("sysUserId", id).put("name", name).put("fullName", fullName))
				.put("merchant", new JSONObject().put("name", MERCHANT_NAME).put("logo", base + "/images/merchant.png"))
				.put("menuList", menuList).put("operationList", operationList);
		if (storeId != 0) {
			s.put("store", new JSONObject().put("storeId", storeId).put("name", STORE_NAME).put("logo", base + "/images/store.png"));
		}
		staff.put(name, s);
	}

	/**
	 * The store's orders: standard ones by delivery and by pickup, offline (quick pass) ones and
	 * member-card and phone-bill recharges, in several statuses, newest first.
	 */
	private void createOrders() throws JSONException {
		// type, post type, status, how many
		int[][] kinds = {{1, 1, 5, 12}, {1, 1, 6, 2}, {1, 1, 8, 2}, {1, 2, 6, 3}, {1, 2, 8, 2},
				{2, 4, 8, 2}, {2, 4, 2, 1}, {2, 4, 100, 1}, {5, 4, 7, 2}, {5, 4, 8, 1}, {6, 4, 7, 1}, {6, 4, 8, 1}, {1, 2, 100, 1}};
		String[] buyers = {"张伟", "王芳", "李娜", "刘洋", "陈静", "杨帆", "赵磊", "黄敏"};
		String[] products = {"有机大米5kg", "橄榄油礼盒", "精选坚果", "绿茶250g", "纯牛奶整箱"};
		double[] prices = {59.9, 128, 45.5, 88, 66};
		long id = 10001;
		long time = System.currentTimeMillis() - 3600000L;
		for (int[] kind : kinds) {
			for (int k = 0; k < kind[3]; k++, id++, time -= 3700000L) {
				int type = kind[0], postType = kind[1], status = kind[2], n = (int) (id % 8);
				String ordered = timeFormat.format(new Date(time));
				String later = timeFormat.format(new Date(time + 1800000L));
				JSONObject detail = new JSONObject().put("orderId", id);
				JSONObject order = new JSONObject().put("orderId", id).put("orderType", type).put("orderStatus", status)
						.put("postType", postType).put("userFullName", buyers[n]).put("userPhoneNo", "1380013" + (8000 + id % 1000))
						.put("orderTime", ordered).put("merchantName", MERCHANT_NAME).put("message", type == 1 && n % 3 == 0 ? "请尽快发货" : "");
				JSONArray payments = new JSONArray();
				double total;
				if (type == 1) {
					JSONArray items = new JSONArray();
					total = 0;
					for (int p = 0; p <= n % 2; p++) {
						int which = (n + p) % products.length;
						items.put(new JSONObject().put("productId", 500 + which).put("productName", products[which])
								.put("introduction", "产地直供").put("price", prices[which]).put("discountPrice", prices[which] - 5)
								.put("amount", p + 1).put("httpImageUrl", base + "/images/product" + which + ".png"));
						total += prices[which] * (p + 1);
					}
					detail.put("orderProducts", items);
					order.put("orderTitle", products[n % products.length] + (items.length() > 1 ? "等" + items.length() + "件商品" : ""));
					JSONObject post = new JSONObject().put("expressName", "").put("expressOrderNo", "")
							.put("receiptType", n % 2 == 0 ? "普通发票" : "").put("receiptTitle", n % 2 == 0 ? buyers[n] : "")
							.put("receiptContent", n % 2 == 0 ? "食品" : "").put("handleTime", "");
					order.put("receivStatus", status == 8 ? 3 : status == 6 ? 1 : 0);
					if (postType == 1) {
						order.put("postMoney", 10);
						total += 10;
						post.put("fullName", buyers[n]).put("phoneNo", order.optString("userPhoneNo"))
								.put("regionFullName", "上海市浦东新区").put("address", "世纪大道" + (100 + n) + "号").put("postcode", "200120");
						if (status != 5) {
							order.put("deliverDate", later);
							post.put("expressId", 1).put("expressName", "顺丰速运").put("expressOrderNo", "SF10" + id);
						}
					} else {
						post.put("pickUpTime", timeFormat.format(new Date(time + 86400000L)));
						detail.put("pickUp", new JSONObject().put("name", STORE_NAME + "自提点"));
						pickUpCodes.put(id, String.valueOf(100000 + id * 7919 % 900000));
					}
					if (status == 8) {
						order.put("handleTime", timeFormat.format(new Date(time + 7200000L)));
						post.put("handleTime", order.optString("handleTime"));
					}
					detail.put("orderPost", post);
				} else {
					total = type == 2 ? 35.5 + n * 10 : 100;
					order.put("orderTitle", type == 2 ? "闪付" + STORE_NAME : type == 5 ? "会员卡充值" : "手机话费充值");
					if (type != 2) {
						detail.put("rechargeInfo", new JSONObject().put("rechargeType", type == 5 ? 1 : 2)
								.put("memberNo", type == 5 ? "VIP8800" + id : order.optString("userPhoneNo"))
								.put("memberCardName", type == 5 ? "金卡会员" : "话费充值").put("memberName", buyers[n]));
					}
					if (status == 8) {
						order.put("handleTime", later);
					}
				}
				order.put("totalAmount", total).put("discountAmount", Math.round(total * 95) / 100.0);
				if (status != 2 && status != 100) {
					payments.put(new JSONObject().put("paymentType", 1).put("money", order.optDouble("discountAmount"))
							.put("paymentTime", timeFormat.format(new Date(time + 60000L))));
				}
				detail.put("order", order).put("payments", payments).put("orderStore", new JSONObject().put("storeId", 1)
						.put("storeName", STORE_NAME).put("address", "世纪大道100号").put("phoneNums", "021-58880000"));
				orders.put(id, detail);
			}
		}
	}

	private byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(path.hashCode() & 0xffffff);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, (x < 8 || y < 8 || x > 55 || y > 55) ? 0xffffff : color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void copy(JSONObject from, JSONObject to) throws JSONException {
		for (java.util.Iterator<String> keys = from.keys(); keys.hasNext();) {
			String key = keys.next();
			to.put(key, from.get(key));
		}
	}

	private static void put(JSONObject json, String key, int value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** Compares dotted version numbers part by part: "1.10" is newer than "1.9", "1.0" equals "1". */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+");
		String[] y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** An action no service answers: the HTTP status to reply with. */
	private static class Failure extends RuntimeException {
		final int httpStatus;

		Failure(int httpStatus) {
			this.httpStatus = httpStatus;
		}
	}
}
