// Stand-in for the plug-in site's update API on loopback: answers a POSTed form with the latest
// version it holds for its resource, else fails. Every https URL opened in this JVM comes here.
// It answers nothing while another thread holds its lock.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {
	private static int port = -1;
	public final Map<String, String> latest = new ConcurrentHashMap<>();
	private final HttpServer http;

	public UpdateServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			synchronized (this) {
			}
			String version = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
				if (pair.startsWith("resource="))
					version = latest.get(URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8));
			byte[] body = (version == null ? "Unknown resource" : version).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		if (port < 0)
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, url.getFile()).openConnection();
				}
			});
		port = http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}
}
