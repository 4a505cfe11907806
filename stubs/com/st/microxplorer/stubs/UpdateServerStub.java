/*
 * Stand-in for the vendor's update server, which cannot be reached here: a small HTTP file
 * server on 127.0.0.1 serving one folder (GET and HEAD, Content-Length, 404 for a missing file).
 * The updater is pointed at it with the system property updater.server=http://127.0.0.1:PORT/
 */
package com.st.microxplorer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** File server on 127.0.0.1 standing in for the update server. */
public class UpdateServerStub
{
	private final Path folder;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	/** Serve the folder on the port of 127.0.0.1 (0 = a free port); call start then. */
	public UpdateServerStub(int port, File servedFolder) throws IOException {
		folder = servedFolder.toPath().toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			Path file = folder.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
			if (!method.equals("GET") && !method.equals("HEAD"))
				exchange.sendResponseHeaders(405, -1);
			else if (!file.startsWith(folder) || !Files.isRegularFile(file))
				exchange.sendResponseHeaders(404, -1);
			else {
				long length = Files.size(file);
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
				boolean head = method.equals("HEAD") || length == 0;
				exchange.sendResponseHeaders(200, head ? -1 : length);
				if (!head) {
					try (OutputStream output = exchange.getResponseBody()) {
						Files.copy(file, output);
					}
				}
			}
		}
		finally {
			exchange.close();
		}
	}

	/** Arguments: port (default 8080) and served folder (default "server"). */
	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
		File servedFolder = new File((args.length > 1) ? args[1] : "server");
		UpdateServerStub stub = new UpdateServerStub(port, servedFolder);
		stub.start();
		System.out.println("Update server stand-in on http://127.0.0.1:" + stub.getPort() + "/ serving " + servedFolder.getAbsolutePath());
	}
}
