package com.velmetor.fastcharger;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.pelvivel.fastcharger.pro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.update.UpdateScheduler;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check against the replacement server: stubs/update/update.json served on the
 * address of the update_check_url resource.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private HttpServer server;
    private final java.util.concurrent.atomic.AtomicInteger hits = new java.util.concurrent.atomic.AtomicInteger();

    private void serve(Activity activity, final String body) throws Exception {
        Uri url = Uri.parse(activity.getString(R.string.update_check_url));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            hits.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs one scheduled check and returns the toast text it led to, or null. */
    private String scheduledCheck(Activity activity) throws Exception {
        UpdateScheduler scheduler = new UpdateScheduler();
        scheduler.attach(activity);
        scheduler.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UpdateScheduler.CHECK_INTERVAL));
        for (int i = 0; i < 100 && hits.get() == 0; i++) {
            Thread.sleep(50);
        }
        // Let the check thread parse the answer and post its result.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        scheduler.release();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newerVersionOnServerIsAnnounced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        serve(activity, new String(Files.readAllBytes(Paths.get("stubs/update/update.json")), StandardCharsets.UTF_8));
        String toast = scheduledCheck(activity);
        assertTrue(String.valueOf(toast), toast != null && toast.contains("5.17.00"));
    }

    @Test
    public void currentVersionOnServerIsNotAnnounced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String data = new String(Files.readAllBytes(Paths.get("stubs/update/update.json")), StandardCharsets.UTF_8);
        serve(activity, data.replace("51700", "51670"));
        assertNull(scheduledCheck(activity));
    }
}
