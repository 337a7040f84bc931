package com.velmetor.fastcharger.features.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen: its "check for updates" button asks the replacement update server
 * (stubs/update/update.json, served by the test on the update_check_url address), and the eleventh
 * tap on the copyright opens the log screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();

    private void serve(String body) throws Exception {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.update_check_url));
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

    /** Taps "check for updates" and waits until the check has answered on screen. */
    private AboutActivity checkUpdate() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.check_update).performClick();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null
                && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, hits.get());
        return activity;
    }

    private static String serverData() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/update/update.json")), StandardCharsets.UTF_8);
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        serve(serverData());
        checkUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertTrue(title.getText().toString().contains("5.17.00"));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        serve(serverData().replace("51700", "51670"));
        checkUpdate();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("No new version found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eleventhCopyrightTapOpensTheLog() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.copyright).performClick();
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        activity.findViewById(R.id.copyright).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), started.getComponent().getClassName());
    }
}
