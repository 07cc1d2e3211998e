package org.garvivo.android.monstermemo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Serves the house-ad settings line and image on 127.0.0.1:80, where app-server.example points. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String settings;
    /**
     * Counts settings and image requests alike.
     */
    private int requests;

    @Before
    public void serve() throws Exception {
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/img_share.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // Any path ending in .png gets the image bytes and every other path gets the current
        // settings line. settings is read at request time, so a test can change it between
        // fetches.
        server.createContext("/", exchange -> {
            requests++;
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png")
                    ? image : settings.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void fetchesTheSettingsAtMostEvery12HoursAndCachesTheImage() {
        settings = "url,名前,Name,http://link.example/ad,http://app-server.example/img/ad.png";
        AdBanner banner = new AdBanner();
        // A five-field line costs two requests, one for the settings and one for the image. The
        // image is cached under interstitial/ and named after the last segment of its URL.
        banner.refreshInterstitial(app);
        assertArrayEquals(settings.split(","), banner.interstitialInfo);
        assertNotNull(banner.interstitialBitmap);
        assertTrue(new File(app.getFilesDir(), "interstitial/ad.png").exists());
        assertEquals(2, requests);

        settings = "url,別,Other,http://link.example/other,http://app-server.example/img/other.png";
        AdBanner later = new AdBanner();
        // A second banner soon after makes no request and still reports the first entry, so the
        // changed settings line on the server goes unread.
        later.refreshInterstitial(app);
        assertEquals(2, requests);
        assertEquals("Name", later.interstitialInfo[2]);
        assertNotNull(later.interstitialBitmap);
    }

    @Test
    public void aMalformedLineFallsBackToTheDefaultEntry() {
        // A line with four fields is rejected after one request. No image is fetched, the default
        // entry's link is used, and there is no bitmap.
        settings = "url,名前,Name,http://link.example/ad";
        AdBanner banner = new AdBanner();
        banner.refreshInterstitial(app);
        assertEquals(1, requests);
        assertEquals("http://www.facebook.com/pages/example-page/100000000000000", banner.interstitialInfo[3]);
        assertNull(banner.interstitialBitmap);
    }
}
