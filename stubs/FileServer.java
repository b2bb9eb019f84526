/*
 * Stand-in for the HTTP file server on the other side of the transfers, not a real one.
 * java stubs/FileServer.java PORT DIR serves on 127.0.0.1:PORT until stopped:
 * GET /NAME answers the bytes of DIR/NAME (404 when there is none); POST /NAME stores the body as
 * DIR/NAME and answers 201.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileServer {

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("serving " + args[1] + " on 127.0.0.1:" + args[0]);
	}

	public static HttpServer start(int port, Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
			byte[] body = new byte[0];
			int status = 404;
			if (exchange.getRequestMethod().equals("POST")) {
				Files.write(file, exchange.getRequestBody().readAllBytes());
				status = 201;
			} else if (Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				status = 200;
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

}
