package com.elnorix.newguidedesign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorix.newguidedesign.util.PrefsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the stored config, a local server, and what a screen shows. */
public final class Screens {
    /**
     * One server is shared by all tests. serve() replaces it.
     */
    private static HttpServer server;

    private Screens() {
    }

    /** Stores key, value, key, value ... in PrefsHelper, as the splash does. */
    public static PrefsHelper store(String... keyValues) {
        PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());
        // Expects key and value pairs. An odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            prefs.putString(keyValues[i], keyValues[i + 1]);
        }
        return prefs;
    }

    /** Serves the body with the status at every path on 127.0.0.1; https requests come here. */
    public static void serve(int status, byte[] body) throws IOException {
        if (server != null) {
            // The previous server is stopped at once, so only the latest body is served.
            server.stop(0);
        }
        // Port 0 picks a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes HttpServer use chunked encoding, which still sends no bytes for
            // an empty body.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Tests read local.port to build URLs for this server.
        System.setProperty("local.port", String.valueOf(server.getAddress().getPort()));
    }

    /** Runs the main looper until the activity starts another one (null after 5 s). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 250 × 20 ms, about 5 s, before giving up.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Loads each AdMob view in the slots again, as a refreshing banner does, and runs the main looper. */
    public static void refreshAdmob(ViewGroup... slots) {
        for (ViewGroup slot : slots) {
            for (int i = 0; i < slot.getChildCount(); i++) {
                // Only AdMob views are reloaded. Facebook views are left as they are.
                if (slot.getChildAt(i) instanceof AdView) {
                    ((AdView) slot.getChildAt(i)).loadAd(new AdRequest.Builder().build());
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
