// Stands in for the app's API server, which cannot be had: a small working replacement on the JDK's HTTP server.
// It answers by path (POST /Index/<endpoint>, GET or POST /files/<name>) and ignores the host, so the app's fake
// hosts reach it through the JVM's proxy settings: http.proxyHost/http.proxyPort for http URLs, and for https URLs
// https.proxyHost/https.proxyPort, a proxy that tunnels every CONNECT to the same answers over TLS. Its certificate
// is the key in javax.net.ssl.keyStore (the build makes one for the app's hosts; the tests trust it).
package com.android.supplychain.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public final class ApiServer {
	private final Api api = new Api();
	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "ApiServer");
		t.setDaemon(true);
		return t;
	});

	private ApiServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		try {
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		https.createContext("/", this::handle);
		https.setExecutor(pool);
		https.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		pool.execute(this::acceptTunnels);
	}

	/** Starts a server with fresh seeded state on a free loopback port. */
	public static ApiServer start() {
		try {
			return new ApiServer(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The port of the proxy for https URLs. */
	public int tunnelPort() {
		return tunnel.getLocalPort();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (IOException ignored) {
		}
		pool.shutdownNow();
	}

	/** The last code that "went out by SMS" to this phone and is not yet used, or null. */
	public String lastSmsCode(String phone) {
		return api.lastSmsCode(phone);
	}

	public static void main(String[] args) throws IOException {
		ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("ApiServer listening on 127.0.0.1:" + s.port() + ", https proxy on 127.0.0.1:" + s.tunnelPort());
	}

	private void acceptTunnels() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				pool.execute(() -> connect(client));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers a CONNECT, whatever host it names, then copies bytes both ways between the client and the HTTPS side. */
	private void connect(Socket client) {
		try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			String head = ""; // the CONNECT request's head, up to the blank line that ends it
			while (!head.endsWith("\r\n\r\n")) {
				int b = in.read();
				if (b < 0) return;
				head += (char) b;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			pool.execute(() -> copy(server, c));
			copy(c, server);
		} catch (IOException ignored) {
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException ignored) {
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/files/") && (method.equals("GET") || method.equals("POST"))) {
				String name = path.substring(7);
				byte[] data = api.file(name);
				if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, type(name), data);
				return;
			}
			if (!path.startsWith("/Index/")) {
				json(ex, 404, Api.envelope("false", "接口不存在", null));
				return;
			}
			if (!method.equals("POST")) {
				json(ex, 405, Api.envelope("false", "请使用POST请求", null));
				return;
			}
			Map<String, String> f = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), f);
			Api.Upload up = null;
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher b = Pattern.compile("(?i)^multipart/form-data;.*boundary=\"?([^\";]+)\"?").matcher(ct == null ? "" : ct);
			if (b.find()) up = multipart(body, b.group(1), f);
			else form(new String(body, StandardCharsets.UTF_8), f);
			Map<String, Object> env = api.call(path.substring(7), f, up);
			if (env == null) json(ex, 404, Api.envelope("false", "接口不存在", null));
			else json(ex, 200, env);
		} catch (RuntimeException e) {
			e.printStackTrace();
			json(ex, 500, Api.envelope("false", "服务器错误", null));
		} finally {
			ex.close();
		}
	}

	private static void form(String text, Map<String, String> f) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static Api.Upload multipart(byte[] body, String boundary, Map<String, String> f) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		Api.Upload up = null;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, blank, start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			String name = attr(headers, "name"), file = attr(headers, "filename");
			if (file != null && up == null) {
				up = new Api.Upload();
				up.field = name;
				up.fileName = file;
				up.bytes = content;
			} else if (name != null && file == null) {
				f.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
		return up;
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".html")) return "text/html; charset=utf-8";
		if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static void json(HttpExchange ex, int code, Map<String, Object> env) throws IOException {
		send(ex, code, "application/json; charset=utf-8", Api.GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) ex.getResponseBody().write(data);
	}
}
