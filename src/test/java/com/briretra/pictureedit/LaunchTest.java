/*
 * Robolectric tests for the start-up flow. They build one activity at a time and follow the Intent
 * it starts, because Robolectric does not launch the next activity by itself. The first test walks
 * splash, privacy, welcome and main, and checks that the app's services register only once privacy
 * is accepted. The others check that a stored agreement skips the privacy screen and that back
 * presses follow the main screen's rules. show prints the main screen's visible texts and saves a
 * screenshot of it.
 */
package com.briretra.pictureedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briretra.baseproject.utils.netstate.NetworkStateReceiver;
import com.briretra.pictureedit.app.MyApplication;
import com.briretra.pictureedit.mvp.ui.activity.MainActivity;
import com.briretra.pictureedit.mvp.ui.activity.PrivacyActivity;
import com.briretra.pictureedit.mvp.ui.activity.SplashActivity;
import com.briretra.pictureedit.mvp.ui.activity.WelcomeActivity;
import com.briretra.pictureedit.mvp.ui.fragment.HomeFragment;
import com.briretra.pictureedit.mvp.ui.fragment.MineFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** S1/S2: the launch as a new user goes, the second start, and the main shell's back rules. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    /**
     * Services count as started once a NetworkStateReceiver is registered on the application, the
     * one sign of start-up this test checks.
     */
    private static boolean servicesStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetworkStateReceiver);
    }

    /** Splash -> privacy (services still off) -> agree -> Welcome -> Main with Home and Mine. */
    @Test
    public void firstRunAgreesAndReachesMain() throws IOException {
        // The test application must be the app's own class so that its start-up code runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With no stored agreement, splash goes to the privacy screen.
        assertEquals(PrivacyActivity.class.getName(), className(nextStarted()));

        Robolectric.buildActivity(PrivacyActivity.class).setup();
        // Before agreeing no such receiver is registered; clicking agree registers it and stores
        // the agreement.
        assertFalse(servicesStarted());
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.privacy_agree).performClick();
        assertTrue(servicesStarted());
        assertTrue(AppSettings.getInstance().isPrivacyAgreed());
        assertEquals(WelcomeActivity.class.getName(), className(nextStarted()));

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), className(main));

        // Called before Main is built, as in HomeMineTest, so server answers wait until the screen
        // is laid out.
        holdNetwork();
        // Built from the Intent that Welcome sent, so Main receives the same extras.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment));
        // Waits for the discover config and checks that its launch ad switch is off in the canned
        // data.
        assertEquals("0", waitFor(() -> AppSettings.getInstance().getDiscoverData()).getAds_control().getLaunch());
        Banner banner = activity.findViewById(R.id.home_banner);
        // waitFor treats null as "not yet", so the lambda maps three loaded banners to 3 and any
        // other count to null.
        assertEquals(3, (int) waitFor(() -> banner.getRealCount() == 3 ? 3 : null));
        show(activity);
    }

    @Test
    public void secondStartSkipsPrivacy() {
        AppSettings.getInstance().setPrivacyAgreed(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void backOnMineReturnsHomeAndTwiceOnHomeExits() {
        AppSettings.getInstance().setPrivacyAgreed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // Back on Mine, page 1, returns to Home instead of leaving.
        pager.setCurrentItem(1, false);
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        // The first back on Home only shows a toast naming the app; the back press after it
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.app_name)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Prints the screen's visible texts and saves it as target/main-screen.png (the README's start command). */
    private static void show(Activity activity) throws IOException {
        // The decor view must already have a non-zero size; Bitmap.createBitmap throws if the
        // width or height is zero.
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Visible texts on " + activity.getClass().getSimpleName() + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory of the test run.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order: a view that is not shown is skipped along with its whole
     * subtree, and every non-empty TextView text is kept, including texts from subclasses such as
     * buttons.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
