/*
 * Checks the shell screens, dialogs, update download, file manager, Word viewer and picture
 * recognition under Robolectric. Most steps build the next activity from the intent the previous
 * step started, taken with nextStarted. png writes a 400x300 picture with a black bar, and
 * writeDoc turns text into a document through WordUtils and returns its path. The update download
 * and the web page use the server whose base URL the shared test base supplies. servicesStarted
 * runs before every test, because Robolectric gives each test a fresh application.
 */
package com.briretra.pictureedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.utils.AppUpdateManager;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.bean.ParamEntity;
import com.briretra.pictureedit.mvp.ui.activity.CropActivity;
import com.briretra.pictureedit.mvp.ui.activity.FileManagerActivity;
import com.briretra.pictureedit.mvp.ui.activity.GuideActivity;
import com.briretra.pictureedit.mvp.ui.activity.MainActivity;
import com.briretra.pictureedit.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.pictureedit.mvp.ui.activity.ShowWordActivity;
import com.briretra.pictureedit.mvp.ui.activity.TestActivity;
import com.briretra.pictureedit.mvp.ui.activity.WebViewActivity;
import com.briretra.pictureedit.mvp.ui.fragment.FileDetailFragment;
import com.briretra.pictureedit.utils.WordUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog.EditDialog;
import app.dialog.ToastDialog;

/**
 * S5-S7 and A6-A8: the shell screens and dialogs start, the update download, the file manager
 * (list, rename, batch delete, open a document), the Word viewer with its share sheet, and picture
 * recognition / translation with the export to Word.
 */
public class FilesAreaTest extends AppTest {

    /** After the privacy agreement MyApplication gives AppManager the application (WordUtils reads assets through it). */
    @org.junit.Before
    public void servicesStarted() {
        com.briretra.baseproject.utils.AppManager.getAppManager().setApplication((com.briretra.baseproject.base.app.BaseApp) RuntimeEnvironment.getApplication());
    }

