// Stand-in for the app's server api.lolrank.example, which can't be had here.
// Run: java stubs/server/ApiServer.java [show|N]  (port 80; lol.php?add answers the mode, show by default)
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ApiServer {
	static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><script>"
			+ "var $={cha:function(){document.getElementById('r').textContent='查询完成';}};</script></head>"
			+ "<body><button onclick=\"android.ext('1')\">查询</button><p id=\"r\"></p></body></html>";

	public static HttpServer start(int port, String mode) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/lol.php", exchange -> {
			boolean index = "index".equals(exchange.getRequestURI().getQuery());
			byte[] body = (index ? PAGE : mode).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", index ? "text/html; charset=utf-8" : "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(80, args.length > 0 ? args[0] : "show");
	}
}
