package com.briretra.pictureedit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.briretra.baseproject.bean.ad.AdSorts;
import com.briretra.pictureedit.app.MyApplication;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.activity.MainActivity;
import com.briretra.pictureedit.mvp.ui.activity.WelcomeActivity;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import advert.AdManager;
import callback.AdCallback;
import callback.SplashAdCallback;

/** D1-D2: ads through the app's own facade (advert.AdManager) over the stand-in networks, which never have an ad. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest extends AppTest {

    private JsonObject adsControl() {
        return server.data("discover").getAsJsonObject().getAsJsonObject("ads_control");
    }

    /** The server switches ads on: the splash, and the editor's ad after saving; the splash order CSJ then GDT. */
    private void serverAdsOn() {
        adsControl().addProperty("launch", "1");
        adsControl().addProperty("index_edit_img_download", "1");
        JsonArray sort = new JsonArray();
        sort.add("CSJ");
        sort.add("GDT");
        server.data("discover").getAsJsonObject().add("start_ad_sort", sort);
    }

    @Before
    public void startAsAfterAgreeing() {
        // A start after the privacy terms were agreed: MyApplication starts its services (the ad SDKs among them).
        AppSettings.getInstance().setPrivacyAgreed(true);
        ((MyApplication) RuntimeEnvironment.getApplication()).initServices();
        AdManager.getInstance().setAdSorts(null);
    }

    @After
    public void serverAdsOff() {
        adsControl().addProperty("launch", "0");
        adsControl().addProperty("index_edit_img_download", "0");
        adsControl().addProperty("myPage", "0");
        AdManager.getInstance().setAdSorts(null);
    }

    /** What the ad networks were asked, in order (the adapters and ads.AdManager log each request and answer). */
    private static List<String> networkLog() {
        return ShadowLog.getLogsForTag("libs_ad").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The networks ads.AdManager asked for an after-save ad, in order. */
    private static List<String> adsAsked() {
        return networkLog().stream().filter(m -> m.startsWith("请求")).collect(Collectors.toList());
    }

    private static final String GDT = "请求广点通广告", CSJ = "请求穿山甲广告";

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** First run with ads on: Welcome takes the server's switch and order, asks CSJ for a splash, none comes, Main opens. */
    @Test
    public void splashWithAdsOnStillReachesMain() {
        serverAdsOn();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> !AppSettings.getInstance().getSplashAdSort().isEmpty());
        assertEquals(Arrays.asList("CSJ", "GDT"), AppSettings.getInstance().getSplashAdSort());
        assertTrue(AppSettings.getInstance().shouldShowAd());
        waitFor(() -> networkLog().stream().anyMatch(m -> m.startsWith("csj.onSplashLoadFail")));
        // no splash ad: the screen stays its 2 s at most, and goes on well before its 5 s timeout would
        idle(2100);
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
    }

    /** Saving in the editor with its ad switched on: the save finishes the editor once the facade reports no ad. */
    @Test
    public void editorSaveWithAdOnFinishesAfterTheAdReport() throws Exception {
        serverAdsOn();
        Robolectric.buildActivity(MainActivity.class).setup();      // Home takes the server's switches and orders
        waitFor(() -> AppSettings.getInstance().getDiscoverData());
        assertEquals("1", AppSettings.getInstance().getDiscoverData().getAds_control().getIndex_edit_img_download());

        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad" + System.nanoTime() + ".png");
        try (FileOutputStream os = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEdit2Activity.class)
                .putExtra("image_path", file.getPath()).putExtra("home_come_type", 0);
        ImageEdit2Activity editor = Robolectric.buildActivity(ImageEdit2Activity.class, i).setup().visible().get();
        Bitmap loaded = waitFor(editor::getCurrentBitmap);
        Bitmap edited = loaded.copy(Bitmap.Config.ARGB_8888, true);
        edited.eraseColor(Color.GREEN);
        editor.replaceCurrentBitmap(edited);
        ShadowLog.clear();
        editor.findViewById(R.id.edit_complete).performClick();
        waitFor(editor::isFinishing);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // the server's after-save order (GDT, CSJ) was walked to its end before the editor closed
        assertEquals(Arrays.asList(GDT, CSJ), adsAsked());
        assertTrue(networkLog().get(networkLog().size() - 1).startsWith("csj.onError"));
    }

    /** The first network tried is the first of the order: the stored order, or the server's order for the placement. */
    @Test
    public void orderPicksTheFirstNetwork() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> reports = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            @Override
            public void onAdError() {
                reports.add("error");
            }

            @Override
            public void onAdClose() {
                reports.add("close");
            }
        };
        AppSettings.getInstance().setSplashAdSort(Arrays.asList("GDT", "CSJ"));
        AdManager.getInstance().showAd(screen, callback);
        waitFor(() -> !reports.isEmpty());
        assertEquals(Arrays.asList(GDT, CSJ), adsAsked());

        ShadowLog.clear();
        AppSettings.getInstance().setSplashAdSort(Arrays.asList("CSJ", "GDT"));
        AdManager.getInstance().showAd(screen, callback);
        waitFor(() -> reports.size() == 2);
        assertEquals(Arrays.asList(CSJ, GDT), adsAsked());

        // the server's order for "after_save" (GDT first) wins over the stored one
        ShadowLog.clear();
        List<AdSorts> sorts = new Gson().fromJson(server.data("ad_sorts"), new TypeToken<List<AdSorts>>() { }.getType());
        AdManager.getInstance().setAdSorts(sorts);
        AdManager.getInstance().showAd(screen, callback);
        waitFor(() -> reports.size() == 3);
        assertEquals(Arrays.asList(GDT, CSJ), adsAsked());
        assertEquals(Arrays.asList("error", "error", "error"), reports);
    }

    /** The Mine tab's native slot with ads off: no network is asked and the slot stays hidden. */
    @Test
    public void mineNativeSlotWithAdsOffAsksNobody() {
        serverAdsOn();
        adsControl().addProperty("myPage", "1");
        adsControl().addProperty("launch", "0");      // stored as load_ad "0": ads off
        AppSettings.getInstance().setLoadAd("0");
        ShadowLog.clear();
        View off = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mine_ad_container);
        waitFor(() -> off.getVisibility() == View.GONE);
        assertEquals(new ArrayList<>(), adsAsked());
    }

    /** Ads off (load_ad "0", as a launch "0" stores it): no network is asked, and the screens hear "none" at once. */
    @Test
    public void adsOffSkipsLoading() {
        AppSettings.getInstance().setSplashAdSort(Arrays.asList("CSJ", "GDT"));
        AppSettings.getInstance().setLoadAd("0");
        assertFalse(AppSettings.getInstance().shouldShowAd());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> reports = new ArrayList<>();
        AdManager.getInstance().loadSplash(screen, new FrameLayout(screen), "0", new SplashAdCallback() {
            public void updateSkipView() { reports.add("skip"); }
            public void onADClicked() { reports.add("clicked"); }
            public void onADDismissed() { reports.add("dismissed"); }
            public void onADExposure() { reports.add("exposure"); }
            public void onADTick(long millisUntilFinished) { }
            public void onSplashNone() { reports.add("none"); }
            public void onSplashFailed(String adType) { reports.add("failed " + adType); }
            public void onSplashError(int errorCode) { reports.add("error " + errorCode); }
            public void onSplashShown(boolean addSkipButton, CSJSplashAd splashAd) { reports.add("shown"); }
        });
        AdManager.getInstance().showAd(screen, new AdCallback() {
            @Override
            public void onAdFailed() {
                reports.add("after-save none");
            }

            @Override
            public void onAdClose() {
                reports.add("after-save close");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("none", "error " + SplashAdCallback.NO_AD, "after-save none"), reports);
        assertEquals(new ArrayList<>(), networkLog());
    }
}