    /**
     * Fills 400x300 pixels with color and draws a black bar from (50,50) to (350,120). The bar is
     * 300x70 = 21000 of 120000 pixels, or 17.5% dark, which is where the crop test's expected
     * figures come from.
     */
    private static File png(File file, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(color);
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        c.drawRect(50, 50, 350, 120, p);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Returns the path only if WordUtils calls success before writeDoc returns. A failure, or a
     * callback that arrives later, leaves null.
     */
    private static String writeDoc(String text) {
        final String[] result = new String[1];
        WordUtils.writeDoc(text, new WordUtils.CallBack() {
            @Override
            public void success(String path) {
                result[0] = path;
            }

            @Override
            public void failed() {
            }
        });
        return result[0];
    }

    @Test
    public void shellScreensStart() {
        PermissionDialogActivity.startDialog(RuntimeEnvironment.getApplication(), "存储权限", "用于保存图片", 3);
        // The permission screen is built from the intent startDialog sent, so it sees the same
        // extras.
        Activity per = Robolectric.buildActivity(PermissionDialogActivity.class, nextStarted()).setup().get();
        assertEquals("存储权限", ((TextView) per.findViewById(R.id.permission_title)).getText().toString());

        // The URL points at the test server's base path. The title argument is what the top bar is
        // expected to show.
        WebViewActivity.startWithUrlAndContent(RuntimeEnvironment.getApplication(), server.baseUrl() + "Lpds304/statement/index?id=47", "隐私政策");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.mTopTitleText)).getText().toString());

        // the guide's three pages; "open" on the last goes on to Main
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pages = guide.findViewById(R.id.mViewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // Index 2 is the last of the three pages. Passing false switches pages without smooth
        // scrolling, so the page is current at once.
        pages.setCurrentItem(2, false);
        guide.findViewById(R.id.mOpenView).performClick();
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void dialogsShow() {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        EditDialog edit = new EditDialog.EditDialogBuilder(host).setTitle("重命名").build();
        edit.show();
        final String[] typed = new String[1];
        // The listener receives the field's text at the moment sure is tapped. Text typed into the
        // field afterwards therefore replaces the "abc" preset.
        edit.setInputText("abc");
        edit.setListener(input -> typed[0] = input);
        Dialog shown = ShadowDialog.getLatestDialog();
        ((EditText) shown.findViewById(R.id.dialog_edit_input)).setText("新名字");
        shown.findViewById(R.id.dialog_edit_sure).performClick();
        assertEquals("新名字", typed[0]);

        new ToastDialog.ToastBuilder(host).setTitle("提示").setMessage("内容").build().show();
        // ShadowDialog.getLatestDialog returns the dialog shown most recently, so each check reads
        // the dialog just opened.
        assertEquals("内容", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_content)).getText().toString());

        AskDialog ask = new AskDialog.Builder(host).setTitle("t").setContent("c").setLeftText("l").setRightText("r").build();
        ask.show();
        assertEquals("c", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_content)).getText().toString());
        // LoadDialog is shown through a static call instead of a builder.
        com.briretra.baseproject.widgets.dialog.LoadDialog.show(host, "加载中");
        assertEquals("加载中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvLoad)).getText().toString());
    }

    @Test
    public void updateDownloadsApk() {
        Activity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        final File[] got = new File[1];
        final int[] progress = new int[1];
        // The APK URL is derived from the API base URL by replacing its "/api/" segment with the
        // file path.
        String url = server.baseUrl().replace("/api/", "/files/apk/1.0.0.apk");
        AppUpdateManager.getInstance().startUpdate(host, url, new AppUpdateManager.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                got[0] = file;
            }

            @Override
            public void onDownloading(int p) {
                progress[0] = p;
            }

            @Override
            public void onDownloadFail() {
                got[0] = new File("FAILED");
            }
        });
        // mobile network under Robolectric: the "continue" prompt comes first
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is confirmed only if one is showing with a sure button, so the test also runs
        // where no prompt appears.
        if (prompt != null && prompt.isShowing() && prompt.findViewById(com.briretra.baseproject.R.id.dialog_ask_sure) != null) {
            prompt.findViewById(com.briretra.baseproject.R.id.dialog_ask_sure).performClick();
        }
        File file = null;
        // Polls up to 100 rounds until a callback sets got. Each round idles 200 ms of looper time
        // and sleeps 50 ms of real time.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        file = got[0];
        // On failure the recorded file is named FAILED and does not exist, so its length is 0 and
        // this check fails. If no callback ever runs, file stays null.
        assertTrue(file.length() > 0);
        // The last progress report must be 100.
        assertEquals(100, progress[0]);
    }

    /** With external storage unmounted the manager opens on its notice, and the back key closes it. */
    @Test
    public void fileManagerWithoutStorageClosesOnBack() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class).putExtra("param", new ParamEntity());
        org.robolectric.android.controller.ActivityController<FileManagerActivity> c = Robolectric.buildActivity(FileManagerActivity.class, intent).setup();
        // onKeyDown is called directly on the activity instead of dispatching a key event.
        c.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(c.get().isFinishing());
        // The controller is driven through pause, stop and destroy so the activity is torn down
        // before the test ends.
        c.pause().stop().destroy();
    }

    @Test
    public void fileManagerListsRenamesDeletes() throws IOException {
        // Three entries are put into the app's local folder: a PNG, a document from writeDoc, and
        // an empty folder.
        String root = FilePathManager.getAppLocalPath();
        png(new File(root, "a.png"), Color.RED);
        String doc = writeDoc("你好 Word");
        assertNotNull(doc);
        new File(root, "dir1").mkdirs();

        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        ParamEntity param = new ParamEntity();
        param.setPath(root);
        param.setFileTypes(new String[]{"jpg", "jpeg", "gif", "png", "bmp", "txt", "doc", "docx"});
        // 500L * 1024 * 1024 = 524,288,000 bytes. The L keeps the product in long arithmetic.
        param.setFileSize(500L * 1024 * 1024);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class);
        intent.putExtra("param", param);
        FileManagerActivity fm = Robolectric.buildActivity(FileManagerActivity.class, intent).setup().get();
        RecyclerView list = fm.findViewById(R.id.file_list);
        shadowOf(Looper.getMainLooper()).idle();
        // All three entries are listed: the folder, the document and the PNG.
        assertEquals(3, list.getAdapter().getItemCount());
        // The list is measured and laid out at 1080x1920 so findViewHolderForAdapterPosition has
        // view holders to return. The same is done again below after the list changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // rows: dir1, <time>.doc, a.png
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_more_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = fm.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(sheet instanceof FileDetailFragment);
        Dialog sheetDialog = ((FileDetailFragment) sheet).getDialog();
        // The sheet shows the file name without its extension.
        assertEquals("a", ((TextView) sheetDialog.findViewById(R.id.file_name)).getText().toString());
        RecyclerView tools = sheetDialog.findViewById(R.id.tool_list);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tools.layout(0, 0, 1080, 1000);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick(); // rename
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_edit_input)).setText("b");
        rename.findViewById(R.id.dialog_edit_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Renaming to "b" keeps the extension, giving b.png.
        assertTrue(new File(root, "b.png").exists());

        // batch delete of the folder
        fm.findViewById(R.id.mRightView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title bar's right button and then file_handle are tapped before a row is selected
        // for deletion.
        fm.findViewById(R.id.file_handle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Row 0 is dir1, so the folder is the entry selected for deletion.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView bot = fm.findViewById(R.id.file_bot_list);
        bot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bot.layout(0, 0, 1080, 200);
        bot.findViewHolderForAdapterPosition(2).itemView.performClick(); // delete
        // Waits first for the folder to vanish from disk, then for the list to shrink to two rows.
        waitFor(() -> !new File(root, "dir1").exists());
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // a document opens in the Word viewer
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // With dir1 gone, row 0 is the document, and tapping it starts the Word viewer.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent word = nextStarted();
        assertEquals(ShowWordActivity.class.getName(), className(word));
    }

    @Test
    public void wordViewerShowsDocAndShares() {
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installs a package under the name that the share intent is then expected to target.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        String doc = writeDoc("识别结果 123");
        // start only sends the intent. The activity is built from it through nextStarted.
        ShowWordActivity.start(RuntimeEnvironment.getApplication(), doc);
        ShowWordActivity a = Robolectric.buildActivity(ShowWordActivity.class, nextStarted()).setup().get();
        String text = ((TextView) a.findViewById(R.id.wordText)).getText().toString();
        // The viewer shows the text read back from the document written above.
        assertTrue(text.contains("识别结果 123"));
        a.findViewById(R.id.shareBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(sheet);
        ((androidx.fragment.app.DialogFragment) sheet).getDialog().findViewById(R.id.share_qq_layout).performClick();
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mobileqq", send.getPackage());
        // The shared stream URI's path ends with the document's file name.
        assertTrue(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(new File(doc).getName()));
        ((androidx.fragment.app.DialogFragment) sheet).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("closing the share sheet keeps the document", new File(doc).exists());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the picture's pixels reach the upload
    public void cropRecognisesTranslatesExports() throws IOException {
        // A white background with the black bar gives the expected split of 17.5% dark and 82.5%
        // bright.
        File img = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png"), Color.WHITE);
        CropActivity.Companion.start(RuntimeEnvironment.getApplication(), img.getAbsolutePath(), 8);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, nextStarted()).setup().get();
        crop.findViewById(R.id.crop_ocr).performClick();
        View result = crop.findViewById(R.id.crop_result_layout);
        // The result arrives asynchronously. The result layout becoming visible marks its arrival.
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        String text = ((TextView) crop.findViewById(R.id.crop_result_text)).getText().toString();
        // what the server reads in the picture: its size, grey, the black bar (300x70) 17.5% of it
        String[] lines = {"尺寸 400x300", "主色调 灰", "暗部 17.5% 亮部 82.5%"};
        // Each expected line is checked separately, with the full text as the failure message.
        for (String line : lines) assertTrue(text, text.contains(line));
        crop.findViewById(R.id.crop_export).performClick();
        Intent word = nextStarted();
        assertEquals(ShowWordActivity.class.getName(), className(word));
        String exported = ((TextView) Robolectric.buildActivity(ShowWordActivity.class, word).setup().get().findViewById(R.id.wordText)).getText().toString();
        // The exported document must contain at least the size line.
        assertTrue(exported, exported.contains(lines[0]));

        crop.findViewById(R.id.crop_back).performClick();
        // Back hides the result panel during the click itself, with no wait.
        assertEquals(View.GONE, result.getVisibility());
        crop.findViewById(R.id.crop_translate).performClick();
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        String translated = ((TextView) crop.findViewById(R.id.crop_result_text)).getText().toString();
        // Translation returns each recognised line prefixed with "[en] ".
        for (String line : lines) assertTrue(translated, translated.contains("[en] " + line));
    }
}
