/*
 * Robolectric tests that drive the account, VIP, payment, camera and editing screens end to end
 * against the server object from AppTest. Native graphics mode is on, so bitmaps are really drawn,
 * encoded and decoded. Each test opens activities through open, which records their controllers so
 * the teardown can pause, stop and destroy every one. The test instance is registered on the
 * default EventBus, so posted EventMessages and their type numbers can be asserted. Clicks wait,
 * fire, then idle the main looper, and asynchronous results are polled with waitFor or waitClock.
 * Tests that change a server user's VIP fields put them back in finally blocks.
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.user.User;
import com.briretra.pictureedit.mvp.ui.activity.AvatarActivity;
import com.briretra.pictureedit.mvp.ui.activity.CropActivity;
import com.briretra.pictureedit.mvp.ui.activity.FinishLogoMainActivity;
import com.briretra.pictureedit.mvp.ui.activity.LoginActivity;
import com.briretra.pictureedit.mvp.ui.activity.TakePhotoActivity;
import com.briretra.pictureedit.mvp.ui.activity.UnregisterActivity;
import com.briretra.pictureedit.mvp.ui.activity.UserInfoActivity;
import com.briretra.pictureedit.mvp.ui.activity.VideoChooseActivity;
import com.briretra.pictureedit.mvp.ui.activity.VipRechargeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.smssdk.SMSSDK;
import server.ReplacementServer;

/**
 * Native mode makes Bitmap drawing, PNG compression and pixel reads produce real values, which the
 * logo, share and text-removal checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAreaTest extends AppTest {

    /**
     * Holds the type number of every EventMessage received, for contains and count checks.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Holds the whole messages, for checks on the text they carry.
     */
    private final List<EventMessage> posted = new ArrayList<>();
    /**
     * Every controller opened during a test goes here so stopListening can shut it down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned
     * activity is already showing its views.
     */
    private <T extends android.app.Activity> T open(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        opened.add(c);
        return c.get();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getEventType());
        posted.add(message);
    }

    /**
     * Each test first runs the application's initServices, then registers this instance so onEvent
     * collects every message posted on the default bus.
     */
    @Before
    public void listen() {
        ((com.briretra.pictureedit.app.MyApplication) RuntimeEnvironment.getApplication()).initServices();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering before the activities are destroyed keeps posts made during their teardown
        // out of events and posted.
        EventBus.getDefault().unregister(this);
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * After the pause, the click runs, and all main-looper tasks that are already due run before
     * this returns. Posts delayed into the future still need waitClock.
     */
    private static void click(View v) {
        try {
            Thread.sleep(600); // AntiShake drops quick repeats
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Like waitFor, but also moves the main looper's clock, so delayed posts run. */
    private static <T> T waitClock(java.util.function.Supplier<T> check) {
        // Each poll advances the clock by 200 ms, so a post delayed by d ms runs after about d/200
        // polls; a 1000 ms delay, for example, runs on the fifth.
        return waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return check.get();
        });
    }

    /**
     * This is the text of the most recent toast, so checks that expect the same text twice reset
     * ShadowToast between them.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs in with the number that the login screen treats as a test account, with no SMS request
     * and no terms tick, and returns the user that AppSettings then holds.
     */
    private User loginWithTestAccount() {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.mPhoneEdit)).setText("19900000000");
        // Entering that number fills the code field by itself; this check fails if that shortcut
        // stops working.
        assertEquals("1234", ((EditText) a.findViewById(R.id.mCodeEdit)).getText().toString());
        click(a.findViewById(R.id.mLoginBtn));
        waitFor(() -> AppSettings.getInstance().isUserLogin());
        return AppSettings.getInstance().getUser();
    }

    /**
     * SMS login. A first login tap without the terms accepted is refused with a toast and leaves
     * the user logged out. After mDealView is ticked, login finishes the screen, posts event type
     * 3 and stores a non-VIP user with the entered number.
     */
    @Test
    public void smsLoginNeedsTermsThenLogsIn() {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.mPhoneEdit)).setText("13812345678");
        click(a.findViewById(R.id.mGetCode));
        // The code is read back from SMSSDK, so the test never hardcodes it.
        String code = waitFor(() -> SMSSDK.lastCodeSentTo("13812345678"));
        waitFor(() -> a.getString(R.string.login_get_code_suc).equals(toast()));
        ((EditText) a.findViewById(R.id.mCodeEdit)).setText(code);
        // The button is already enabled before the terms are accepted, so the refusal that follows
        // comes from the click handling and not from a disabled button.
        assertTrue(a.findViewById(R.id.mLoginBtn).isEnabled());
        click(a.findViewById(R.id.mLoginBtn));
        assertEquals(a.getString(R.string.login_need_deal), toast());
        assertFalse(AppSettings.getInstance().isUserLogin());

        click(a.findViewById(R.id.mDealView));
        click(a.findViewById(R.id.mLoginBtn));
        waitFor(() -> AppSettings.getInstance().isUserLogin());
        assertTrue(a.isFinishing());
        assertTrue(events.contains(3));
        assertEquals("13812345678", AppSettings.getInstance().getUser().getMobile());
        assertFalse(AppSettings.getInstance().isVip());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.mPhoneEdit)).setText("13812340000");
        click(a.findViewById(R.id.mGetCode));
        String code = waitFor(() -> SMSSDK.lastCodeSentTo("13812340000"));
        ((EditText) a.findViewById(R.id.mCodeEdit)).setText(code.equals("0000") ? "1111" : "0000");
        click(a.findViewById(R.id.mDealView));
        click(a.findViewById(R.id.mLoginBtn));
        waitFor(() -> a.getString(R.string.login_get_code_error).equals(toast()));
        assertFalse(AppSettings.getInstance().isUserLogin());
    }

    @Test
    public void qqAndWechatSignInAreNotAvailable() {
        LoginActivity a = open(LoginActivity.class);
        click(a.findViewById(R.id.mDealView));
        click(a.findViewById(R.id.mLoginQQ));
        waitFor(() -> a.getString(R.string.toast_login_fail_noinstall).equals(toast()));
        // Without the reset, the second wait could pass on the first button's toast.
        ShadowToast.reset();
        click(a.findViewById(R.id.mLoginWX));
        waitFor(() -> a.getString(R.string.toast_login_fail_noinstall).equals(toast()));
    }

    /**
     * The test-account login alone is enough to get a user with a server id.
     */
    @Test
    public void testAccountLogsInWithoutSmsOrTerms() {
        User user = loginWithTestAccount();
        assertNotNull(user.getId());
    }

    /**
     * Editing the nickname through the edit dialog updates both the screen and the stored user.
     * Logging out through the confirm dialog clears the login, posts event type 14 and finishes
     * the screen.
     */
    @Test
    public void userInfoNicknameAndLogout() {
        loginWithTestAccount();
        UserInfoActivity a = open(UserInfoActivity.class);
        click(a.findViewById(R.id.user_info_nickname_layout));
        // The latest dialog is the one this click just opened, so it is read before anything else
        // can show a dialog.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_input)).setText("新昵称");
        click(edit.findViewById(R.id.dialog_edit_sure));
        waitFor(() -> "新昵称".equals(((TextView) a.findViewById(R.id.user_info_nickname)).getText().toString()));
        assertEquals("新昵称", AppSettings.getInstance().getUser().getNickname());

        click(a.findViewById(R.id.user_info_logout_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_sure));
        assertFalse(AppSettings.getInstance().isUserLogin());
        assertTrue(events.contains(14));
        assertTrue(a.isFinishing());
    }

    /**
     * Binding a phone: the dialog sends a code, the code read back from SMSSDK is entered, and the
     * stored user's mobile then becomes the new number.
     */
    @Test
    public void bindPhoneThroughSmsDialog() {
        loginWithTestAccount();
        UserInfoActivity a = open(UserInfoActivity.class);
        click(a.findViewById(R.id.user_info_phone_layout));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_mobile_input)).setText("13900001111");
        click(d.findViewById(R.id.dialog_getcode));
        String code = waitFor(() -> SMSSDK.lastCodeSentTo("13900001111"));
        ((EditText) d.findViewById(R.id.dialog_code_edit)).setText(code);
        click(d.findViewById(R.id.dialog_mobile_sure));
        waitFor(() -> "13900001111".equals(AppSettings.getInstance().getUser().getMobile()));
    }

    /**
     * Account deletion. Submitting needs the info item ticked and then a confirm; afterwards the
     * button shows the recall label and the deletion time is visible. A second screen reads that
     * pending state back, and recalling it finishes the screen and sets the server user's
     * deletionDeadline to 0.
     */
    @Test
    public void accountDeletionRequestAndRecall() {
        loginWithTestAccount();
        UnregisterActivity a = open(UnregisterActivity.class);
        // The submit button's text is checked only after the loading layout is gone.
        waitFor(() -> a.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        TextView submit = a.findViewById(R.id.unregister_submit);
        assertEquals(a.getString(R.string.submit_del), submit.getText().toString());
        click(submit);
        // With the info item unticked, submit gives a toast and opens no dialog.
        assertEquals(a.getString(R.string.toast_need_look_info), toast());
        click(a.findViewById(R.id.unregister_deal_layout));
        click(submit);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_sure));
        waitFor(() -> a.getString(R.string.cancel_submit_del).equals(submit.getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.unregister_del_time).getVisibility());

        UnregisterActivity again = open(UnregisterActivity.class);
        TextView submit2 = again.findViewById(R.id.unregister_submit);
        waitFor(() -> again.getString(R.string.cancel_submit_del).equals(submit2.getText().toString()));
        click(submit2);
        waitFor(again::isFinishing);
        assertEquals(0, server.users().get(AppSettings.getInstance().getUserId()).deletionDeadline);
    }

    /**
     * Submitting the default package creates a new server order that nothing pays, so the user
     * stays non-VIP and every order on the server is unpaid.
     */
    @Test
    public void vipPurchaseStaysUnpaid() {
        loginWithTestAccount();
        VipRechargeActivity a = open(VipRechargeActivity.class);
        RecyclerView packages = a.findViewById(R.id.vip_pay_list);
        waitFor(() -> packages.getAdapter().getItemCount() > 0);
        RecyclerView ways = a.findViewById(R.id.vip_pay_type_list);
        assertTrue(ways.getAdapter().getItemCount() > 0);
        // The order count is taken before the click, so the wait sees the new order even when
        // orders already exist.
        int before = server.orders().size();
        click(a.findViewById(R.id.vip_submit_pay));
        waitFor(() -> server.orders().size() > before);
        // One more idle runs whatever the order response posted before the VIP and status checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(AppSettings.getInstance().isVip());
        assertTrue(server.orders().values().stream().allMatch(o -> "unpaid".equals(o.status)));
    }

    /**
     * The list is measured and laid out at 1080 by 1920 so it has child views at known places. The
     * second item is picked and saved, and the stored avatar path then ends with that item's file
     * name.
     */
    @Test
    public void avatarChosenAndSaved() {
        loginWithTestAccount();
        AvatarActivity a = open(AvatarActivity.class);
        RecyclerView list = a.findViewById(R.id.mAvatarList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(1)); // the server's second avatar (a new user has the first)
        click(a.findViewById(R.id.mAvatarChange));
        waitFor(() -> a.getString(R.string.toast_avater_upload_suc).equals(toast()));
        assertTrue(AppSettings.getInstance().getUser().getAvatar().endsWith("/av_02.png"));
    }

    /**
     * With the camera permission granted, one shutter tap starts CropActivity with the path of a
     * decodable picture and type 9, and the camera screen finishes.
     */
    @Test
    public void takePhotoHandsPictureToCrop() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakePhotoActivity a = open(TakePhotoActivity.class);
        click(a.findViewById(R.id.camera_iv_take));
        Intent crop = nextStarted();
        assertEquals(CropActivity.class.getName(), className(crop));
        assertNotNull(android.graphics.BitmapFactory.decodeFile(crop.getStringExtra("path")));
        assertEquals(9, crop.getIntExtra("type", 0));
        assertTrue(a.isFinishing());
    }

    /**
     * With video read permission granted and no videos on the device, the empty-state text shows
     * the no-video message. The supplier gives null until that view is shown.
     */
    @Test
    public void videoChooseWithoutVideosShowsEmpty() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        VideoChooseActivity a = open(VideoChooseActivity.class);
        TextView none = waitFor(() -> a.findViewById(R.id.ls_data_none_text).isShown() ? (TextView) a.findViewById(R.id.ls_data_none_text) : null);
        assertEquals(a.getString(R.string.toast_no_video_data), none.getText().toString());
    }

    /**
     * A 40 by 40 PNG is stored under the finish_logo key, with Touch set to YES, before the finish
     * screen opens. Tapping the QQ share item then shows OnekeyShare with that platform and that
     * image path.
     */
    @Test
    public void finishedLogoSharesThroughStandIn() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo_done.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);
        java.nio.file.Files.write(f.toPath(), bytes.toByteArray());
        com.briretra.baseproject.utils.SPUtils.put("finish_logo", f.getAbsolutePath());
        com.briretra.baseproject.utils.SPUtils.put("Touch", "YES");
        FinishLogoMainActivity a = open(FinishLogoMainActivity.class);
        click(a.findViewById(R.id.share_qq_layout));
        assertEquals("QQ", OnekeyShare.lastShown().getPlatform());
        assertEquals(f.getAbsolutePath(), OnekeyShare.lastShown().getImagePath());
    }

    /**
     * Writes a 200 by 300 cyan PNG with each given string drawn in 24 px text at x 20; the lines
     * are 120 px apart from y 60, giving 60, 180 and so on. It then opens ImageEdit2Activity on
     * that file with come type 15 and waits for the RemoveWaterMarkFragment the activity hosts to
     * have a view.
     */
    private com.briretra.pictureedit.mvp.ui.fragment.RemoveWaterMarkFragment openWatermarkEditor(String... text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wm_src.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(200, 300, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.CYAN);
        android.graphics.Paint ink = new android.graphics.Paint();
        ink.setTextSize(24);
        // Each new Canvas draws onto the same bitmap b, so every line lands in the one picture;
        // Paint's default colour is black.
        for (int i = 0; i < text.length; i++) new android.graphics.Canvas(b).drawText(text[i], 20, 60 + 120 * i, ink);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);
        java.nio.file.Files.write(f.toPath(), bytes.toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity.class);
        intent.putExtra("image_path", f.getAbsolutePath());
        intent.putExtra("home_come_type", 15);
        ActivityController<com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity> c =
                Robolectric.buildActivity(com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity.class, intent).setup();
        opened.add(c);
        // waitClock is used because the fragment appears only after delayed posts run; fragments
        // whose view is still null are skipped.
        return waitClock(() -> c.get().getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof com.briretra.pictureedit.mvp.ui.fragment.RemoveWaterMarkFragment)
                .map(x -> (com.briretra.pictureedit.mvp.ui.fragment.RemoveWaterMarkFragment) x)
                .filter(x -> x.getView() != null).findFirst().orElse(null));
    }

    /**
     * Pushes one mask item over the rectangle from 10,10 to 80,60 onto the view's undo items, so
     * the remove actions have a region to work on.
     */
    private static void addMask(com.briretra.pictureedit.widgets.DrawOnImageView view) {
        java.util.Stack<com.briretra.pictureedit.widgets.DrawOnImageView.MaskItem> items = new java.util.Stack<>();
        items.push(new com.briretra.pictureedit.widgets.DrawOnImageView.MaskItem(null, new android.graphics.RectF(10, 10, 80, 60), 80, 60, 1, 20));
        view.addUndoItems(items);
    }

    /**
     * Watermark removal for a non-VIP opens a dialog and leaves the complete button invisible.
     * Once the server user is made VIP and logs in again, start shows the complete button,
     * remove-all ends without the failure toast, and one undo leaves both step buttons enabled.
     */
    @Test
    public void watermarkRemovalGatedThenRunsForVip() throws Exception {
        User user = loginWithTestAccount();
        com.briretra.pictureedit.mvp.ui.fragment.RemoveWaterMarkFragment rw = openWatermarkEditor();
        View root = rw.getView();
        addMask(root.findViewById(R.id.edit_rw));
        // The count of shown dialogs is taken first, so the wait notices the new dialog even if
        // dialogs were shown earlier.
        int before = ShadowDialog.getShownDialogs().size();
        click(root.findViewById(R.id.rw_start));
        waitClock(() -> ShadowDialog.getShownDialogs().size() > before);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.edit_complete).getVisibility());

        // The user's original VIP fields are saved here so the finally block can restore them.
        ReplacementServer.User su = server.users().get(user.getId());
        String status = su.vipStatus;
        long end = su.vipEndTime;
        try {
            su.vipStatus = "3";
            // Server end times are in seconds, so now plus 86400 is one day ahead.
            su.vipEndTime = System.currentTimeMillis() / 1000 + 86400;
            // Logging in again reloads the user from the server, so AppSettings sees the VIP
            // change.
            loginWithTestAccount();
            waitFor(() -> AppSettings.getInstance().isVip());

            click(root.findViewById(R.id.rw_start));
            waitClock(() -> root.findViewById(R.id.edit_complete).getVisibility() == View.VISIBLE);

            addMask(root.findViewById(R.id.edit_rw));
            click(root.findViewById(R.id.rw_remove_all));
            waitClock(() -> root.findViewById(R.id.edit_last_step).isEnabled() && root.findViewById(R.id.rw_loading_layout).getVisibility() == View.GONE);
            // Success is judged only by that literal failure text not being the latest toast.
            assertFalse("去水印失败！".equals(toast()));
            click(root.findViewById(R.id.edit_last_step));
            assertTrue(root.findViewById(R.id.edit_last_step).isEnabled());
            assertTrue(root.findViewById(R.id.edit_next).isEnabled());
        } finally {
            su.vipStatus = status;
            su.vipEndTime = end;
        }
    }

    /** 去文字 for a VIP: the text lines found in the picture are marked, and removing them leaves the background there. */
    @Test
    public void textRemovalMarksAndRemovesTheText() throws Exception {
        // The server user is made VIP before the editor opens. The finally block then sets status
        // to "0" and end time to 0, not to earlier values.
        ReplacementServer.User su = server.users().get(loginWithTestAccount().getId());
        su.vipStatus = "3";
        su.vipEndTime = System.currentTimeMillis() / 1000 + 86400;
        try {
            loginWithTestAccount();
            waitFor(() -> AppSettings.getInstance().isVip());
            com.briretra.pictureedit.mvp.ui.fragment.RemoveWaterMarkFragment rw = openWatermarkEditor("Sample", "TEXT");
            View root = rw.getView();
            com.briretra.pictureedit.widgets.DrawOnImageView view = root.findViewById(R.id.edit_rw);
            click(root.findViewById(R.id.rw_remove_text));
            // Text detection finishes later, so the wait polls canUndo. The undo stack then holds
            // one mask per drawn line, two for the two strings.
            waitClock(view::canUndo);
            assertEquals(2, view.getUndoStack().size());
            click(root.findViewById(R.id.rw_start));
            waitClock(() -> root.findViewById(R.id.edit_complete).getVisibility() == View.VISIBLE);
            com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity editor = (com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity) rw.getActivity();
            // The bitmap from before completion is kept, so the wait can tell when the editor has
            // swapped in a new one.
            android.graphics.Bitmap before = editor.getCurrentBitmap();
            click(root.findViewById(R.id.edit_complete));
            android.graphics.Bitmap after = waitClock(() -> editor.getCurrentBitmap() == before ? null : editor.getCurrentBitmap());
            // Every pixel must keep a blue channel above 128. The cyan background has blue 255 and
            // the black text has 0, so any text pixel left behind fails the check.
            for (int x = 0; x < after.getWidth(); x++) for (int y = 0; y < after.getHeight(); y++)
                assertTrue("text left at " + x + "," + y, android.graphics.Color.blue(after.getPixel(x, y)) > 128);
        } finally {
            su.vipStatus = "0";
            su.vipEndTime = 0;
        }
    }

    /**
     * CallbackActivity finishes at once and posts event 10 carrying the cancel notice. A WeChat
     * cancel response sent through MMessageActV2 reaches WXPayEntryActivity, which finishes and
     * posts event 7. WXEntryActivity, given the same intent, finishes without a second event 7.
     * The H5 page loads the server URL and hands a pay-app link to an outside activity.
     */
    @Test
    public void payCallbacksReportUnpaid() {
        // QQ wallet (stand-in): "not paid" -> event 10 carrying the cancel notice, and the screen closes
        com.briretra.pictureedit.mvp.ui.activity.CallbackActivity qq = open(com.briretra.pictureedit.mvp.ui.activity.CallbackActivity.class);
        assertTrue(qq.isFinishing());
        assertTrue(posted.stream().anyMatch(m -> m.getEventType() == 10 && qq.getString(R.string.toast_coin_pay_cancel).equals(m.getMsg())));
        // WeChat's answer to a cancelled payment, sent through the WeChat SDK's own channel -> event 7, the screen closes
        android.os.Bundle answer = new android.os.Bundle();
        com.tencent.mm.opensdk.modelpay.PayResp cancelled = new com.tencent.mm.opensdk.modelpay.PayResp();
        cancelled.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        // toBundle writes the response into the bundle, and send then starts the target activity
        // with it; nextStarted captures that intent.
        cancelled.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = com.briretra.pictureedit.wxapi.WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = answer;
        assertTrue(com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent fromWeChat = nextStarted();
        ActivityController<com.briretra.pictureedit.wxapi.WXPayEntryActivity> wxPay =
                Robolectric.buildActivity(com.briretra.pictureedit.wxapi.WXPayEntryActivity.class, fromWeChat).setup();
        opened.add(wxPay);
        assertTrue(wxPay.get().isFinishing());
        assertTrue(events.contains(7));
        // the WeChat entry takes the same answer, has no pay handling, and closes
        ActivityController<com.briretra.pictureedit.wxapi.WXEntryActivity> wx =
                Robolectric.buildActivity(com.briretra.pictureedit.wxapi.WXEntryActivity.class, fromWeChat).setup();
        opened.add(wx);
        assertTrue(wx.get().isFinishing());
        // Exactly one event 7 in total shows that WXEntryActivity posted none of its own.
        assertEquals(1, events.stream().filter(t -> t == 7).count());
        // the H5 pay page: the url loads in its WebView; the page's hand-off to the Alipay app opens it and closes the screen
        Intent h5 = new Intent(RuntimeEnvironment.getApplication(), com.briretra.pictureedit.mvp.ui.activity.H5PayDemoActivity.class);
        h5.putExtra("url", server.baseUrl());
        ActivityController<com.briretra.pictureedit.mvp.ui.activity.H5PayDemoActivity> c =
                Robolectric.buildActivity(com.briretra.pictureedit.mvp.ui.activity.H5PayDemoActivity.class, h5).setup();
        opened.add(c);
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) c.get().findViewById(R.id.h5_root_layout)).getChildAt(0);
        assertEquals(server.baseUrl(), shadowOf(web).getLastLoadedUrl());
        String alipay = "alipays://platformapi/startApp?appId=20000067";
        // A true return means the WebView does not load the link itself; the intent started
        // instead carries the link as its data.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, alipay));
        assertEquals(alipay, nextStarted().getDataString());
        // Two seconds on the clock lets the page's delayed close run before isFinishing is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        assertTrue(c.get().isFinishing());
    }

    /**
     * The first tap starts recording and shows the cancel control, and the second tap stops it and
     * finishes the screen. VideoListManager then holds a file that exists on disk.
     */
    @Test
    public void videoRecordingWritesSegment() {
        y.mycamera.CameraActivity a = open(y.mycamera.CameraActivity.class);
        click(a.findViewById(R.id.start_to_take_video));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cancel_to_take_video).getVisibility());
        // The tick is posted 1000 ms ahead, so with waitClock's 200 ms steps the timer reads 00:01
        // after about five polls.
        waitClock(() -> "00:01".equals(((TextView) a.findViewById(R.id.camera_video_record_tip_time_tv)).getText().toString()));
        click(a.findViewById(R.id.start_to_take_video));
        assertTrue(a.isFinishing());
        assertTrue(app.video.VideoListManager.getInstance().size2() > 0);
        assertTrue(new File((String) app.video.VideoListManager.getInstance().getFiles().get(0)).exists());
    }

    /**
     * Posting event 26 with a 60 by 30 PNG makes MyLogoActivity store the image as Base64 under
     * LOGO_String and set use to YES. The stored bytes decode back to width 60.
     * LogoTouchActivity2, given that string under pictureEdit, opens FinishLogoMainActivity on
     * complete and sets Touch to NO.
     */
    @Test
    public void logoMadeStoredAndPlaced() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(60, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);
        java.nio.file.Files.write(f.toPath(), bytes.toByteArray());
        com.briretra.pictureedit.mvp.ui.activity.MyLogoActivity a = open(com.briretra.pictureedit.mvp.ui.activity.MyLogoActivity.class);
        EventMessage made = new EventMessage(26);
        made.setImagePath(f.getAbsolutePath());
        EventBus.getDefault().post(made);
        // Idling runs any main-thread delivery of the post before the preferences are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("YES", com.briretra.baseproject.utils.SPUtils.get("use", ""));
        byte[] stored = android.util.Base64.decode((String) com.briretra.baseproject.utils.SPUtils.get("LOGO_String", ""), android.util.Base64.DEFAULT);
        assertEquals(60, android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());

        com.briretra.baseproject.utils.SPUtils.put("pictureEdit", com.briretra.baseproject.utils.SPUtils.get("LOGO_String", "null"));
        com.briretra.pictureedit.mvp.ui.activity.LogoTouchActivity2 t = open(com.briretra.pictureedit.mvp.ui.activity.LogoTouchActivity2.class);
        waitClock(() -> t.findViewById(R.id.stickers_nor_view).getVisibility() == View.GONE);
        click(t.findViewById(R.id.edit_complete));
        assertEquals(FinishLogoMainActivity.class.getName(), className(nextStarted()));
        assertEquals("NO", com.briretra.baseproject.utils.SPUtils.get("Touch", ""));
    }
}
