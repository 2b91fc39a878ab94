// Stand-in for the film service (SOAP, http://www.filmservice.example/AppService.asmx) and the update
// service (http://192.168.0.9:8080/hyms/apkInfo/ggyc): one local HTTP server, reached through the JVM's
// http proxy setting, answering from an in-memory store seeded from filmservice-data.json. The calls
// that carry passwords or card data come over https: a local HTTPS server with a self-signed
// certificate for www.filmservice.example, reached through a CONNECT tunnel set as the https proxy,
// and trusted through the JVM's trust store setting; the plain server refuses those calls.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {

	private static final String DATA = "stubs/server/standin/filmservice-data.json";
	private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
	/** 服务证书, 首次启动时用 JDK 的 keytool 生成 */
	private static final String KEYS = "target/standin.p12";
	private static final String KEYS_PASS = "standin";
	/** 只经 https 受理的方法: 带密码或会员卡信息 */
	private static final Set<String> SECURE = new HashSet<String>(Arrays.asList("NewResultcustomer", "NewResultRegistered", "UpdatePassword", "MemberConsume"));

	private static HttpServer server;
	private static HttpsServer secureServer;
	private static ServerSocket tunnel;
	/** 种子数据及运行中的订单、场次、反馈 */
	private static JSONObject data;
	/** "用户id_影片id" */
	private static Set<String> likes, collections;

	/**
	 * 启动服务(只启动一次)并设置 http、https 代理及信任的证书, 返回 http 端口
	 */
	public static synchronized int start() {
		if (server == null) {
			reset();
			try {
				HttpHandler handler = new HttpHandler() {
					@Override
					public void handle(HttpExchange exchange) throws IOException {
						answerHttp(exchange);
					}
				};
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", handler);
				server.start();
				secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
				secureServer.createContext("/", handler);
				secureServer.start();
				tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
				Thread accept = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							while (true) {
								Socket client = tunnel.accept();
								try {
									openTunnel(client);
								} catch (IOException e) {
									client.close();
								}
							}
						} catch (IOException e) {
							// 监听结束
						}
					}
				});
				accept.setDaemon(true);
				accept.start();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port + "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", tunnel.getLocalPort() + "");
		System.setProperty("javax.net.ssl.trustStore", KEYS);
		System.setProperty("javax.net.ssl.trustStorePassword", KEYS_PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return port;
	}

	/**
	 * 服务证书 (www.filmservice.example), 没有就先生成
	 */
	private static SSLContext tls() throws Exception {
		if (!Files.exists(Paths.get(KEYS))) {
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "standin",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=www.filmservice.example", "-ext", "SAN=dns:www.filmservice.example",
					"-storetype", "PKCS12", "-keystore", KEYS, "-storepass", KEYS_PASS, "-keypass", KEYS_PASS).inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get(KEYS))) {
			keys.load(in, KEYS_PASS.toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, KEYS_PASS.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/**
	 * CONNECT 隧道: 读掉 CONNECT 请求头, 接到本地 https 服务, 两个方向各由一个线程转发
	 */
	private static void openTunnel(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		for (int n = 0, b; n < 4 && (b = in.read()) >= 0;) {
			n = b == '\r' || b == '\n' ? n + 1 : 0;
		}
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		Socket secure = new Socket("127.0.0.1", secureServer.getAddress().getPort());
		copy(client, secure);
		copy(secure, client);
	}

	private static void copy(final Socket from, final Socket to) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					from.getInputStream().transferTo(to.getOutputStream());
				} catch (IOException e) {
					// 一端已关闭
				}
				try {
					from.close();
					to.close();
				} catch (IOException e) {
					// 已关闭
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * 丢弃所有改动, 从数据文件重新装载
	 */
	public static synchronized void reset() {
		try {
			data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		data.put("screenings", new JSONArray());
		data.put("orders", new JSONArray());
		data.put("feedbacks", new JSONArray());
		likes = new HashSet<String>();
		collections = new LinkedHashSet<String>();
	}

	private static void answerHttp(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
		int code = 404;
		String type = "text/xml; charset=utf-8";
		String body = "";
		if ("192.168.0.9".equals(host) && "/hyms/apkInfo/ggyc".equals(uri.getPath())) {
			code = 200;
			type = "application/json; charset=utf-8";
			synchronized (StandInServer.class) {
				body = new JSONObject().fluentPut("success", data.get("apk")).toJSONString();
			}
		} else if ("www.filmservice.example".equals(host) && "/AppService.asmx".equals(uri.getPath())) {
			String method = null;
			String result;
			try {
				Element call = null;
				Map<String, String> p = new HashMap<String, String>();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Node soapBody = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
				for (Node n = soapBody.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element && call == null) {
						call = (Element) n;
					}
				}
				method = call.getLocalName();
				for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						p.put(n.getLocalName(), n.getTextContent());
					}
				}
				synchronized (StandInServer.class) {
					result = SECURE.contains(method) && !(exchange instanceof HttpsExchange) ? null : answer(method, p);
				}
			} catch (Exception e) {
				result = null;
				method = e.toString();
			}
			if (result == null) {
				code = 500;
				body = ENVELOPE + "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(method) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			} else {
				code = 200;
				body = ENVELOPE + "<" + method + "Response xmlns=\"http://ticketapi.example/\"><" + method + "Result>" + escape(result) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * 执行一个服务方法, 返回 JSON 文本; 未知方法返回 null
	 */
	private static String answer(String m, Map<String, String> p) throws Exception {
		JSONArray list = new JSONArray();
		JSONObject o;
		switch (m) {
		case "GetHotMovieNew":
		case "BindLaterMoviesNew":
			for (Object mv : data.getJSONArray("movies")) {
				o = (JSONObject) mv;
				if (o.getIntValue("tid") == i(p, "tid") && o.getBooleanValue("hot") == m.equals("GetHotMovieNew")) {
					list.add(movie(o, i(p, "Userid")));
				}
			}
			return new JSONObject().fluentPut("movielist", list).toJSONString();
		case "MovieLike":
			if (i(p, "StatusType") == 1) {
				likes.add(i(p, "userid") + "_" + i(p, "MovieId"));
				return result(true, "点赞成功");
			}
			likes.remove(i(p, "userid") + "_" + i(p, "MovieId"));
			return result(true, "取消点赞成功");
		case "BindMovie":
			o = find("movies", "MovieId", i(p, "mid"));
			if (o == null) {
				return "";
			}
			o = movie(o, i(p, "uid"));
			o.put("MovieState", collections.contains(i(p, "uid") + "_" + i(p, "mid")));
			o.put("comlist", comments("MovieId", i(p, "mid")));
			return o.toJSONString();
		case "BindAllComment":
			return new JSONObject().fluentPut("list", comments("MovieId", i(p, "MovieId"))).toJSONString();
		case "BindMovieComment":
			return new JSONObject().fluentPut("list", comments("CustomerId", i(p, "CustomerId"))).toJSONString();
		case "AddCollection":
			if (!collections.add(i(p, "CustomerId") + "_" + i(p, "MovieId"))) {
				return result(false, "已收藏");
			}
			return result(true, "收藏成功");
		case "DeleCollection":
			if (!collections.remove(i(p, "CustomerId") + "_" + i(p, "MovieId"))) {
				return result(false, "未收藏该影片");
			}
			return result(true, "取消收藏成功");
		case "Collection":
			for (String key : collections) {
				if (key.startsWith(i(p, "CustomerId") + "_")) {
					o = movie(find("movies", "MovieId", key.split("_")[1]), i(p, "CustomerId"));
					o.put("SyTime", o.get("Sytime"));
					list.add(o);
				}
			}
			return new JSONObject().fluentPut("list", list).toJSONString();
		case "NewResultRegistered":
			if (find("customers", "CustomerName", p.get("UserName")) != null) {
				return new JSONObject().fluentPut("Result", false).fluentPut("IsErrorMsg", "用户名已存在").toJSONString();
			}
			String ep = p.get("IsEP");
			o = new JSONObject().fluentPut("CustomerId", data.getJSONArray("customers").size() + 1).fluentPut("CustomerName", p.get("UserName"))
					.fluentPut("CustomerPass", p.get("Pwd")).fluentPut("CustomerPhone", ep.contains("@") ? "" : ep).fluentPut("CustomerEmail", ep.contains("@") ? ep : "")
					.fluentPut("CustomerNickName", p.get("UserName")).fluentPut("CustomerSex", "").fluentPut("CustomerRealName", "").fluentPut("CustomerBirthday", "")
					.fluentPut("CardTypeName", "普通会员").fluentPut("IntegralTotall", "0").fluentPut("CustomerLogo", "");
			data.getJSONArray("customers").add(o);
			return new JSONObject().fluentPut("Result", true).fluentPut("model", o).toJSONString();
		case "NewResultcustomer":
			o = find("customers", new String[] { "CustomerPhone", "CustomerEmail", "CustomerName" }[i(p, "type") - 1], p.get("UserName"));
			if (o == null || !o.getString("CustomerPass").equals(p.get("Pwd"))) {
				return new JSONObject().fluentPut("Result", false).fluentPut("IsErrorMsg", o == null ? "用户不存在" : "密码错误").toJSONString();
			}
			return new JSONObject().fluentPut("Result", true).fluentPut("model", o).toJSONString();
		case "CustomerModel":
			o = find("customers", "CustomerId", i(p, "CustomerId"));
			return o == null ? "" : o.toJSONString();
		case "UpdatePassword":
			o = find("customers", "CustomerId", i(p, "userid"));
			if (o == null || !o.getString("CustomerPass").equals(p.get("OldPwd"))) {
				return result(false, "原密码错误");
			}
			o.put("CustomerPass", p.get("NewPwd"));
			return result(true, "密码修改成功");
		case "BindChangCi":
			o = find("movies", "MovieId", i(p, "mid"));
			if (o == null) {
				return "";
			}
			for (Object show : o.getJSONArray("shows")) {
				JSONObject room = find("rooms", "TheaterRoomId", ((JSONObject) show).get("TheaterRoomId"));
				for (Object time : ((JSONObject) show).getJSONArray("times")) {
					int sid = screening(p.get("currentdate"), time.toString(), o.getIntValue("MovieId"), room.getIntValue("TheaterRoomId"));
					int free = String.join("", room.getJSONArray("plan").toJavaList(String.class)).replaceAll("[^O]", "").length() - sold(sid).size();
					list.add(new JSONObject().fluentPut("ScreeningsId", sid).fluentPut("FeatureAppNo", sid + "").fluentPut("FeatureDate", p.get("currentdate"))
							.fluentPut("Seattime", time).fluentPut("MovieId", o.get("MovieId")).fluentPut("MovieName", o.get("MovieName")).fluentPut("MovieType", o.get("MovieType"))
							.fluentPut("WebSitePrice", o.get("WebSitePrice")).fluentPut("Price", o.get("Price")).fluentPut("StandPrice", o.get("StandPrice"))
							.fluentPut("TheaterId", o.get("tid")).fluentPut("TheaterRoomId", room.get("TheaterRoomId")).fluentPut("TheaterRoomName", room.get("TheaterRoomName"))
							.fluentPut("TicketTypeName", "普通票").fluentPut("TicketTypeNo", "1").fluentPut("yuzuo", free + ""));
				}
			}
			return new JSONObject().fluentPut("MovieLogo", "").fluentPut("MovieName", o.get("MovieName")).fluentPut("Trailer", o.get("Trailer"))
					.fluentPut("TheaterName", find("theaters", "Theaterid", o.get("tid")).get("TheaterName")).fluentPut("Scrlist", list).toJSONString();
		case "BindSeatInfo":
			o = find("rooms", "TheaterRoomId", i(p, "TheaterRoomId"));
			if (o == null) {
				return "";
			}
			Set<String> sold = sold(i(p, "Sid"));
			JSONArray plan = o.getJSONArray("plan");
			for (int r = 0; r < plan.size(); r++) {
				JSONArray row = new JSONArray();
				for (int c = 0; c < plan.getString(r).length(); c++) {
					int fid = i(p, "TheaterRoomId") * 10000 + (r + 1) * 100 + c + 1;
					char seat = plan.getString(r).charAt(c);
					row.add(new JSONObject().fluentPut("FID", fid).fluentPut("Status", seat == '_' ? 2 : seat == 'X' ? -1 : sold.contains(fid + "") ? 1 : 0));
				}
				list.add(row);
			}
			return list.toJSONString();
		case "GetPackage":
			return new JSONObject().fluentPut("list", select("packages", "tid", i(p, "TheaterId"))).toJSONString();
		case "AddOderNew":
			JSONObject show = find("screenings", "ScreeningsId", i(p, "ScreeningsId"));
			if (find("customers", "CustomerId", i(p, "CustomerId")) == null || show == null) {
				return result(false, show == null ? "场次不存在" : "用户不存在");
			}
			for (String seat : p.get("SeatId").split(",")) {
				if (sold(i(p, "ScreeningsId")).contains(seat.trim())) {
					return result(false, "座位已售出，请重新选座");
				}
			}
			int id = data.getJSONArray("orders").size() + 1;
			o = new JSONObject().fluentPut("OrderId", id).fluentPut("SerialNum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id))
					.fluentPut("CustomerId", i(p, "CustomerId")).fluentPut("MovieId", show.get("MovieId")).fluentPut("TheaterId", i(p, "TheaterId")).fluentPut("ScreeningsId", show.get("ScreeningsId"))
					.fluentPut("SeatId", p.get("SeatId")).fluentPut("MovieSeatName", p.get("MovieSeatName")).fluentPut("TotalMoney", p.get("TotalMoney"))
					.fluentPut("Phone", p.get("Phone")).fluentPut("PkId_Count", p.get("PkId_Count")).fluentPut("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.fluentPut("OrderState", false).fluentPut("cancelled", false);
			data.getJSONArray("orders").add(o);
			return new JSONObject().fluentPut("Result", true).fluentPut("orderId", id).fluentPut("SerialNum", o.get("SerialNum")).toJSONString();
		case "BindOrderList":
			for (Object order : select("orders", "CustomerId", i(p, "CustomerId"))) {
				if (!((JSONObject) order).getBooleanValue("cancelled")) {
					list.add(0, order((JSONObject) order));
				}
			}
			return new JSONObject().fluentPut("list", list).toJSONString();
		case "BindOrderInfo":
			o = find("orders", "OrderId", i(p, "orderid"));
			return o == null ? "" : order(o).toJSONString();
		case "DeleOrder":
			o = find("orders", "OrderId", i(p, "orderid"));
			if (o == null || o.getBooleanValue("cancelled")) {
				return result(false, "订单不存在");
			}
			if (o.getBooleanValue("OrderState")) {
				return result(false, "已付款订单不能取消");
			}
			o.put("cancelled", true);
			return result(true, "订单已取消");
		case "MemberConsume":
			JSONObject card = find("cards", "no", p.get("lmsCardNo"));
			o = find("orders", "SerialNum", p.get("SerialNum"));
			String msg = card == null || !card.getString("pwd").equals(p.get("LmsPassword")) ? "卡号或密码错误"
					: o == null || o.getBooleanValue("cancelled") ? "订单不存在"
					: o.getBooleanValue("OrderState") ? "订单已付款"
					: card.getDoubleValue("balance") < o.getDoubleValue("TotalMoney") ? "余额不足" : null;
			if (msg == null) {
				card.put("balance", Math.round((card.getDoubleValue("balance") - o.getDoubleValue("TotalMoney")) * 100) / 100.0);
				o.put("OrderState", true);
			}
			return new JSONObject().fluentPut("ResultCode", msg == null ? "0" : "1").fluentPut("Message", msg == null ? "支付成功" : msg).toJSONString();
		case "ReissuePwd":
			o = find("orders", "OrderId", i(p, "OrderId"));
			if (o == null || !o.getBooleanValue("OrderState")) {
				return result(false, "订单未付款");
			}
			return result(true, "密码已补发至您的手机");
		case "AddMovieComment":
			o = find("orders", "OrderId", i(p, "OrderId"));
			if (o == null) {
				return result(false, "订单不存在");
			}
			data.getJSONArray("comments").add(new JSONObject().fluentPut("CommentId", data.getJSONArray("comments").size() + 1).fluentPut("MovieId", o.get("MovieId"))
					.fluentPut("CustomerId", o.get("CustomerId")).fluentPut("TheaterId", o.get("TheaterId")).fluentPut("CommentContent", p.get("Content"))
					.fluentPut("CommentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return result(true, "评论成功");
		case "AddFeedback":
			if (find("customers", "CustomerId", i(p, "CustomerId")) == null) {
				return result(false, "用户不存在");
			}
			data.getJSONArray("feedbacks").add(new JSONObject().fluentPut("TheaterId", i(p, "TheaterId")).fluentPut("CustomerId", i(p, "CustomerId")).fluentPut("Content", p.get("Content")));
			return result(true, "提交成功");
		case "BindTheaterlist":
			return data.getJSONArray("theaters").toJSONString();
		case "BindActivitiesList":
			return new JSONObject().fluentPut("Alist", select("events", "tid", i(p, "tid"))).toJSONString();
		default:
			return null;
		}
	}

	/**
	 * 影片列表/详情的一项: 图片为空, 带点赞状态、点赞数和影院名
	 */
	private static JSONObject movie(JSONObject movie, int userId) {
		int count = movie.getIntValue("LikeCount");
		for (String key : likes) {
			if (key.endsWith("_" + movie.get("MovieId"))) {
				count++;
			}
		}
		return ((JSONObject) movie.clone()).fluentPut("MovieLogo", "").fluentPut("MovieLogo1", "").fluentPut("MovieLogo2", "").fluentPut("MovieLogo3", "")
				.fluentPut("LikeState", likes.contains(userId + "_" + movie.get("MovieId")) ? 1 : 0).fluentPut("LikeCount", count)
				.fluentPut("MoviePlayState", movie.getBooleanValue("hot") ? 1 : 0).fluentPut("ReleaseDate", movie.get("Sytime"))
				.fluentPut("theaterName", find("theaters", "Theaterid", movie.get("tid")).get("TheaterName"));
	}

	/**
	 * 某影片或某用户的评论, 最新的在前
	 */
	private static JSONArray comments(String key, int id) {
		JSONArray list = new JSONArray();
		for (Object o : select("comments", key, id)) {
			JSONObject c = (JSONObject) o;
			list.add(0, ((JSONObject) c.clone()).fluentPut("Content", c.get("CommentContent")).fluentPut("MovieName", find("movies", "MovieId", c.get("MovieId")).get("MovieName"))
					.fluentPut("MovieLogo", "").fluentPut("UserLogo", "").fluentPut("CustomerLogo", "").fluentPut("CommentTypeId", 1).fluentPut("RabbitCount", 0).fluentPut("DingCount", 0));
		}
		return list;
	}

	/**
	 * 订单列表/详情的一项
	 */
	private static JSONObject order(JSONObject o) {
		String names = "";
		int count = 0;
		double money = 0;
		for (String item : o.getString("PkId_Count").split(",")) {
			if (item.contains("_")) {
				JSONObject pk = find("packages", "PackageId", item.split("_")[0]);
				int n = Integer.parseInt(item.split("_")[1]);
				names += ("".equals(names) ? "" : ",") + pk.getString("PackageName") + "x" + n;
				count += n;
				money += n * pk.getDoubleValue("Price");
			}
		}
		JSONObject show = find("screenings", "ScreeningsId", o.get("ScreeningsId"));
		int seats = o.getString("SeatId").split(",").length;
		return new JSONObject().fluentPut("OrderId", o.get("OrderId")).fluentPut("SerialNum", o.get("SerialNum")).fluentPut("CustomerId", o.get("CustomerId"))
				.fluentPut("MovieId", o.get("MovieId")).fluentPut("MovieName", find("movies", "MovieId", o.get("MovieId")).get("MovieName")).fluentPut("MovieLogo", "")
				.fluentPut("Movielogo", "").fluentPut("MovieSeatId", o.get("MovieSeatName")).fluentPut("OrderTime", o.get("OrderTime")).fluentPut("OrderState", o.get("OrderState"))
				.fluentPut("TheaterRoomName", find("rooms", "TheaterRoomId", show.get("TheaterRoomId")).get("TheaterRoomName"))
				.fluentPut("TheaterName", find("rooms", "TheaterRoomId", show.get("TheaterRoomId")).get("TheaterRoomName")).fluentPut("SunMoney", o.get("TotalMoney"))
				.fluentPut("Moviecount", seats).fluentPut("MoviePrice", Math.round((o.getDoubleValue("TotalMoney") - money) / seats * 10) / 10.0 + "")
				.fluentPut("PackageName", names).fluentPut("Packagecount", count).fluentPut("PackagePrice", Math.round(money * 10) / 10.0 + "")
				.fluentPut("Screening", show.get("date")).fluentPut("Screeningtime", show.get("time"));
	}

	/**
	 * 场次id: 每个(日期, 时间, 影片, 影厅)第一次查询时分配, 之后不变
	 */
	private static int screening(String date, String time, int movieId, int roomId) {
		JSONArray all = data.getJSONArray("screenings");
		for (Object o : all) {
			JSONObject s = (JSONObject) o;
			if (s.getString("date").equals(date) && s.getString("time").equals(time) && s.getIntValue("MovieId") == movieId && s.getIntValue("TheaterRoomId") == roomId) {
				return s.getIntValue("ScreeningsId");
			}
		}
		all.add(new JSONObject().fluentPut("ScreeningsId", all.size() + 1).fluentPut("date", date).fluentPut("time", time).fluentPut("MovieId", movieId).fluentPut("TheaterRoomId", roomId));
		return all.size();
	}

	/**
	 * 某场次未取消订单占用的座位id
	 */
	private static Set<String> sold(int screeningId) {
		Set<String> seats = new HashSet<String>();
		for (Object o : select("orders", "ScreeningsId", screeningId)) {
			if (!((JSONObject) o).getBooleanValue("cancelled")) {
				for (String seat : ((JSONObject) o).getString("SeatId").split(",")) {
					seats.add(seat.trim());
				}
			}
		}
		return seats;
	}

	private static JSONArray select(String table, String key, Object value) {
		JSONArray list = new JSONArray();
		for (Object o : data.getJSONArray(table)) {
			if (String.valueOf(((JSONObject) o).get(key)).equals(String.valueOf(value))) {
				list.add(o);
			}
		}
		return list;
	}

	private static JSONObject find(String table, String key, Object value) {
		JSONArray list = select(table, key, value);
		return list.isEmpty() ? null : list.getJSONObject(0);
	}

	private static int i(Map<String, String> p, String key) {
		return Integer.parseInt(p.get(key).trim());
	}

	private static String result(boolean ok, String msg) {
		return new JSONObject().fluentPut("Result", ok).fluentPut("Msg", msg).toJSONString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
