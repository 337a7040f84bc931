package com.velmetor.fastcharger;

import android.content.Context;
import android.net.Uri;

import com.pelvivel.fastcharger.pro.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

/** The replacement update server, on the address of the update_check_url resource. */
public final class UpdateServer {

    private final HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    /** The replacement server's data, stubs/update/update.json. */
    public static String data() throws IOException {
        // The path is relative to the working directory of the test run.
        return new String(Files.readAllBytes(Paths.get("stubs/update/update.json")), StandardCharsets.UTF_8);
    }

    /** Starts serving body. */
    public UpdateServer(Context context, final String body) throws IOException {
        Uri url = Uri.parse(context.getString(R.string.update_check_url));
        // getPort gives -1 when the URL names no port, and InetSocketAddress rejects that, so the
        // resource must carry an explicit port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        // HttpServer matches a context by path prefix, so requests below this path are also
        // answered and counted.
        server.createContext(url.getPath(), exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The byte length is sent first, so the answer goes out with a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** How many requests reached it. */
    public int hits() {
        return hits.get();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }
}
