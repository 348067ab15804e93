/*
 * Drives the app's own screens under Robolectric against the replacement server that AppTest
 * holds, then checks what those screens store or show. Each test opens activities through open or
 * openEditor. Both record their controllers in opened, so closeScreens can wind every screen down
 * after the test. Input goes through tap, which waits before each click and then idles the main
 * looper so that posted work has run. Tests that edit the server's user records or banner data
 * first save the old values, then put them back in a finally block, so later tests find the server
 * unchanged.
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
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.bean.source.StickerBean;
import com.briretra.baseproject.bean.user.User;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.activity.LoginActivity;
import com.briretra.pictureedit.mvp.ui.activity.MainActivity;
import com.briretra.pictureedit.mvp.ui.activity.UnregisterActivity;
import com.briretra.pictureedit.mvp.ui.activity.UserInfoActivity;
import com.briretra.pictureedit.mvp.ui.activity.VipRechargeActivity;
import com.briretra.pictureedit.mvp.ui.activity.WelcomeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/**
 * The server's endpoint families as the app's own presenters and models use them, from the screens
 * that call them: the user refresh (Welcome), the VIP rule on what it returns, the deletion
 * statuses and refusals, and the sticker and font lists the editor panels read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerFlowTest extends AppTest {

    /**
     * Controllers of the activities this test built, in the order they were opened. Both
     * open(Intent) and openEditor add to it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void agreedAndClockSet() {
        AppSettings.getInstance().setPrivacyAgreed(true);
        // The app and the server read Robolectric's clock; start it at today's date.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            // Pausing, stopping and destroying each screen keeps activities from one test from
            // staying live into the next.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private <T extends Activity> T open(Intent intent) {
        // The unchecked cast joins the caller's T to the class named in the intent. If the two
        // differ, the error shows up only as a ClassCastException where the caller assigns the
        // result.
        @SuppressWarnings("unchecked")
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup();
        opened.add(c);
        return c.get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Needs an intent with an explicit component. The one-argument open always builds one
            // from the class it is given.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tap(View v) {
        try {
            Thread.sleep(600); // AntiShake drops quick repeats
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        // Idling the main looper runs what the click posted, such as dialogs, toasts and
        // callbacks, before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private User loginWithTestAccount() {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.mPhoneEdit)).setText("19900000000");
        tap(a.findViewById(R.id.mLoginBtn));
        // Login finishes asynchronously, so the test waits for the stored login flag before it
        // reads the user.
        waitFor(() -> AppSettings.getInstance().isUserLogin());
        return AppSettings.getInstance().getUser();
    }

    /** The start screen asks Userprofile/personalInformation for the stored user and stores the answer. */
    private User refreshThroughWelcome() {
        User before = AppSettings.getInstance().getUser();
        open(WelcomeActivity.class);
        // The comparison is by reference, not by equals. Any newly stored User object counts as
        // the refresh, even one with the same fields. Until then the supplier gives null.
        return waitFor(() -> AppSettings.getInstance().getUser() != before ? AppSettings.getInstance().getUser() : null);
    }

    private static long nowSeconds() {
        // Whole seconds, the unit of the vipEndTime and deletionDeadline fields the tests set. For
        // example, 1,700,000,123,456 ms gives 1,700,000,123.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void refreshReturnsTheLoggedInUserStillUnpaidAfterPaymentRequest() {
        User user = loginWithTestAccount();
        VipRechargeActivity pay = open(VipRechargeActivity.class);
        // Waits until the pay list has items, so the submit tap happens after the list has loaded.
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.vip_pay_list)).getAdapter().getItemCount() > 0);
        tap(pay.findViewById(R.id.vip_submit_pay));
        // Only the creation of an order for this member is awaited. Nothing in the test marks it
        // paid, so the refresh below still reports a non-VIP user.
        waitFor(() -> server.orders().values().stream().anyMatch(o -> user.getId().equals(o.memberId)));

        User refreshed = refreshThroughWelcome();
        // The refresh must return the same account, with its identity fields carried through
        // unchanged.
        assertEquals(user.getId(), refreshed.getId());
        assertEquals(user.getNickname(), refreshed.getNickname());
        assertEquals(user.getMobile(), refreshed.getMobile());
        assertFalse(AppSettings.getInstance().isVip());
    }

    /** isVip needs status "3" and an end time still ahead (the server sends it in seconds). */
    @Test
    public void vipNeedsStatus3AndAnEndTimeAhead() {
        User user = loginWithTestAccount();
        ReplacementServer.User account = server.users().get(user.getId());
        // The account's own values are saved here and restored in finally, because the server
        // outlives this test.
        String status = account.vipStatus;
        long end = account.vipEndTime;
        try {
            account.vipStatus = "3";
            // Status 3, but the end time is an hour past, so the user is not VIP.
            account.vipEndTime = nowSeconds() - 3600;
            refreshThroughWelcome();
            assertFalse(AppSettings.getInstance().isVip());

            account.vipStatus = "2";
            // An end time a day ahead, but status 2, so the user is still not VIP.
            account.vipEndTime = nowSeconds() + 86400;
            refreshThroughWelcome();
            assertFalse(AppSettings.getInstance().isVip());

            // Keeps the day-ahead end time from the step before, so only the status changes
            // between the last two checks.
            account.vipStatus = "3";
            refreshThroughWelcome();
            assertTrue(AppSettings.getInstance().isVip());
        } finally {
            account.vipStatus = status;
            account.vipEndTime = end;
        }
    }

    /** A recall the server refuses shows its message; status "02" signs the user out and goes Home. */
    @Test
    public void deletionRefusedRecallAndDeletedStatus() {
        User user = loginWithTestAccount();
        ReplacementServer.User account = server.users().get(user.getId());
        // A deadline a week ahead marks a deletion request as pending, and the submit button then
        // reads as the cancel action.
        account.deletionDeadline = nowSeconds() + 7 * 86400;
        try {
            UnregisterActivity a = open(UnregisterActivity.class);
            TextView submit = a.findViewById(R.id.unregister_submit);
            waitFor(() -> a.getString(R.string.cancel_submit_del).equals(submit.getText().toString()));
            account.deletionDeadline = 0; // recalled meanwhile on another device
            tap(submit);
            // The refusal text comes from the server and reaches the user as a toast.
            waitFor(() -> "没有进行中的注销申请".equals(ShadowToast.getTextOfLatestToast()));
            // A refused recall leaves the screen open and the user signed in.
            assertFalse(a.isFinishing());
            assertTrue(AppSettings.getInstance().isUserLogin());

            // A deadline a minute past has run out, so opening the screen again meets the deleted
            // status.
            account.deletionDeadline = nowSeconds() - 60;
            UnregisterActivity again = open(UnregisterActivity.class);
            waitFor(again::isFinishing);
            assertEquals(again.getString(R.string.toast_account_del), ShadowToast.getTextOfLatestToast());
            assertFalse(AppSettings.getInstance().isUserLogin());
            assertEquals(MainActivity.class.getName(), className(nextStarted()));
        } finally {
            account.deletionDeadline = 0;
        }
    }

    /** A refused nickname and an empty banner answer reach the user as the callers' messages. */
    @Test
    public void refusedNicknameAndBannersShowTheCallersMessage() {
        User user = loginWithTestAccount();
        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info.findViewById(R.id.user_info_nickname_layout));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_input)).setText("一二三四五六七八九十一二三四五六七八九十一"); // 21: over the limit
        tap(edit.findViewById(R.id.dialog_edit_sure));
        // Waits for the caller's failure toast, not for the server's own text.
        waitFor(() -> info.getString(R.string.toast_change_user_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, both the label on screen and the stored user keep the old nickname.
        assertEquals(user.getNickname(), ((TextView) info.findViewById(R.id.user_info_nickname)).getText().toString());
        assertEquals(user.getNickname(), AppSettings.getInstance().getUser().getNickname());

        // The original end times, kept in array order so that the finally block can put each one
        // back at the same index.
        List<Long> ends = new ArrayList<>();
        for (JsonElement b : server.data("banners").getAsJsonArray()) {
            ends.add(b.getAsJsonObject().get("end_time").getAsLong());
            b.getAsJsonObject().addProperty("end_time", 1); // all campaigns over
        }
        try {
            holdNetwork();
            open(MainActivity.class);
            // With every campaign ended, no banner is left to show, and Main reports that as a
            // toast.
            waitFor(() -> "暂无banner".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            int i = 0;
            // Walks the same array in the same order as the save loop, so ends.get(i) matches each
            // banner.
            for (JsonElement b : server.data("banners").getAsJsonArray()) {
                b.getAsJsonObject().addProperty("end_time", ends.get(i++));
            }
        }
    }

    private ImageEdit2Activity openEditor(int homeComeType) throws Exception {
        // A plain blue 300x200 PNG in the cache dir gives the editor a real file to load. The
        // nanoTime in the name keeps each call's file separate.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flow" + System.nanoTime() + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEdit2Activity.class);
        i.putExtra("image_path", f.getAbsolutePath());
        // The test passes 3 for the sticker shortcut and 0 for the plain editor.
        i.putExtra("home_come_type", homeComeType);
        ActivityController<ImageEdit2Activity> c = Robolectric.buildActivity(ImageEdit2Activity.class, i).setup().visible();
        opened.add(c);
        // Returns once the editor holds its current bitmap. The supplier gives null before that.
        waitFor(() -> c.get().getCurrentBitmap());
        return c.get();
    }

    private static View itemAt(RecyclerView list, int position) {
        // RecyclerView makes view holders only during layout. So the list is scrolled, then
        // measured and laid out at a fixed 1080x400, before the holder is looked up. A position
        // that still does not fit gives null and a NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Sticker/getStickerData and Typeface/getTypefaceData, parsed into the beans the editor panels list. */
    @Test
    public void stickerAndFontListsFillTheEditorPanels() throws Exception {
        // A base URL ending in /api/ loses that part, so host + "/files/..." builds the file URLs
        // the assertions expect.
        String host = server.baseUrl().replace("/api/", "");
        ImageEdit2Activity a = openEditor(3); // Home's sticker shortcut opens the sticker panel
        RecyclerView titles = waitFor(() -> {
            // Each poll moves the main looper 200 ms ahead, so delayed work that builds the panel
            // can run. The supplier gives null until the title list exists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return a.findViewById(R.id.stickers_title_list);
        });
        BaseQuickAdapter<EditFunBean, ?> titleAdapter = (BaseQuickAdapter<EditFunBean, ?>) titles.getAdapter();
        int shapes = waitFor(() -> {
            // Looks up the "形状" title by name rather than by a fixed index, and gives null until
            // the titles have loaded.
            for (int i = 0; i < titleAdapter.getData().size(); i++) {
                if ("形状".equals(titleAdapter.getData().get(i).getName())) return i;
            }
            return null;
        });
        // Type id 101 is the one behind the st_101_ file names checked below.
        assertEquals("101", titleAdapter.getData().get(shapes).getType_id());
        // Tapping the title fills the function strip with that type's stickers. The size and first
        // URL check the strip's contents.
        tap(itemAt(titles, shapes));
        List<StickerBean> strip = ((BaseQuickAdapter<StickerBean, ?>) ((RecyclerView) a.findViewById(R.id.stickers_function_list)).getAdapter()).getData();
        assertEquals(3, strip.size());
        assertEquals(host + "/files/img/st_101_1.png", strip.get(0).getUrl());

        ImageEdit2Activity b = openEditor(0);
        tap(itemAt(b.findViewById(R.id.edit_function_list), 4)); // "text"
        RecyclerView fonts = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            RecyclerView list = b.findViewById(R.id.font_style_list);
            // Null until the font list exists and has at least one item.
            return list != null && list.getAdapter().getItemCount() > 0 ? list : null;
        });
        List<SourceInfo> typefaces = ((BaseQuickAdapter<SourceInfo, ?>) fonts.getAdapter()).getData();
        assertEquals(3, typefaces.size()); // the system default, then the server's two
        // The first entry is the system default typeface, not one the server sent.
        assertEquals(android.graphics.Typeface.DEFAULT, typefaces.get(0).getTypeface());
        assertEquals("DejaVuSansMono", typefaces.get(1).getName());
        // The caption holds the font file's URL, built from the same host as the sticker URLs.
        assertEquals(host + "/files/font/1.zip", typefaces.get(1).getCaption());
    }
}
