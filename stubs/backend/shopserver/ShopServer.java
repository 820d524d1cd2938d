/*
 * Stand-in for the shop's backend, which cannot be had: a small HTTP server on a loopback port that
 * the app reaches through the JVM's proxy settings (http.proxyHost/http.proxyPort). It answers every
 * path the app's handlers call, in the JSON shapes they parse, from the seed data in shop-seed.json and
 * what earlier requests changed. Request lines arrive in absolute form and their query may hold raw
 * JSON, so the request line is split here rather than by a stricter HTTP library.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShopServer {
	private static final long DAY = 24L * 3600 * 1000;
	private final ServerSocket socket;
	private final JSONArray users, goods, bids, sales, news, messages;
	private final JSONObject upcoming;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private final long now = System.currentTimeMillis();
	private final List<String> requests = new ArrayList<String>();

	public ShopServer() throws IOException, JSONException {
		InputStream in = ShopServer.class.getResourceAsStream("/shop-seed.json");
		JSONObject seed = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		users = seed.getJSONArray("users");
		goods = seed.getJSONArray("goods");
		bids = seed.getJSONArray("bids");
		sales = seed.getJSONArray("sales");
		news = seed.getJSONArray("news");
		messages = seed.getJSONArray("messages");
		upcoming = seed.getJSONObject("upcomingInMinutes");
		for (int i = 0; i < sales.length(); i++) {
			consign(sales.getJSONObject(i));
		}
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "shop-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts a server and points the JVM's HTTP proxy at it. */
	public static ShopServer startAsProxy() throws IOException, JSONException {
		ShopServer server = new ShopServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** The paths with queries this server was asked for, oldest first. */
	public synchronized List<String> getRequests() {
		return new ArrayList<String>(requests);
	}

	/** The last code texted to a mobile, as its owner reads it from the message. */
	public synchronized String sentCode(String mobile) {
		return codes.get(mobile);
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				final Socket client = socket.accept();
				Thread worker = new Thread(new Runnable() {
					public void run() {
						serve(client);
					}
				});
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String requestLine = readLine(in);
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
			byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
			for (int read = 0; read < body.length; ) {
				int n = in.read(body, read, body.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			// METHOD SP target SP VERSION, where the target may itself hold spaces
			String target = requestLine.substring(requestLine.indexOf(' ') + 1, requestLine.lastIndexOf(' '));
			if (target.startsWith("http://")) {
				int slash = target.indexOf('/', 7);
				target = slash < 0 ? "/" : target.substring(slash);
			}
			Response response = handle(target, headers.get("content-type"), body);
			OutputStream out = client.getOutputStream();
			out.write(("HTTP/1.1 " + response.status + "\r\nContent-Type: " + response.type + "\r\nContent-Length: "
					+ response.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(response.body);
			out.flush();
			client.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class Response {
		final String status, type;
		final byte[] body;

		Response(String status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private synchronized Response handle(String target, String contentType, byte[] body) throws JSONException {
		requests.add(target);
		int question = target.indexOf('?');
		String path = question < 0 ? target : target.substring(0, question);
		Map<String, String> q = parseQuery(question < 0 ? "" : target.substring(question + 1));
		if (path.startsWith("/wtms/upload/image/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] image = uploads.containsKey(name) ? uploads.get(name) : Png.solid(60, 40, name.hashCode() & 0xFFFFFF);
			return new Response("200 OK", "image/png", image);
		}
		if (path.endsWith(".html")) {
			return new Response("200 OK", "text/html; charset=utf-8",
					("<html><body><h1>" + path.substring(path.lastIndexOf('/') + 1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		}
		if (path.equals("/checkcode.do")) {
			return new Response("200 OK", "image/png", Png.digits(q.containsKey("randNum") ? q.get("randNum") : ""));
		}
		JSONObject result;
		String api = path.startsWith("/api/") ? path.substring(5) : path;
		if (api.equals("login!get_code.do")) result = getCode(q);
		else if (api.equals("login!register.do")) result = register(q);
		else if (api.equals("login!login.do")) result = login(q);
		else if (api.equals("login!reset_pwd.do")) result = resetPassword(q);
		else if (api.equals("login!loginOut.do")) result = ok("退出成功");
		else if (api.equals("goods!getGoodsList.do")) result = goodsList(q);
		else if (api.equals("goods!up_coming.do")) result = upComing(q);
		else if (api.equals("goods!goods_detail.do")) result = goodsDetail(q);
		else if (api.equals("user!joinCompetitive.do")) result = joinCompetitive(new JSONObject(q.get("jsonParams")));
		else if (api.equals("user!myCompetitiveList.do")) result = competitiveList(q);
		else if (api.equals("user!myCompetitiveStatics.do")) result = ok("").put("data", statics(q.get("userNo")));
		else if (api.equals("user!saleRecorde.do")) result = saleRecords(q);
		else if (api.equals("user!orderSale.do")) result = orderSale(Multipart.parse(contentType, body));
		else if (api.equals("notify!getNotifyList.do")) result = notifyList(q);
		else if (api.equals("order!createOrder.do")) result = createOrder(new JSONObject(q.get("jsonParams")));
		else if (api.equals("info_mation!getInfoMationList.do")) result = page(news, q, 10);
		else if (api.equals("info_mation!getTopInfoMationList.do")) result = topNews();
		else return new Response("404 Not Found", "application/json", fail("未知接口").toString().getBytes(StandardCharsets.UTF_8));
		return new Response("200 OK", "application/json; charset=utf-8", result.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					// raw value, as the app sends some JSON unencoded
				}
				params.put(pair.substring(0, eq), value);
			}
		}
		return params;
	}

	private static JSONObject ok(String msg) throws JSONException {
		return new JSONObject().put("flag", true).put("msg", msg);
	}

	private static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("flag", false).put("msg", msg);
	}

	private String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).optString(key).equals(value)) {
				return array.getJSONObject(i);
			}
		}
		return null;
	}

	// ---- account

	private JSONObject getCode(Map<String, String> q) throws JSONException {
		String mobile = q.get("mobile");
		boolean known = find(users, "mobile", mobile) != null;
		if ("0".equals(q.get("type")) && known) return fail("该手机号已注册");
		if ("1".equals(q.get("type")) && !known) return fail("该手机号未注册");
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(mobile, code);
		return ok("验证码已发送").put("data", new JSONObject().put("code", code));
	}

	private JSONObject register(Map<String, String> q) throws JSONException {
		if (find(users, "mobile", q.get("mobile")) != null) return fail("该手机号已注册");
		if (!codes.containsKey(q.get("mobile"))) return fail("请先获取验证码");
		if (!codes.get(q.get("mobile")).equals(q.get("code"))) return fail("验证码不正确");
		JSONObject user = new JSONObject().put("userNo", "U" + (2001 + users.length())).put("mobile", q.get("mobile"))
				.put("psw", q.get("psw")).put("nick", q.get("nick")).put("name", "").put("sex", "2").put("email", "")
				.put("address", "").put("cityId", "").put("proviceID", "").put("headPicture", "").put("feature", "")
				.put("type", "0").put("commission_ratio", "5%");
		users.put(user);
		return ok("注册成功");
	}

	private JSONObject login(Map<String, String> q) throws JSONException {
		JSONObject user = find(users, "mobile", q.get("mobile"));
		if (user == null) return fail("用户不存在");
		if (!user.getString("psw").equals(q.get("psw"))) return fail("密码错误");
		JSONObject data = new JSONObject(user.toString());
		data.remove("psw");
		JSONObject counts = statics(user.getString("userNo"));
		for (String key : new String[] { "auctioningCount", "winCount", "notWinCount", "tradedCount" }) {
			data.put(key, counts.getString(key));
		}
		return ok("登录成功").put("data", data);
	}

	private JSONObject resetPassword(Map<String, String> q) throws JSONException {
		JSONObject user = find(users, "mobile", q.get("mobile"));
		if (user == null) return fail("用户不存在");
		if (!q.containsKey("code") || !q.get("code").equals(codes.get(q.get("mobile")))) return fail("验证码不正确");
		user.put("psw", q.get("newPassWord"));
		return ok("密码修改成功");
	}

	// ---- goods

	private JSONObject goodsList(Map<String, String> q) throws JSONException {
		JSONArray matching = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			if (g.getString("status").equals(q.get("status")) && g.getString("type_id").equals(q.get("type_id"))) {
				matching.put(new JSONObject().put("id", g.getString("goodsNo")).put("goodsNo", g.getString("goodsNo"))
						.put("name", g.getString("name")).put("pic", g.getString("pic"))
						.put("start_time", time(now + g.getInt("startDay") * DAY)).put("end_time", time(now + g.getInt("endDay") * DAY))
						.put("deal", ranking(g.getString("goodsNo")).isEmpty() || g.getString("status").equals("1") ? "0" : "1"));
			}
		}
		return page(matching, q, 5);
	}

	private JSONObject page(JSONArray all, Map<String, String> q, int size) throws JSONException {
		int number = Math.max(1, Integer.parseInt(q.containsKey("pageNumber") ? q.get("pageNumber") : "1"));
		JSONArray data = new JSONArray();
		for (int i = (number - 1) * size; i < Math.min(all.length(), number * size); i++) {
			data.put(all.get(i));
		}
		return ok("").put("data", data);
	}

	private JSONObject upComing(Map<String, String> q) throws JSONException {
		if (!upcoming.has(q.get("type_id"))) return ok("").put("data", "");
		return ok("").put("data", time(now + upcoming.getLong(q.get("type_id")) * 60000));
	}

	/** Bids on a goods, highest first. */
	private List<JSONObject> ranking(String goodsNo) throws JSONException {
		List<JSONObject> ranked = new ArrayList<JSONObject>();
		for (int i = 0; i < bids.length(); i++) {
			if (bids.getJSONObject(i).getString("goodsNo").equals(goodsNo)) {
				ranked.add(bids.getJSONObject(i));
			}
		}
		ranked.sort((a, b) -> Double.compare(b.optDouble("price"), a.optDouble("price")));
		return ranked;
	}

	private JSONObject goodsDetail(Map<String, String> q) throws JSONException {
		JSONObject g = find(goods, "goodsNo", q.get("goodsNo"));
		if (g == null) return fail("商品不存在");
		g.put("visitors", g.optInt("visitors") + 1);
		List<JSONObject> ranked = ranking(g.getString("goodsNo"));
		JSONArray detail = new JSONArray();
		String myPrice = "0";
		for (int i = 0; i < ranked.size(); i++) {
			JSONObject bid = ranked.get(i);
			JSONObject user = find(users, "userNo", bid.getString("userNo"));
			detail.put(new JSONObject().put("order", String.valueOf(i + 1)).put("price", bid.getString("price"))
					.put("user_no", bid.getString("userNo")).put("nick", user == null ? "" : user.getString("nick")));
			if (bid.getString("userNo").equals(q.get("userNo"))) {
				myPrice = bid.getString("price");
			}
		}
		String pic = g.getString("pic");
		JSONArray photos = g.optJSONArray("photos");
		JSONObject data = new JSONObject().put("id", g.getString("goodsNo")).put("name", g.getString("name"))
				.put("start_time", time(now + g.getInt("startDay") * DAY)).put("end_time", time(now + g.getInt("endDay") * DAY))
				.put("psychologicalPrice", g.getString("psychologicalPrice"))
				.put("price", ranked.isEmpty() ? "0" : ranked.get(0).getString("price")).put("myprice", myPrice)
				.put("status", g.getString("status")).put("vistoerCount", String.valueOf(g.getInt("visitors")))
				.put("imgs1", photos != null ? photos : new JSONArray().put(pic).put("top2_" + pic).put("top3_" + pic))
				.put("imgs", photos != null ? photos : new JSONArray().put("show1_" + pic).put("show2_" + pic)).put("goodsParm", g.getJSONArray("params"))
				.put("comRecord", new JSONObject().put("comCount", String.valueOf(ranked.size())).put("comRecordDetail", detail));
		return ok("").put("data", data);
	}

	private JSONObject joinCompetitive(JSONObject params) throws JSONException {
		JSONObject g = find(goods, "goodsNo", params.optString("goodsNo"));
		JSONObject user = find(users, "userNo", params.optString("userNo"));
		if (g == null || user == null) return fail("参数错误");
		if (!g.getString("status").equals("1")) return fail("报价已结束");
		if (user.getString("type").equals("0")) return fail("请先成为认证会员");
		if (params.optDouble("price", 0) < 100) return fail("最低报价不得低于100元");
		JSONObject bid = null;
		for (JSONObject mine : ranking(g.getString("goodsNo"))) {
			if (mine.getString("userNo").equals(user.getString("userNo"))) {
				bid = mine;
			}
		}
		if (bid == null) {
			bid = new JSONObject().put("goodsNo", g.getString("goodsNo")).put("userNo", user.getString("userNo")).put("paid", "0");
			bids.put(bid);
		}
		bid.put("price", params.getString("price")).put("daysAgo", 0);
		return ok("报价成功");
	}

	// ---- records

	/** The kind of a user's bid: 1 bidding, 2 won and unpaid, 3 lost, 4 won and paid. */
	private int kind(JSONObject bid) throws JSONException {
		JSONObject g = find(goods, "goodsNo", bid.getString("goodsNo"));
		if (g.getString("status").equals("1")) return 1;
		boolean won = ranking(g.getString("goodsNo")).get(0) == bid;
		return !won ? 3 : bid.getString("paid").equals("1") ? 4 : 2;
	}

	private List<JSONObject> bidsOf(String userNo) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (int i = 0; i < bids.length(); i++) {
			if (bids.getJSONObject(i).getString("userNo").equals(userNo)) {
				mine.add(bids.getJSONObject(i));
			}
		}
		mine.sort((a, b) -> Integer.compare(a.optInt("daysAgo"), b.optInt("daysAgo")));
		return mine;
	}

	private JSONObject statics(String userNo) throws JSONException {
		int[] counts = new int[5];
		for (JSONObject bid : bidsOf(userNo)) {
			int kind = kind(bid);
			counts[kind]++;
			if (kind == 4) counts[2]++;
		}
		return new JSONObject().put("auctioningCount", String.valueOf(counts[1])).put("winCount", String.valueOf(counts[2]))
				.put("notWinCount", String.valueOf(counts[3])).put("tradedCount", String.valueOf(counts[4]));
	}

	private JSONObject competitiveList(Map<String, String> q) throws JSONException {
		if (find(users, "userNo", q.get("userNo")) == null) return fail("用户不存在");
		JSONArray list = new JSONArray();
		for (JSONObject bid : bidsOf(q.get("userNo"))) {
			int kind = kind(bid);
			String type = q.get("type");
			if (type != null && !(type.equals(String.valueOf(kind)) || (type.equals("2") && kind == 4))) continue;
			JSONObject g = find(goods, "goodsNo", bid.getString("goodsNo"));
			boolean won = kind == 2 || kind == 4;
			list.put(new JSONObject().put("create_date", time(now - bid.optInt("daysAgo") * DAY))
					.put("price", ranking(g.getString("goodsNo")).get(0).getString("price")).put("goods_no", g.getString("goodsNo"))
					.put("thumbnail", g.getString("pic")).put("win", won ? "1" : "0").put("myprice", bid.getString("price"))
					.put("goods_name", g.getString("name")).put("competion_status", g.getString("status"))
					.put("pay_status", bid.getString("paid")).put("deal", won ? "1" : "0"));
		}
		return page(list, q, 6);
	}

	private JSONObject saleRecords(Map<String, String> q) throws JSONException {
		JSONArray mine = new JSONArray();
		for (int i = sales.length() - 1; i >= 0; i--) {
			if (sales.getJSONObject(i).getString("userNo").equals(q.get("userNo"))) {
				mine.put(sales.getJSONObject(i));
			}
		}
		return page(mine, q, 6);
	}

	private JSONObject orderSale(Multipart form) throws JSONException {
		JSONObject params = new JSONObject(form.fields.containsKey("jsonParams") ? form.fields.get("jsonParams") : "{}");
		if (form.files.isEmpty()) return fail("请选择上传图片");
		if (params.optString("mobile").isEmpty()) return fail("请填写联系方式");
		String id = String.valueOf(sales.length() + 1);
		String pic = "sale" + id + "_0.jpg";
		for (int i = 0; i < form.files.size(); i++) {
			uploads.put("sale" + id + "_" + i + ".jpg", form.files.get(i));
		}
		String name = params.optString("name");
		JSONObject sale = new JSONObject().put("id", id).put("userNo", params.optString("userNo")).put("goods_no", "S" + id)
				.put("goods_name", "寄售：" + (name.isEmpty() ? params.getString("mobile") : name)).put("pic", pic)
				.put("time", time(System.currentTimeMillis())).put("personCount", "0").put("competion_status", "3")
				.put("photos", form.files.size());
		sales.put(sale);
		consign(sale);
		return ok("提交成功，我们会尽快与您联系");
	}

	/** A consigned watch is a goods of the shop: its name, its uploaded photos, the record's status, no bids. */
	private void consign(JSONObject sale) throws JSONException {
		JSONArray photos = new JSONArray();
		for (int i = 0; i < sale.optInt("photos", 1); i++) {
			photos.put("sale" + sale.getString("id") + "_" + i + ".jpg");
		}
		goods.put(new JSONObject().put("goodsNo", sale.getString("goods_no")).put("type_id", "").put("status", sale.getString("competion_status"))
				.put("name", sale.getString("goods_name")).put("pic", sale.getString("pic")).put("photos", photos)
				.put("psychologicalPrice", "0").put("startDay", 0).put("endDay", 0).put("params", new JSONArray()));
	}

	private JSONObject notifyList(Map<String, String> q) throws JSONException {
		JSONArray mine = new JSONArray();
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			if (m.getString("userNo").equals(q.get("userNo"))) {
				mine.put(new JSONObject().put("id", m.getString("id")).put("msg", m.getString("msg")).put("type", m.getString("type"))
						.put("url", m.getString("url")).put("time", time(now - m.getInt("daysAgo") * DAY)));
			}
		}
		return page(mine, q, 7);
	}

	private JSONObject createOrder(JSONObject params) throws JSONException {
		for (JSONObject bid : bidsOf(params.optString("user_no"))) {
			if (bid.getString("goodsNo").equals(params.optString("goods_no")) && kind(bid) == 2) {
				return ok("").put("data", new JSONObject().put("object", "charge").put("id", "ch_" + bid.getString("goodsNo"))
						.put("amount", params.optString("goods_price")).put("channel", params.optString("pay_channel"))
						.put("subject", params.optString("goods_name")).put("paid", false));
			}
		}
		return fail("没有待支付的订单");
	}

	private JSONObject topNews() throws JSONException {
		JSONArray top = new JSONArray();
		for (int i = 0; i < news.length(); i++) {
			if (news.getJSONObject(i).getString("isTop").equals("1")) {
				top.put(news.getJSONObject(i));
			}
		}
		return ok("").put("data", top);
	}

	// ---- plumbing

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') line.write(c);
		}
		return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
