/*
 * Each test builds a fresh MainActivity with Robolectric's setup and drives it through the WebView
 * client's URL override, onKeyDown with Back, dialog buttons and the main looper's clock. It then
 * checks loaded URLs, started intents, layout, the fullScreenBannerLoads counter, the saliendo
 * flag and the exit dialog. The ad classes post their load result to the main looper, succeed only
 * while the connectivity service reports a connected network, and close as soon as they are shown.
 * Idling the looper therefore finishes a whole load, show and close cycle. goOffline changes the
 * shared application, so it also holds for activities built after it in the same test.
 */
package com.gartebex.guia_fifa18ES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORE_LINK = "https://play.google.com/store/apps/developer?id=ExampleDev";

    /**
     * With no active network info, every later connectivity check in the test sees no network.
     */
    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /**
     * Advances the main looper's clock and runs every task due by then, so delayed ad loads can be
     * pinned to the millisecond.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ShadowWebView webView(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    /**
     * Simulates a tap by calling shouldOverrideUrlLoading directly. Requiring true means the
     * activity handled the URL itself instead of leaving the load to the WebView.
     */
    private static void tapLink(MainActivity activity, String url) {
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    /**
     * A false return would leave Back to the default handling, which closes the activity.
     */
    private static void pressBack(MainActivity activity) {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /**
     * A dismissed earlier dialog reads as null, so callers can tell whether a dialog is on screen
     * now.
     */
    private static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The first page is the Spanish index from assets, in a window with no title bar and the
     * fullscreen flag set, and zoom works by gesture with the on-screen controls hidden.
     */
    @Test
    public void startShowsGuideFullScreenWithJavaScriptAndZoom() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/es/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getBuiltInZoomControls());
        assertFalse(webView.getSettings().getDisplayZoomControls());
    }

    /**
     * A link to another asset page reloads the same WebView and starts no activity.
     */
    @Test
    public void guideLinkLoadsInSameWebView() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapLink(activity, "file:///android_asset/es/consejos.html");
        assertEquals("file:///android_asset/es/consejos.html", webView(activity).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storeLinkOpensDeveloperPageInStoreElseOnWeb() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapLink(activity, STORE_LINK);
        assertEquals("market://developer?id=ExampleDev", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("file:///android_asset/es/index.html", webView(activity).getLastLoadedUrl());

        // No store app: only a browser resolves the web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, new ResolveInfo());
        tapLink(activity, STORE_LINK);
        assertEquals(STORE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerSitsBelowWebViewOnlyWhenOnline() {
        // The controller is kept so the banner's activity goes through pause, resume, stop and
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup contenedor = activity.findViewById(R.id.contenedorGeneral);
        // Online, the container holds the WebView and the banner, with the banner at index 1.
        assertEquals(2, contenedor.getChildCount());
        AdView banner = (AdView) contenedor.getChildAt(1);
        // Runs the posted banner load. The WebView's bottom margin must then match the banner
        // height so the banner does not cover the page, for example 50 dp at density 2 gives 100
        // px.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(activity), ((ViewGroup.MarginLayoutParams) webView.getLayoutParams()).bottomMargin);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        controller.pause().resume().pause().stop().destroy();

        // Offline, no banner is added and only the WebView remains.
        goOffline();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        contenedor = controller.get().findViewById(R.id.contenedorGeneral);
        assertEquals(1, contenedor.getChildCount());
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void timedAdAlternatesInterstitialAndRewardedVideo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 2900 ms nothing has loaded. At 3000 ms one load has run, and with no Reward log it
        // was the interstitial.
        idleFor(2900);
        assertEquals(0, activity.fullScreenBannerLoads);
        idleFor(100);
        assertEquals(1, activity.fullScreenBannerLoads);
        assertTrue(ShadowLog.getLogsForTag("Reward").isEmpty());
        assertNull(shownDialog());

        // Three guide links bring the link-count ad, 500 ms later. This second load is a rewarded
        // video, as the Reward log tag shows.
        for (int i = 0; i < 3; i++) {
            tapLink(activity, "file:///android_asset/es/consejos.html");
        }
        idleFor(500);
        assertEquals(2, activity.fullScreenBannerLoads);
        assertFalse(ShadowLog.getLogsForTag("Reward").isEmpty());
        assertNull(shownDialog());
    }

    @Test
    public void everyThirdLinkStoreLinksIncludedBringsAdHalfASecondLater() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A store link counts toward the three taps, but two taps are not enough yet.
        tapLink(activity, "file:///android_asset/es/consejos.html");
        tapLink(activity, STORE_LINK);
        idleFor(500);
        assertEquals(0, activity.fullScreenBannerLoads);
        // Even with an exit pending, the in-browsing ad opens no exit dialog when it closes.
        activity.saliendo = true;
        // The third tap schedules the ad: nothing at 499 ms, one load at 500 ms.
        tapLink(activity, "file:///android_asset/es/index.html");
        idleFor(499);
        assertEquals(0, activity.fullScreenBannerLoads);
        idleFor(1);
        assertEquals(1, activity.fullScreenBannerLoads);
        assertNull(shownDialog());
    }

    @Test
    public void backGoesThroughHistoryThenToExitDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With two history entries the WebView can go back, so Back calls goBack once and starts
        // no exit.
        webView(activity).pushEntryToHistory("file:///android_asset/es/index.html");
        webView(activity).pushEntryToHistory("file:///android_asset/es/consejos.html");
        pressBack(activity);
        assertEquals(1, webView(activity).getGoBackInvocations());
        assertFalse(activity.saliendo);

        // Online, the dialog waits for the full-screen ad to close.
        pressBack(activity);
        // At the start of history, Back sets saliendo and starts an ad load. The dialog appears
        // only once idling has run the load and closed the ad.
        assertTrue(activity.saliendo);
        assertNull(shownDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shownDialog());
        // "No", then Back again: this time a rewarded video, and the dialog once it closes.
        shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pressBack(activity);
        assertNull(shownDialog());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shownDialog());
        // The network drops as Back is pressed: the interstitial, then the video, fails to load and
        // the dialog shows all the same.
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Setting the counter to 2 and then 3 picks the interstitial and then the video in turn.
        // The network is connected during Back, so a load starts, and disconnected before the
        // posted load runs, so it fails.
        for (int loads = 2; loads <= 3; loads++) {
            shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
            activity.fullScreenBannerLoads = loads;
            pressBack(activity);
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(shownDialog());
        }

        // Offline from the start, Back shows the dialog at once without waiting for any ad.
        goOffline();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(activity);
        assertNotNull(shownDialog());
    }

    @Test
    public void exitDialogNoStaysSiBlanksAndFinishes() {
        goOffline();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(activity);
        AlertDialog dialog = shownDialog();
        // Back on the dialog does not cancel it. Only its buttons close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // No dismisses the dialog, clears saliendo and keeps the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.saliendo);
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // Yes blanks the WebView with about:blank and finishes the activity.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", webView(activity).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }
}
