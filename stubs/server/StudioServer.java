// Stand-in for the studio's server, which can't be had here: a loopback HTTP server that serves
// the games list at /more/ and the games' icons at /more/icons/, from this folder; anything else
// is 404. The app's URLs stay as they are: the JVM's HTTP proxy is pointed at this server.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class StudioServer {
	private final HttpServer mServer;

	/** Starts on a free loopback port and points the JVM's HTTP proxy at it. */
	public static StudioServer start() throws IOException {
		final StudioServer server = new StudioServer();
		server.pointProxyHere();
		return server;
	}

	/** Points the JVM's HTTP proxy at this server. */
	public void pointProxyHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	private StudioServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(final HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		final String path = exchange.getRequestURI().getPath();
		String resource = null;
		String type = "application/json";
		if ("/more/".equals(path)) {
			resource = "games.json";
		} else if (path.matches("/more/icons/\\w+\\.png")) {
			resource = path.substring("/more/".length());
			type = "image/png";
		}
		final InputStream in = resource == null ? null : StudioServer.class.getResourceAsStream(resource);
		final byte[] body = in == null ? new byte[0] : in.readAllBytes();
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
