/*
 * Loads ads and shows each interstitial as soon as it finishes loading. The interstitial load
 * methods store the caller in appContext, build the ad, start loading and register a listener
 * whose onAdLoaded passes the ad to the matching show method. A show method acts only on a loaded
 * ad: it puts up a non-cancellable "Showing Ad" spinner, waits 400 ms on a Handler, then shows the
 * ad and dismisses that spinner. appContext and progressHud are static and shared by every caller,
 * so each load decides the context of the next spinner.
 */
package app.xx.hdvideo.player.User_Activities;

import android.content.Context;
import android.os.Handler;

import app.xx.hdvideo.player.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;

public class AdUtils {

    public static String Privacy_po="https://policy-pages.example/2018/12/privacy-policy.html";
    /**
     * The list screen opens this with a VIEW intent when its animation is tapped.
     */
    public static String Account_Name="https://play.google.com/store/apps/developer?id=Sample+Apps+Studio";

    /**
     * Holds the context of the last load call, and the show methods build their spinner in it.
     */
    private static Context appContext;
    /**
     * The most recently created spinner; it is set to null when building or showing one throws.
     */
    private static KProgressHUD progressHud;
    /**
     * Set by the starting screen, which makes it true only when its launch count reaches 3.
     */
    public static boolean isAddFree=false;

    /**
     * Does nothing unless the ad reports itself loaded, so a stale or unloaded ad is skipped
     * silently.
     */
    private static void showFbInterstitial(final InterstitialAd ad) {
        if (ad.isAdLoaded()) {
            try {
                progressHud = KProgressHUD.create(appContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Showing Ad")
                        .setCancellable(false);

                progressHud.show();
                // Each delayed run dismisses its own spinner, even when a later load has replaced
                // progressHud.
                final KProgressHUD shownHud = progressHud;
                // new Handler() binds to the looper of the thread running this method, so the
                // Runnable shows the ad on that thread 400 ms after the spinner appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ad.show();
                        shownHud.dismiss();
                    }
                }, 400);
            } catch (Exception e) {
                // Any exception while building or showing the spinner skips the delayed show, so
                // the ad is never displayed.
                progressHud = null;
            }
        }
    }

    /**
     * Same flow as the Facebook version, using AdMob's isLoaded check.
     */
    private static void showAdmobInterstitial(final com.google.android.gms.ads.InterstitialAd ad) {
        if (ad.isLoaded()) {
            try {
                progressHud = KProgressHUD.create(appContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Showing Ad")
                        .setCancellable(false);

                progressHud.show();
                // Each delayed run dismisses its own spinner, even when a later load has replaced
                // progressHud.
                final KProgressHUD shownHud = progressHud;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ad.show();
                        shownHud.dismiss();
                    }
                }, 400);
            } catch (Exception e) {
                progressHud = null;
            }
        }
    }

    /**
     * Needs no context and leaves the shared fields untouched; the view loads a default request.
     */
    public static void loadAdmobBannerAds(AdView ad) {
        ad.loadAd(new AdRequest.Builder().build());
    }
    public static void loadAdmobInterstitialAds(Context context) {
        AdUtils.appContext = context;
        final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(context);
        // The ad unit id comes from a string resource, not from the preferences that the starting
        // screen fills.
        interstitial.setAdUnitId(context.getResources().getString(R.string.Intertital_Admob_Ads));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded means every call to this load method displays an ad once
                // one arrives.
                AdUtils.showAdmobInterstitial(interstitial);
            }
        });
    }

    public static void loadFBInterstitialAds(Context context) {
        AdUtils.appContext = context;
        // Reads the id that XX_Starting_Screen_Activity stored in its "data" preferences, also when
        // that screen has not run. The id is null until the fetch has stored it.
        final InterstitialAd ad = new InterstitialAd(context, context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("FbIntertitial",null));
        ad.loadAd();
        // Only onAdLoaded acts, so a load error, click or dismissal has no effect here and a
        // failed load shows nothing.
        ad.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdClicked(Ad arg0) {

            }

            @Override
            public void onAdLoaded(Ad ad_loaded) {
                AdUtils.showFbInterstitial(ad);
            }

            @Override
            public void onError(Ad arg0, AdError arg1) {

            }

            @Override
            public void onInterstitialDismissed(Ad arg0) {

            }

            @Override
            public void onInterstitialDisplayed(Ad arg0) {

            }

            @Override
            public void onLoggingImpression(Ad arg0) {

            }
        });
    }

}
