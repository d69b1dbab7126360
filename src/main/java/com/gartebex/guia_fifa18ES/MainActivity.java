/*
 * Shows a bundled HTML guide in a full-screen WebView and wraps it with AdMob ads. On create it
 * sets up the WebView and loads the local index page. When ads are on, it adds a bottom banner and
 * asks for a full-screen ad three seconds later. Full-screen ads alternate between an interstitial
 * and a rewarded video, chosen by a shared counter, and every third link the WebView intercepts
 * asks for another one. Back walks the WebView history first. At its root an exit flag is set, so
 * closing an ad or failing to load one opens the quit confirmation dialog.
 */
package com.gartebex.guia_fifa18ES;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends Activity {

    private WebView myWebView;
    private AdView adView;
    private Context contexto;
    private InterstitialAd interstitialAdmob;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Counts every URL load the WebView client intercepts, store links included; each multiple of
     * 3 schedules a full-screen ad through interstitialDelayed.
     */
    public int lanzar = 0;
    /**
     * Its parity picks the full-screen ad type in showAd: even means an interstitial, odd means a
     * rewarded video. The interstitial branch adds one only once its ad has loaded, so after a
     * failed interstitial the next try is an interstitial again. The rewarded branch adds one as
     * soon as it makes the request.
     */
    public int fullScreenBannerLoads = 0;
    /**
     * Exit flag. Back at the root of history sets it; the "No" button and interstitialDelayed
     * clear it. Full-screen ad close and load-failure callbacks read it.
     */
    public boolean saliendo = false;
    /**
     * Master ad switch, fixed at true here; every ad call and the link counter check it first.
     */
    private boolean publiOn = true;
    private RelativeLayout contenedorGeneral;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar

        setContentView(R.layout.activity_main);

        contexto = this;

        contenedorGeneral = findViewById(R.id.contenedorGeneral);


        myWebView = findViewById(R.id.webview);
        myWebView.getSettings().setLoadsImagesAutomatically(true);

        // The bundled pages can run scripts.
        myWebView.getSettings().setJavaScriptEnabled(true);
        // With built-in zoom enabled below and the display controls off, pinch zoom works without
        // the on-screen zoom buttons.
        myWebView.getSettings().setDisplayZoomControls(false);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);



        myWebView.getSettings().setBuiltInZoomControls(true);

        // History, form data and cache (disk files too, because of the true argument) are wiped,
        // so each launch starts fresh.
        myWebView.clearHistory();
        myWebView.clearFormData();
        myWebView.clearCache(true);

        myWebView.setWebChromeClient(new WebChromeClient());



        myWebView.loadUrl("file:///android_asset/es/index.html");

        if(publiOn){
            // The SDK is initialised before the banner and the delayed full-screen ad are
            // requested.
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            loadBanner();
            Handler handler = new Handler();
            // The first full-screen ad comes 3000 ms after launch. saliendo is still false then,
            // so closing that ad does not open the exit dialog.
            handler.postDelayed(new Runnable() {
                public void run() {
                    showAd();
                }}, 3000);

        }

        // Installs the WebViewClient that keeps links inside the WebView, sends store links out
        // and counts navigations.
        seguir();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // adView stays null when there was no network at launch, because loadBanner creates it
        // only when online; the same check guards onDestroy and onResume.
        if(publiOn && adView != null) adView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(publiOn && adView != null) adView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(publiOn && adView != null) adView.resume();
    }





    public void onAdClosed(){
        if(saliendo){
            showDialog(1);
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled; other actions and other keys go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (myWebView.canGoBack()) {
                        myWebView.goBack();
                    } else {
                        // saliendo tells the ad close and load-failure callbacks to open the exit
                        // dialog. When online with ads on, the dialog is shown only from those
                        // callbacks, never directly from here.
                        saliendo = true;
                        // Offline, showAd does nothing and no ad callback will fire, so the dialog
                        // has to open from here.
                        if(isNetworkAvailable()){
                            if(publiOn){
                                showAd();
                            } else {
                                showDialog(1);
                            }
                        } else {
                            showDialog(1);
                        }

                    }
                    // Consuming the back key stops the default handling from finishing the
                    // activity without confirmation.
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    //Bloque publicitario
    private void loadBanner() {
        // Offline at launch means no banner is ever created for this activity.
        if(isNetworkAvailable()) {
            // Create an ad.
            adView = new AdView(contexto);
            adView.setAdUnitId(getString(R.string.bannerID));

            //Definimos el tamaño del banner con la constante del SDK
            // (BANNER - 320x50 Standard Banner, // LARGE_BANNER - 320x100 Large banner // MEDIUM_RECTANGLE - 300x250 IAB Medium Rectangle
            adView.setAdSize(AdSize.SMART_BANNER);

            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
            contenedorGeneral.addView(adView);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");

                    // SMART_BANNER height depends on the screen; the same pixel value sets both
                    // the WebView's bottom margin and the banner's offset, so the page and the ad
                    // don't overlap.
                    int bannerHeightPx = AdSize.SMART_BANNER.getHeightInPixels(contexto); // Obtenemos altura de banner (actual inferior)

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) myWebView.getLayoutParams();
                    params.bottomMargin = bannerHeightPx; // Movemos el margen el mismo tamaño que la altura del banner a partir de abajo de la pantalla
                    myWebView.setLayoutParams(params);

                    RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();

                    // Movemos el banner desde fuera de la pantalla (bajamos el top la misma altura del banner) y lo añadimos debajo de la posición actual
                    bannerParams.topMargin =  -bannerHeightPx;
                    // Pins the banner to the parent's bottom edge, in the space freed by the
                    // WebView's new bottom margin.
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adView.setLayoutParams(bannerParams);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                }
            });
        }
    }


    /**
     * Does nothing when offline or when ads are off. Example: with the count at 0 an interstitial
     * is requested; once it loads and shows, the count is 1, so the next call requests a rewarded
     * video and the count becomes 2.
     */
    private void showAd(){
        if(isNetworkAvailable()){
            if(publiOn){
                try {
                    if(fullScreenBannerLoads % 2 == 0){
                        //Cargamos un intersticial
                        interstitialAdmob = new InterstitialAd(contexto);
                        interstitialAdmob.setAdUnitId(getString(R.string.intersticialID));
                        interstitialAdmob.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                Log.i("Ads", "onAdLoaded");
                                // The interstitial is shown as soon as it loads, not kept for
                                // later.
                                interstitialAdmob.show();
                                fullScreenBannerLoads++;
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Log.i("Ads", "onAdFailedToLoad");
                                // While exiting, a failed load still opens the quit dialog, so
                                // back at the root always ends in a choice.
                                if(saliendo){
                                    showDialog(1);
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                Log.i("Ads", "onAdOpened");
                            }

                            @Override
                            public void onAdLeftApplication() {
                                Log.i("Ads", "onAdLeftApplication");
                            }

                            @Override
                            public void onAdClosed() {
                                Log.i("Ads", "onAdClosed");
                                if(saliendo){
                                    showDialog(1);
                                }
                            }
                        });
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAdmob.loadAd(adRequest);}
                    else { //Cargamos un vídeo con recompensa
                        // The rewarded ad object comes from MobileAds.getRewardedVideoAdInstance
                        // and is reused across calls. Its listener is replaced here on each
                        // request.
                        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(contexto);
                        mRewardedVideoAd.loadAd(getString(R.string.rewardID),
                                new AdRequest.Builder()
                                .build());

                        // Se muestra en onRewardedVideoAdLoaded
                        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            @Override
                            public void onRewardedVideoAdLoaded() {
                                Log.i("Reward", "onRewardedVideoAdLoaded");
                                // Shown as soon as it loads, just like the interstitial.
                                mRewardedVideoAd.show();
                            }

                            @Override
                            public void onRewardedVideoAdOpened() {
                                Log.i("Reward", "onRewardedVideoAdOpened");
                            }

                            @Override
                            public void onRewardedVideoStarted() {
                                Log.i("Reward", "onRewardedVideoStarted");
                            }

                            @Override
                            public void onRewardedVideoAdClosed() {
                                Log.i("Reward", "onRewardedVideoAdClosed");
                                if(saliendo){
                                    showDialog(1);
                                }
                            }

                            @Override
                            public void onRewarded(RewardItem rewardItem) {
                                Log.i("Reward", "onRewarded");
                            }

                            @Override
                            public void onRewardedVideoAdLeftApplication() {
                                Log.i("Reward", "onRewardedVideoAdLeftApplication");
                            }

                            @Override
                            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                                Log.i("Reward", "onRewardedVideoAdFailedToLoad");
                                if(saliendo){
                                    showDialog(1);
                                }
                            }
                        });

                        // Adds one whether or not the video later loads, so the next call goes
                        // back to an interstitial.
                        fullScreenBannerLoads++;
                    }
                }catch(Exception e){e.printStackTrace();}

            }

        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline, just as a network that is not yet connected does.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected()))
            return true;
        return false;
    }





    /**
     * Waits 500 ms, then clears the exit flag before asking for an ad, so a link-triggered ad
     * never ends in the quit dialog.
     */
    private void interstitialDelayed(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                saliendo = false;
                showAd();

            }
        }, 500);
    }



    //Cuadro de diálogo para salir.
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so every showDialog(1) call builds this same dialog. The Activity
        // keeps it once created and shows it again on later calls.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(contexto.getString(R.string.deseaSalir))
                .setCancelable(false)
                .setNegativeButton(contexto.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing the flag stops later full-screen ad closes from bringing the
                        // dialog back.
                        saliendo = false;
                    }
                })
                .setPositiveButton(contexto.getString(R.string.si), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Blanks the page before the activity is finished.
                        myWebView.loadUrl("about:blank");
                        finish();
                    }
                });
        return builder.create();
    }



    //Enlaces a la tienda abren la página del desarrollador
    private void seguir(){

        myWebView.setWebViewClient(new WebViewClient(){
            // Always returns true, so the WebView loads only what this method loads itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL without the store host loads inside the WebView.
                if(!url.contains("play.google.com")) {
                    view.loadUrl(url);
                }else{
                    view.stopLoading();

                    try {
                        // Tries the store app's developer page first, then falls back to the web
                        // page when no activity handles the market scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=ExampleDev")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDev")));
                    }
                }
                if(publiOn){
                    lanzar = lanzar + 1;
                    try {
                        // Example: the 3rd, 6th and 9th intercepted navigations each schedule a
                        // full-screen ad; the others only raise the count.
                        if (lanzar % 3 == 0){
                            interstitialDelayed();
                        }

                    } catch(Exception e){e.printStackTrace();}
                }
                return true;
            }
        });

    }

}
