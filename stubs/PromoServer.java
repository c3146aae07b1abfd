/*
 * Stand-in for the promo server that MainAsync posts to (an ad service that can't be had here).
 * It is not the real service: POST /geturls answers {"data": <the catalogue file's array as it
 * is now>}, and any other path serves the file of that name from the catalogue's folder (icons).
 * Run alone: java stubs/PromoServer.java PORT CATALOGUE
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromoServer {

	private final HttpServer server;
	private final File catalogue;

	public PromoServer(int port, File catalogue) throws IOException {
		this.catalogue = catalogue;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(catalogue.getParentFile(), new File(path).getName());
		byte[] body;
		if (path.equals("/geturls") && exchange.getRequestMethod().equals("POST")) {
			body = ("{\"data\": " + new String(Files.readAllBytes(catalogue.toPath()), "UTF-8") + "}")
					.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json");
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		PromoServer promo = new PromoServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Promo server stand-in on http://127.0.0.1:" + promo.getPort() + "/geturls");
	}

}
