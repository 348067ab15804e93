/*
 * Robolectric tests that drive the main screen's Home and Mine tabs against the test server held
 * by the base class. Some tests edit that server's canned JSON in place before opening a screen
 * and undo the edit in a finally block. Each test opens MainActivity through openMain, which
 * records the controller in opened so closeScreens tears it down afterwards. Interaction goes
 * through tap, which returns the Intent the tap started, or null. Results are read from Intent
 * extras, from dialogs found through ShadowDialog, and from view state after waitFor holds until a
 * condition is true or a value is non-null.
 */
package com.briretra.pictureedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.pictureedit.mvp.ui.activity.AlbumActivity;
import com.briretra.pictureedit.mvp.ui.activity.FileManagerActivity;
import com.briretra.pictureedit.mvp.ui.activity.LoginActivity;
import com.briretra.pictureedit.mvp.ui.activity.MainActivity;
import com.briretra.pictureedit.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.pictureedit.mvp.ui.activity.UserInfoActivity;
import com.briretra.pictureedit.mvp.ui.activity.VipRechargeActivity;
import com.briretra.pictureedit.mvp.ui.activity.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.dialog.ContactDialog;

/** S3-S5: Home banners, shortcut grid and fixed entries, the Mine tab, the update prompt and the deleted-account check. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMineTest extends AppTest {

    /**
     * Each controller opened during a test, in opening order, so closeScreens can shut every
     * screen a test left running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void agreedAndClockSet() {
        // Set before any activity is built so the screens act as if the privacy dialog was already
        // accepted; LaunchTest covers the case where it was not.
        AppSettings.getInstance().setPrivacyAgreed(true);
        // The app reads System.currentTimeMillis() from Robolectric's clock; start it at today's date.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Controllers here were built with setup(), which resumes them, so teardown follows
            // the lifecycle in reverse: pause, then stop, then destroy.
            c.pause().stop().destroy();
        }
    }

    /** Answers wait until the screen is laid out, as on a device (an earlier banner answer is dropped). */
    private MainActivity openMain() {
        holdNetwork();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        opened.add(c);
        // Drains every Intent the start-up itself fired, so the first tap's getNextStartedActivity
        // returns what that tap started and not a leftover from onCreate.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        return c.get();
    }

    /** A tap as the user makes it (AntiShake drops repeats within 500 ms); returns what it started, or null. */
    private static Intent tap(View v) {
        try {
            // 600 ms is above the 500 ms window, so consecutive tap calls in one test are not
            // dropped as repeats.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // Wraps the checked exception so tap needs no throws clause in the tests that call it.
            throw new RuntimeException(e);
        }
        v.performClick();
        // Runs the work the click posted to the main looper; without this, navigation the click
        // posts would not have happened when the next line looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the tap started no activity, which tests assert for entries that should stay
        // on the current screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Logs in through the real login screen with a fixed test number and returns the user the app
     * stores afterwards.
     */
    private User loginWithTestAccount() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(c);
        ((EditText) c.get().findViewById(R.id.mPhoneEdit)).setText("19900000000");
        tap(c.get().findViewById(R.id.mLoginBtn));
        // The login answer arrives asynchronously, so this blocks until the shared settings report
        // a logged-in user.
        waitFor(() -> AppSettings.getInstance().isUserLogin());
        shadowOf(Looper.getMainLooper()).idle();
        // Drains whatever the login flow started so the caller's next tap sees only its own
        // Intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the login screen's own follow-ups
        }
        return AppSettings.getInstance().getUser();
    }

    /**
     * Adapter positions can differ from real item indexes (getRealPosition maps one to the other),
     * so this scans for the first adapter position whose real index matches, shows that page
     * without animation and taps it.
     */
    private static Intent tapBanner(Banner banner, int real) {
        BannerAdapter adapter = banner.getAdapter();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            if (adapter.getRealPosition(p) == real) {
                banner.setCurrentItem(p, false);
                shadowOf(Looper.getMainLooper()).idle();
                // The ViewPager2's first child is its internal RecyclerView; the idle above lets
                // it lay out page p before its holder is looked up.
                RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
                return tap(pages.findViewHolderForAdapterPosition(p).itemView);
            }
        }
        // Reached when no adapter position maps to the requested index, for example index 3 while
        // only three banners have loaded.
        throw new AssertionError("no banner " + real);
    }

    @Test
    public void bannersOpenByTypeAndTag() {
        // The server's banner list is edited in place, so the added item must be removed in
        // finally; LaunchTest expects exactly three banners.
        JsonArray banners = server.data("banners").getAsJsonArray();
        // A copy of the second banner with a new id and tag "coin" becomes the fourth item, real
        // index 3.
        JsonObject coin = banners.get(1).getAsJsonObject().deepCopy();
        coin.addProperty("id", 4);
        coin.addProperty("tag", "coin");
        banners.add(coin);
        try {
            MainActivity a = openMain();
            Banner banner = a.findViewById(R.id.home_banner);
            // Waits for the server's answer: the three canned banners plus the copy.
            waitFor(() -> banner.getRealCount() == 4);

            Intent web = tapBanner(banner, 0);
            assertEquals(WebViewActivity.class.getName(), className(web));
            // Expected URL is the banner's gourl with "{host}" replaced by the server's base URL
            // with "/api/" removed.
            assertEquals(banners.get(0).getAsJsonObject().get("gourl").getAsString().replace("{host}", server.baseUrl().replace("/api/", "")),
                    web.getStringExtra("webview_url"));
            assertEquals("图片编辑大师", web.getStringExtra("act_content"));

            assertNull(tapBanner(banner, 1)); // "vip" does nothing here
            // Tag "coin" while logged out sends the user to login; after logging in, the same tap
            // starts nothing.
            assertEquals(LoginActivity.class.getName(), className(tapBanner(banner, 3)));
            loginWithTestAccount();
            assertNull(tapBanner(banner, 3)); // logged in: "coin" stays on Home
        } finally {
            banners.remove(coin);
        }
    }

    @Test
    public void shortcutsAndFixedEntriesOpenTheirScreens() {
        // Image access is granted first so album entries open AlbumActivity directly instead of
        // the permission explainer tested below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity a = openMain();
        ViewPager menu = a.findViewById(R.id.home_menu_layout);
        // The menu pager's first child is taken as the shortcut grid, which must hold six cells.
        RecyclerView grid = (RecyclerView) menu.getChildAt(0);
        assertEquals(6, grid.getAdapter().getItemCount());
        int[] homeTypes = {15, 2, 5, 3, 6, 7}; // watermark, crop, adjust, sticker, graffiti, matting
        for (int i = 0; i < homeTypes.length; i++) {
            // Each cell opens the album with act_type 1 and the home_come_type at the same index
            // in homeTypes.
            Intent album = tap(grid.findViewHolderForAdapterPosition(i).itemView);
            assertEquals(AlbumActivity.class.getName(), className(album));
            assertEquals(1, album.getIntExtra("act_type", -1));
            assertEquals(homeTypes[i], album.getIntExtra("home_come_type", -1));
        }

        Intent edit = tap(a.findViewById(R.id.home_edit_layout));
        assertEquals(1, edit.getIntExtra("act_type", -1));
        assertFalse(edit.hasExtra("home_come_type"));
        // The AI watermark entry passes 15, the same type as the first shortcut.
        assertEquals(15, tap(a.findViewById(R.id.home_ai_watermark_layout)).getIntExtra("home_come_type", -1));
        // The spot entry needs login: logged out it opens LoginActivity, and after login it opens
        // the album with act_type 4.
        assertEquals(LoginActivity.class.getName(), className(tap(a.findViewById(R.id.home_spot_layout))));
        // The file-list entry opens FileManagerActivity while still logged out.
        assertEquals(FileManagerActivity.class.getName(), className(tap(a.findViewById(R.id.home_list_layout))));
        loginWithTestAccount();
        Intent spot = tap(a.findViewById(R.id.home_spot_layout));
        assertEquals(AlbumActivity.class.getName(), className(spot));
        assertEquals(4, spot.getIntExtra("act_type", -1));
    }

    /** Without storage permission: the explainer first, then the system-settings prompt. */
    @Test
    public void albumWithoutPermissionAsksOnceThenSendsToSettings() {
        // No READ_MEDIA_IMAGES grant in this test, so tapping edit takes the permission path.
        MainActivity a = openMain();
        Intent explain = tap(a.findViewById(R.id.home_edit_layout));
        assertEquals(PermissionDialogActivity.class.getName(), className(explain));
        assertEquals(3, explain.getIntExtra("act_type", -1));
        // The second tap starts nothing; it shows an ask dialog whose confirm button opens the
        // app's system details settings.
        assertNull(tap(a.findViewById(R.id.home_edit_layout)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Intent settings = tap(ask.findViewById(com.briretra.baseproject.R.id.dialog_ask_sure));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void mineShowsTheUserAndItsRowsOpen() {
        // Clearing cached discover data makes the contact dialog fall back to its built-in number
        // until the server's config arrives.
        AppSettings.getInstance().setDiscoverData(null);
        MainActivity a = openMain();
        ((ViewPager) a.findViewById(R.id.mViewPager)).setCurrentItem(1, false);
        // Page 1 of the main pager is Mine; while logged out it shows the login prompt texts.
        TextView nickname = a.findViewById(R.id.mine_nickname);
        assertEquals(a.getString(R.string.mine_login_now), nickname.getText().toString());
        assertEquals(a.getString(R.string.mine_login_toast), ((TextView) a.findViewById(R.id.mine_nickname_toast)).getText().toString());
        assertEquals(LoginActivity.class.getName(), className(tap(a.findViewById(R.id.mine_info_layout))));
        assertEquals(VipRechargeActivity.class.getName(), className(tap(a.findViewById(R.id.mine_vip_layout))));

        // before the discover config has arrived the contact dialog offers the built-in QQ number
        tap(a.findViewById(R.id.mine_contact_us));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact instanceof ContactDialog && contact.isShowing());
        assertEquals("123456789", ((TextView) contact.findViewById(R.id.server_qq)).getText().toString());
        contact.dismiss();
        // waitFor returns the discover data once it is non-null; its QQ number must then appear in
        // a newly opened contact dialog.
        String qq = waitFor(() -> AppSettings.getInstance().getDiscoverData()).getQq().getQq_number();
        tap(a.findViewById(R.id.mine_contact_us));
        assertEquals(qq, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.server_qq)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        User user = loginWithTestAccount(); // LoginActivity posts EventMessage 3
        // The same nickname view, read after login, has updated in place without the screen being
        // reopened.
        assertEquals(user.getNickname(), nickname.getText().toString());
        assertEquals(a.getString(R.string.mine_user_id, user.getId()), ((TextView) a.findViewById(R.id.mine_nickname_toast)).getText().toString());
        assertEquals(UserInfoActivity.class.getName(), className(tap(a.findViewById(R.id.mine_info_layout))));
    }

    /** First start with the Mine slot's ads on: once the server's config and ad orders are in, the QQ row shows its number and the slot asks its networks. */
    @Test
    public void mineSlotAndQqFollowTheServerConfig() {
        // Switches on launch and Mine-page ads in the server's discover config; finally sets both
        // back to "0".
        JsonObject ads = server.data("discover").getAsJsonObject().getAsJsonObject("ads_control");
        ads.addProperty("launch", "1");
        ads.addProperty("myPage", "1");
        try {
            ((com.briretra.pictureedit.app.MyApplication) RuntimeEnvironment.getApplication()).initServices(); // the ad SDKs, as after agreeing
            // Clears cached discover data so the screen waits for the server's config, which now
            // has the ad switches on.
            AppSettings.getInstance().setDiscoverData(null);
            MainActivity a = openMain();
            View slot = a.findViewById(R.id.mine_ad_container);
            waitFor(() -> slot.getVisibility() == View.GONE); // every network of the order tried, none had an ad
            String qq = server.data("discover").getAsJsonObject().getAsJsonObject("qq").get("qq_number").getAsString();
            assertEquals(qq, ((TextView) a.findViewById(R.id.mine_qq_num)).getText().toString());
            // the server's order for native slots (ad_sorts.json): CSJ only
            assertEquals(Collections.singletonList("请求穿山甲广告"), ShadowLog.getLogsForTag("libs_ad").stream()
                    .map(l -> l.msg).filter(m -> m.startsWith("请求")).collect(Collectors.toList()));
        } finally {
            ads.addProperty("launch", "0");
            ads.addProperty("myPage", "0");
        }
    }

    /** VersionDialog (a wrapper) shows an android Dialog holding its layout. */
    private static List<Dialog> versionDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are still showing and contain version_num count, so dismissed and
            // unrelated dialogs are left out.
            if (d.isShowing() && d.findViewById(R.id.version_num) != null) out.add(d);
        }
        return out;
    }

    /**
     * Appends a copy of the first release with build 99, version string 9.9.0 and the given
     * update_flag, so the update check has this release to offer; callers remove it in finally.
     */
    private JsonObject addRelease(String flag) {
        JsonObject release = server.data("versions").getAsJsonArray().get(0).getAsJsonObject().deepCopy();
        release.addProperty("build", "99");
        release.addProperty("version_str", "9.9.0");
        release.addProperty("update_flag", flag);
        server.data("versions").getAsJsonArray().add(release);
        return release;
    }

    @Test
    public void forcedUpdateAlwaysShowsAndCannotBeClosed() {
        // Flag "A" is the forced kind: its dialog shows even though show_time says a prompt was
        // just shown.
        JsonObject release = addRelease("A");
        try {
            SPUtils.put("show_time", System.currentTimeMillis()); // an optional prompt was just shown
            MainActivity a = openMain();
            // Null keeps waitFor waiting until a version dialog is showing; the list is rebuilt
            // for each check.
            Dialog dialog = waitFor(() -> versionDialogs().isEmpty() ? null : versionDialogs().get(0));
            assertEquals("9.9.0", ((TextView) dialog.findViewById(R.id.version_num)).getText().toString());
            tap(dialog.findViewById(R.id.version_cloase));
            assertTrue(dialog.isShowing()); // closing asks "update?" instead
            Dialog ask = ShadowDialog.getLatestDialog();
            // The ask dialog is a separate dialog that carries the shared confirm button.
            assertTrue(ask != dialog && ask.isShowing() && ask.findViewById(com.briretra.baseproject.R.id.dialog_ask_sure) != null);
        } finally {
            server.data("versions").getAsJsonArray().remove(release);
        }
    }

    /** A forced update whose APK is missing on the server fails to download, and start then asks again. */
    @Test
    public void failedUpdateDownloadCanStartAgain() {
        JsonObject release = addRelease("A");
        // An APK path the server does not serve, so the download fails.
        release.addProperty("url", "{host}/files/apk/missing.apk");
        try {
            openMain();
            View start = waitFor(() -> versionDialogs().isEmpty() ? null : versionDialogs().get(0)).findViewById(R.id.version_start);
            tap(start);
            Dialog prompt = ShadowDialog.getLatestDialog(); // mobile network: "continue?"
            tap(prompt.findViewById(com.briretra.baseproject.R.id.dialog_ask_sure));
            Dialog again = null;
            for (int i = 0; i < 10 && again == null; i++) { // the failure comes back from the download thread
                tap(start);
                Dialog d = ShadowDialog.getLatestDialog();
                // Only a new, showing dialog other than the network prompt counts; if none appears
                // within ten taps, again stays null and the next line throws, failing the test.
                again = d != prompt && d.isShowing() ? d : null;
            }
            assertNotNull(again.findViewById(com.briretra.baseproject.R.id.dialog_ask_sure));
        } finally {
            server.data("versions").getAsJsonArray().remove(release);
        }
    }

    @Test
    public void optionalUpdateShowsOncePer12HoursThenRedPoint() {
        // Flag "U" is the optional kind: shown once, then held back while show_time is less than
        // 12 hours old.
        JsonObject release = addRelease("U");
        try {
            openMain();
            waitFor(() -> !versionDialogs().isEmpty());
            // Showing the prompt stores show_time in shared preferences; the 12-hour rule is
            // measured from it.
            long shown = (Long) SPUtils.get("show_time", 0L);
            assertTrue(shown > 0);
            versionDialogs().get(0).dismiss();

            // A second start inside the window shows no dialog but lights the red point.
            MainActivity again = openMain();
            View redPoint = again.findViewById(R.id.top_red_point);
            waitFor(() -> redPoint.getVisibility() == View.VISIBLE);
            assertTrue(versionDialogs().isEmpty());

            // Moves show_time back 12 hours plus one minute (43,200,000 + 60,000 ms), just past
            // the window, so the next start shows the dialog again.
            SPUtils.put("show_time", shown - 12L * 60 * 60 * 1000 - 60_000);
            openMain();
            waitFor(() -> !versionDialogs().isEmpty());
        } finally {
            server.data("versions").getAsJsonArray().remove(release);
        }
    }

    @Test
    public void deletedAccountIsSignedOutWithNotice() {
        User user = loginWithTestAccount();
        // The deadline is in seconds and one minute in the past, so the account counts as deleted
        // at the next check.
        long deadline = System.currentTimeMillis() / 1000 - 60;
        server.users().get(user.getId()).deletionDeadline = deadline;
        try {
            MainActivity a = openMain();
            waitFor(() -> !AppSettings.getInstance().isUserLogin());
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            // The notice formats the deadline with the app's own pattern, so the expected text
            // converts seconds back to milliseconds (times 1000) and formats them the same way.
            String time = new SimpleDateFormat(a.getString(R.string.other_format_del_time)).format(deadline * 1000);
            assertEquals(a.getString(R.string.other_account_deled_time, time),
                    ((TextView) notice.findViewById(R.id.dialog_toast_content)).getText().toString());
            // Signing out resets Mine to its logged-out nickname text.
            assertEquals(a.getString(R.string.mine_login_now), ((TextView) a.findViewById(R.id.mine_nickname)).getText().toString());
        } finally {
            // Clears the deadline so later logins with the same test account stay signed in.
            server.users().get(user.getId()).deletionDeadline = 0;
        }
    }
}
