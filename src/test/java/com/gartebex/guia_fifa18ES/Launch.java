/*
 * Builds and starts MainActivity under Robolectric, lets the main looper run four seconds of
 * queued and delayed work, then prints the URL its WebView last loaded, with Android log output
 * sent to standard output.
 */
package com.gartebex.guia_fifa18ES;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// Starts the app as Android's launcher would, with Robolectric as its host:
// mvn -q test -Dtest=Launch
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four simulated seconds is past the three-second mark where MainActivityTest expects the
        // first timed ad load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        WebView webView = activity.findViewById(R.id.webview);
        System.out.println(shadowOf(webView).getLastLoadedUrl());
    }
}
