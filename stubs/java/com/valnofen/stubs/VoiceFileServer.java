package com.valnofen.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the chat server's voice file host, which can't be had: an HTTP server on 127.0.0.1 (port 18933 in the app's
 * setup) answering GET /voice/&lt;name&gt; with the file &lt;name&gt; of the folder given to it, 404 when there is none.
 * A voice message's content is then http://127.0.0.1:18933/voice/&lt;name&gt;.
 */
public class VoiceFileServer {
	private final HttpServer server;
	/** Requests answered so far. */
	public final AtomicInteger requests = new AtomicInteger();

	public VoiceFileServer(int port, File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/voice/", ex -> {
			requests.incrementAndGet();
			String name = ex.getRequestURI().getPath().substring("/voice/".length());
			File f = new File(folder, name);
			boolean ok = !name.isEmpty() && !name.contains("/") && !name.contains("..") && f.isFile();
			byte[] body = ok ? Files.readAllBytes(f.toPath()) : new byte[0];
			ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
