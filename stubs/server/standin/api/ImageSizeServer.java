// Stand-in for the image-resizing service (not available) that the app's ImageUrls.buildImageUrl
// points at, for tests and the start command: GET /?imgurl=<original>_<w>x<h>x<type>x<quality>.jpg
// fetches the original (the API stand-in serves the images), scales it to w x h and answers it as a
// JPEG. ImageUrls reads its base URL from the system property bolo.image.base, which install() sets.
package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ImageSizeServer {

	public static final String BASE_URL_PROPERTY = "bolo.image.base";

	/** original, width, height of an imgurl value */
	private static final Pattern SIZED = Pattern.compile("(.+)_(\\d+)x(\\d+)x\\d+x\\d+\\.jpg");

	private HttpServer server;

	/** Starts on a free port of 127.0.0.1; returns the port. */
	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/?imgurl=";
	}

	/** Points the app's ImageUrls at this server. */
	public void install() {
		System.setProperty(BASE_URL_PROPERTY, baseUrl());
	}

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] body;
		try {
			Matcher m = SIZED.matcher(imgurl(exchange.getRequestURI().getRawQuery()));
			BufferedImage original = m.matches() ? ImageIO.read(new URL(m.group(1))) : null;
			if (original == null) {
				code = 404;
				body = "no such image".getBytes(StandardCharsets.UTF_8);
			} else {
				body = scaled(original, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
			}
		} catch (IOException | RuntimeException e) {
			code = 502;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", code == 200 ? "image/jpeg" : "text/plain");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String imgurl(String rawQuery) throws IOException {
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			if (pair.startsWith("imgurl=")) {
				return URLDecoder.decode(pair.substring("imgurl=".length()), "UTF-8");
			}
		}
		return "";
	}

	private static byte[] scaled(BufferedImage original, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(original, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
