/*
 * Drives the picture editor, album, preview and GPU filter screens end to end under Robolectric,
 * checking results by reading real pixels and private state. makePicture writes a blue PNG with a
 * red top-left quarter into the cache directory. openEditor launches ImageEdit2Activity on that
 * file with a home_come_type. cropPanel and completeCrop then carry a crop tool tap through to the
 * editor's replacement bitmap. The album tests register their own content provider under the
 * "media" authority, so MediaStore queries return a MatrixCursor of the generated files. The
 * reflection helpers field and read pull private fields out of the filter fragments and GPUImage,
 * to check what reached the renderer.
 */
package com.briretra.pictureedit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.widgets.photoview.PhotoView;
import com.briretra.pictureedit.mvp.ui.activity.AlbumActivity;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.activity.ImagePreviewActivity;
import com.briretra.pictureedit.mvp.ui.fragment.EditCutFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditEffectFragment;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.utils.EffectsUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import com.briretra.pictureedit.bean.ImageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * NATIVE graphics mode makes Bitmap, Canvas and PNG encoding and decoding work on real pixel data.
 * The getPixel checks in the save and flip tests depend on it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRunTest extends AppTest {

    /**
     * Builds a w by h bitmap that is blue with a red rectangle over its top-left quarter. For
     * example, 800x600 gives red over x 0..399 and y 0..299. It saves the bitmap as a lossless PNG
     * under a nanoTime-based name, so repeated calls in one test get distinct files, and returns
     * the absolute path.
     */
    private String makePicture(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        android.graphics.Paint p = new android.graphics.Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, w / 2, h / 2, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, os); }
        return f.getAbsolutePath();
    }

    /**
     * Marks the privacy agreement as accepted before launch. It then creates, resumes and shows
     * the editor, and waits until the editor has a current bitmap. The type picks the panel the
     * editor opens on; 2 opens the crop panel used below.
     */
    private ImageEdit2Activity openEditor(String path, int type) {
        AppSettings.getInstance().setPrivacyAgreed(true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEdit2Activity.class);
        i.putExtra("image_path", path);
        i.putExtra("home_come_type", type);
        ImageEdit2Activity a = Robolectric.buildActivity(ImageEdit2Activity.class, i).setup().visible().get();
        waitFor(() -> a.getCurrentBitmap());
        return a;
    }

    /** The crop panel the editor opens with (type 2), once its tool list is laid out. */
    private EditCutFragment cropPanel(ImageEdit2Activity a) throws Exception {
        // Advances two seconds of main-looper time so delayed posts that add the panel's fragment
        // fire before the search.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The lambda returns null until an EditCutFragment is attached, so waitFor keeps trying
        // and then hands back the fragment itself.
        EditCutFragment cut = (EditCutFragment) waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof EditCutFragment) return f;
            return null;
        });
        // Alternates real sleeps with looper idling twenty times. This lets work running on other
        // threads post its results back to the main thread before the tool list is checked.
        for (int k = 0; k < 20; k++) { Thread.sleep(100); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); }
        RecyclerView tools = cut.getView().findViewById(R.id.cut_fun_list);
        // More than four children means positions 0 through 4, the ones the tests tap, have view
        // holders.
        waitFor(() -> tools.getChildCount() > 4);
        return cut;
    }

    /** Taps the crop panel's complete and returns the editor's new picture. */
    private Bitmap completeCrop(ImageEdit2Activity a, EditCutFragment cut) throws Exception {
        // Flushes pending main-thread work, so that before is the bitmap in place once earlier
        // tool taps have settled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap before = a.getCurrentBitmap();
        Thread.sleep(1100);
        cut.getView().findViewById(R.id.edit_complete).performClick();
        // Completion is detected by identity. Each pass idles the looper, and the wait ends once
        // getCurrentBitmap returns a different object from before.
        waitFor(() -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); return a.getCurrentBitmap() != before; });
        return a.getCurrentBitmap();
    }

    @Test
    public void openViewCompareAndSave() throws Exception {
        String path = makePicture(800, 600);
        ImageEdit2Activity a = openEditor(path, 0);
        PhotoView pv = a.findViewById(R.id.edit_main_view);
        // A drawable on the PhotoView shows the loaded picture reached the screen.
        assertNotNull(pv.getDrawable());
        Bitmap original = a.getCurrentBitmap();
        // nothing edited: toast
        a.findViewById(R.id.edit_complete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("没有编辑过", ShadowToast.getTextOfLatestToast());
        // an edit, then save
        Bitmap edited = original.copy(Bitmap.Config.ARGB_8888, true);
        // The whole copy is filled with green, so any pixel of the saved file, such as (5,5), must
        // read green.
        edited.eraseColor(Color.GREEN);
        a.replaceCurrentBitmap(edited);
        Thread.sleep(1100);
        a.findViewById(R.id.edit_complete).performClick();
        // Saving finishes the activity, so isFinishing is the signal to look for the written file.
        waitFor(() -> a.isFinishing());
        File[] saved = new File(FilePathManager.getAppLocalPath()).listFiles();
        assertTrue(saved != null && saved.length > 0);
        // The last entry listed in the app's local folder is decoded as the saved picture.
        Bitmap back = BitmapFactory.decodeFile(saved[saved.length - 1].getAbsolutePath());
        assertEquals(Color.GREEN, back.getPixel(5, 5));
    }

    @Test
    public void cropToSquare() throws Exception {
        String path = makePicture(800, 600);
        ImageEdit2Activity a = openEditor(path, 2);
        EditCutFragment cut = cropPanel(a);
        RecyclerView tools = cut.getView().findViewById(R.id.cut_fun_list);
        // tool index 4 = 1:1
        tools.findViewHolderForAdapterPosition(4).itemView.performClick();
        Bitmap after = completeCrop(a, cut);
        // The cropped picture's width and height must lie within 2 pixels of each other.
        assertEquals(after.getWidth(), after.getHeight(), 2);
    }

    @Test
    public void exitMenuExits() throws Exception {
        String path = makePicture(400, 300);
        ImageEdit2Activity a = openEditor(path, 0);
        // The replacement is a pixel-identical copy. It is still a new bitmap object, and here
        // that is enough for back to open the exit menu.
        Bitmap edited = a.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
        a.replaceCurrentBitmap(edited);
        Thread.sleep(1100);
        a.findViewById(R.id.edit_back).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The exit menu is a PopupWindow, found as the most recent one shown through the
        // application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        pop.getContentView().findViewById(R.id.pop_menu_exit).performClick();
        // No looper idle runs between the exit tap and this check, so the finish must happen
        // during the click itself.
        assertTrue(a.isFinishing());
    }

    /** The back key after an edit asks first, as the back button does, and leaves the editor open. */
    @Test
    public void backKeyAfterAnEditAsksFirst() throws Exception {
        ImageEdit2Activity a = openEditor(makePicture(400, 300), 0);
        a.replaceCurrentBitmap(a.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true));
        // A full press is sent, key down followed by key up.
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(a.isFinishing());
    }

    @Test
    public void albumPicksIntoEditor() throws Exception {
        String path = makePicture(300, 200);
        // The columns follow MediaStore image fields. The date_added value is in seconds, hence
        // the division by 1000.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "orientation", "date_added", "mime_type", "latitude", "longitude", "width", "height"});
        cursor.addRow(new Object[]{1L, path, 0, System.currentTimeMillis() / 1000, "image/png", 0f, 0f, 300, 200});
        // Every query, whatever its URI or selection, returns the same one-row cursor. Insert,
        // update and delete do nothing.
        android.content.ContentProvider provider = new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };

        // Registering under the "media" authority routes MediaStore queries from the album through
        // this provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", provider);
        AppSettings.getInstance().setExpireTime(0L);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("act_type", 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, i).setup().visible().get();
        RecyclerView list = album.findViewById(R.id.mAlbumList);
        // Waits for both adapter data and a laid-out first row, because the row's nested image
        // list is reached through getChildAt(0).
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        RecyclerView inner = list.getChildAt(0).findViewById(R.id.item_image_list);
        waitFor(() -> inner.getChildCount() > 0);
        inner.getChildAt(0).performClick();
        // Tapping a picture starts the editor. The test therefore reads the next started intent
        // and checks its class and image_path extra.
        Intent started = nextStarted();
        assertEquals(ImageEdit2Activity.class.getName(), className(started));
        assertEquals(path, started.getStringExtra("image_path"));
    }

    @Test
    public void previewShowsPages() throws Exception {
        ArrayList<ImageInfo> infos = new ArrayList<>();
        // Two 100x100 pictures become the preview's pages.
        for (int k = 0; k < 2; k++) { ImageInfo ii = new ImageInfo(); ii.setBigImageUrl(makePicture(100, 100)); infos.add(ii); }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        i.putExtra("IMAGE_INFO", infos);
        // CURRENT_ITEM is zero-based: 1 selects the second page, so the index label reads "2/2".
        i.putExtra("CURRENT_ITEM", 1);
        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, i).setup().visible().get();
        android.widget.TextView idx = p.findViewById(R.id.preview_index);
        assertEquals("2/2", idx.getText().toString());
    }

    @Test
    public void adjustReachesGpuImage() throws Exception {
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.content.pm.ConfigurationInfo ci = new android.content.pm.ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 declares OpenGL
        // ES 2.0 in the device configuration.
        ci.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(ci);
        String path = makePicture(400, 300);
        // Type 5 opens the editor on the adjust panel. The panel is then found among the attached
        // fragments, the same way cropPanel finds the crop panel.
        ImageEdit2Activity a = openEditor(path, 5);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        com.briretra.pictureedit.mvp.ui.fragment.EditAdjustFragment adj = (com.briretra.pictureedit.mvp.ui.fragment.EditAdjustFragment) waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof com.briretra.pictureedit.mvp.ui.fragment.EditAdjustFragment) return f;
            return null;
        });
        // the render runs on a background thread: what stops it arrives here
        Throwable[] stopped = new Throwable[1];
        // The previous default handler is saved so the finally block can put it back. Otherwise
        // the capturing handler would stay installed for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stopped[0] = e);
        try {
            ((com.briretra.baseproject.widgets.CenterSeekBar) adj.getView().findViewById(R.id.adjust_progress)).setProgress(40); // brightness, the first slider
            // The wait ends as soon as the handler has recorded a throwable.
            waitFor(() -> stopped[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // it stops where GPUImage asks for an EGL context (OpenGL's natives), nowhere else
        Throwable gl = stopped[0];
        while (gl != null && !(gl instanceof LinkageError)) gl = gl.getCause();
        // The loop walks the cause chain to the first LinkageError, such as an
        // UnsatisfiedLinkError from a native library. If none is found, the failure message names
        // the original throwable.
        assertNotNull("stopped by " + stopped[0], gl);
        // The first stack frame from the GPUImage package is taken. get() throws if there is none,
        // which also fails the test.
        StackTraceElement at = java.util.Arrays.stream(gl.getStackTrace()).filter(e -> e.getClassName().startsWith("jp.co.cyberagent")).findFirst().get();
        assertEquals("jp.co.cyberagent.android.gpuimage.PixelBuffer.<init>", at.getClassName() + "." + at.getMethodName());
        // what it handed GPUImage: the editor's picture and a group of the moved slider's filter at its value (40/100/4)
        Object gpu = field(adj, "gpuImage");
        assertSame(a.getCurrentBitmap(), field(gpu, "currentBitmap"));
        imagefilter.FilterGroup group = (imagefilter.FilterGroup) field(gpu, "filter");
        // The group must hold exactly one filter, and that filter must be the brightness one. Its
        // first inner filter carries the value checked below.
        assertEquals(1, group.getFilters().size());
        assertTrue(group.getFilters().get(0) instanceof imagefilter.BrightnessFilter);
        Object brightness = ((imagefilter.BrightnessFilter) group.getFilters().get(0)).getFilters().get(0);
        assertEquals(0.1f, (float) field(brightness, "brightness"), 1e-6f);
    }

    /**
     * Looks the field up on the owner's runtime class only, so a field declared in a superclass is
     * not found. It throws checked reflection exceptions to the caller.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Filters (Home type 1): a tapped effect is the filter EffectsUtil builds and hands to GPUImage, which then asks for OpenGL. */
    @Test
    public void tappedEffectReachesGpuImage() throws Exception {
        android.content.pm.ConfigurationInfo gles2 = new android.content.pm.ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        // Declares OpenGL ES 2.0 support, as in adjustReachesGpuImage.
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // Type 1 opens the editor on the effect panel.
        ImageEdit2Activity a = openEditor(makePicture(400, 300), 1);
        EditEffectFragment f = waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            // Only a fragment whose view exists is returned, because the effect list is looked up
            // through getView.
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (x instanceof EditEffectFragment && x.getView() != null) return (EditEffectFragment) x;
            return null;
        });
        RecyclerView effects = f.getView().findViewById(R.id.effect_function_list);
        waitFor(() -> effects.findViewHolderForAdapterPosition(2) != null);
        // The adapter's item at position 2 is read before the tap, so the test knows which effect
        // type to expect.
        EditFunBean effect = (EditFunBean) ((BaseQuickAdapter) effects.getAdapter()).getData().get(2);
        effects.findViewHolderForAdapterPosition(2).itemView.performClick();
        // EffectsUtil.mFilterType is static state shared across the app. The tap counts as handled
        // once it equals the tapped effect's type.
        waitFor(() -> EffectsUtil.mFilterType == effect.getType());
        // EditEffectFragment.class is passed as the class that declares gpuImage.
        GPUImage gpu = (GPUImage) read(f, EditEffectFragment.class, "gpuImage");
        // set from the effect's background task: GPUImage's own plain filter until then
        GPUImageFilterGroup applied = waitFor(() -> read(gpu, GPUImage.class, "filter") instanceof GPUImageFilterGroup ? (GPUImageFilterGroup) read(gpu, GPUImage.class, "filter") : null);
        // Compares the class of the group's first filter with the class EffectsUtil gives for that
        // type, not the instances.
        assertEquals(EffectsUtil.getGPUImageFilter(effect.getType()).getClass(), applied.getFilters().get(0).getClass());
    }

    /**
     * Reads a field through the given declaring class. Unlike field, it wraps reflection failures
     * in an AssertionError, which is unchecked, so it can be called inside waitFor lambdas.
     */
    private static Object read(Object owner, Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers the same kind of provider as albumPicksIntoEditor, but with one row per path. Ids
     * count up from 1 and every row reports a 300x200 PNG. act goes into act_type, and the album
     * is returned once its first row is laid out.
     */
    private AlbumActivity openAlbum(int act, String... paths) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "orientation", "date_added", "mime_type", "latitude", "longitude", "width", "height"});
        long id = 1;
        for (String path : paths) cursor.addRow(new Object[]{id++, path, 0, System.currentTimeMillis() / 1000, "image/png", 0f, 0f, 300, 200});
        android.content.ContentProvider provider = new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return cursor; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", provider);
        AppSettings.getInstance().setExpireTime(0L);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("act_type", act);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, i).setup().visible().get();
        RecyclerView list = album.findViewById(R.id.mAlbumList);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return album;
    }

    @Test
    public void albumMultiSelectAndPreview() throws Exception {
        // With act_type 2, two pictures are chosen together, as the rest of this test shows.
        AlbumActivity album = openAlbum(2, makePicture(300, 200), makePicture(300, 200));
        RecyclerView list = album.findViewById(R.id.mAlbumList);
        RecyclerView inner = list.getChildAt(0).findViewById(R.id.item_image_list);
        waitFor(() -> inner.getChildCount() > 1);
        inner.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The inner list is looked up again after the first tap instead of reusing the earlier
        // reference.
        RecyclerView inner2 = ((RecyclerView) album.findViewById(R.id.mAlbumList)).getChildAt(0).findViewById(R.id.item_image_list);
        waitFor(() -> inner2.getChildCount() > 1);
        inner2.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With both pictures chosen, the puzzle button is enabled.
        assertTrue(album.findViewById(R.id.mPuzzleOpen).isEnabled());
        RecyclerView chips = album.findViewById(R.id.mAlbumChooseList);
        // The strip of chosen pictures shows one entry per selection.
        waitFor(() -> chips.getChildCount() == 2);
        Thread.sleep(1100);
        // Tapping a chosen entry starts the preview screen.
        chips.getChildAt(0).findViewById(R.id.item_image_view).performClick();
        Intent started = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), className(started));
        Thread.sleep(1100);
        album.findViewById(R.id.mPuzzleOpen).performClick();
        Intent puzzle = nextStarted();
        assertEquals(com.briretra.pictureedit.mvp.ui.activity.PuzzleActivity.class.getName(), className(puzzle));
        // The puzzle intent carries both chosen paths as a serializable list under image_path.
        assertEquals(2, ((java.util.List<?>) puzzle.getSerializableExtra("image_path")).size());
    }

    @Test
    public void albumReplacePostsEvent() throws Exception {
        // The subscriber records into the array captured here, so the test can read it after the
        // tap.
        Sub sub = new Sub();
        String[] got = sub.got;
        org.greenrobot.eventbus.EventBus.getDefault().register(sub);
        String p = makePicture(300, 200);
        AlbumActivity album = openAlbum(3, p);
        RecyclerView inner = ((RecyclerView) album.findViewById(R.id.mAlbumList)).getChildAt(0).findViewById(R.id.item_image_list);
        waitFor(() -> inner.getChildCount() > 0);
        inner.getChildAt(0).performClick();
        // EventBus's default thread mode delivers on the posting thread, so the path is already
        // recorded when the click returns.
        assertEquals(p, got[0]);
        assertTrue(album.isFinishing());
        org.greenrobot.eventbus.EventBus.getDefault().unregister(sub);
    }

    public static class Sub {
        public final String[] got = new String[1];
        @org.greenrobot.eventbus.Subscribe
        public void on(com.briretra.baseproject.bean.EventMessage m) { if (m.getEventType() == 12) got[0] = m.getImagePath(); }
    }

    @Test
    public void flipAndRotate() throws Exception {
        // In this 800x600 picture the red block covers x 0..399 and y 0..299, the top-left
        // quarter.
        String path = makePicture(800, 600);
        ImageEdit2Activity a = openEditor(path, 2);
        EditCutFragment cut = cropPanel(a);
        RecyclerView tools = cut.getView().findViewById(R.id.cut_fun_list);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();   // flip: the red quarter goes top right
        waitFor(() -> tools.findViewHolderForAdapterPosition(0) != null);
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();   // rotate 90 clockwise: on to bottom right
        Bitmap after = completeCrop(a, cut);
        // After the flip and a 90-degree clockwise turn, the picture is 600x800. Pixels 5 in from
        // both top corners are blue, and the pixel 5 in from the bottom-right corner is red.
        assertEquals(Color.BLUE, after.getPixel(5, 5));
        assertEquals(Color.BLUE, after.getPixel(after.getWidth() - 5, 5));
        assertEquals(Color.RED, after.getPixel(after.getWidth() - 5, after.getHeight() - 5));
    }
}
