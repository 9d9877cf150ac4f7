package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the promo feed server, an ad service that can't be had here. It answers
 * /Adminpanel/CategoryJson.php with a JSON feed file and /Adminpanel/image/NAME with an image file,
 * over HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with the key javax.net.ssl.keyStore names.
 * The build's hosts file (jdk.net.hosts.file) points the feed's host names at it.
 */
public class PromoServer {

	private static Path feed, image;
	private static boolean started;

	/** Serves these two files from now on, starting the server on the first call. */
	public static synchronized void serve(Path feedFile, Path imageFile) throws Exception {
		feed = feedFile;
		image = imageFile;
		if (started) {
			return;
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https }) {
			server.createContext("/Adminpanel/CategoryJson.php", exchange -> send(exchange, feed, "application/json"));
			server.createContext("/Adminpanel/image/", exchange -> send(exchange, image, "image/png"));
			server.start();
		}
		started = true;
	}

	private static void send(HttpExchange exchange, Path file, String type) throws IOException {
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
