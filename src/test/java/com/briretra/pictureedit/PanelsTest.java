/*
 * Drives the picture editor's panels under Robolectric with native graphics. Each test writes a
 * generated PNG to the cache, opens ImageEdit2Activity with that path and an entry type, then
 * finds the panel's fragment and acts on its views with taps and synthetic touch strokes. Most
 * results are checked pixel by pixel against the bitmap the editor held before, so the helpers
 * compare bitmaps, map screen coordinates to picture pixels and move the main looper's clock so
 * frames and delayed work run. The tap helper keeps per-view wall-clock state in lastTap, and the
 * logo test also runs MyLogoActivity and ImageEdit3Activity and reads what they leave in SPUtils.
 */
package com.briretra.pictureedit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.bean.EditFunBean;
import com.briretra.pictureedit.bean.StickerItem;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit2Activity;
import com.briretra.pictureedit.mvp.ui.activity.ImageEdit3Activity;
import com.briretra.pictureedit.mvp.ui.activity.MyLogoActivity;
import com.briretra.pictureedit.mvp.ui.fragment.EditGraffitiFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditMattingFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditStickersFragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditText2Fragment;
import com.briretra.pictureedit.mvp.ui.fragment.EditTextFragment;
import com.briretra.pictureedit.mvp.ui.fragment.MosaicFragment;
import com.briretra.pictureedit.widgets.GraffitiView;
import com.briretra.pictureedit.widgets.StickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import me.minetsh.imaging.view.IMGStickerTextView;
import me.minetsh.imaging.view.IMGView;
import me.minetsh.imaging.widget.mosaic.DrawMosaicView;

/** E5-E9, E11: the editor's panels opened as Home opens them, and the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelsTest extends AppTest {

    /** A 400x300 picture, a red square in the middle, on a horizontal colour ramp (ramp) or on plain blue. */
    private static String makePicture(boolean ramp) throws Exception {
        // ARGB_8888 keeps full 32-bit colours, so getPixel values can be compared exactly with ==
        // later.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // On the ramp, red runs from 0 at x=0 to 255 at x=399 (399*255/399), green runs from 60 to
        // 159 down the rows (60 + 299/3), and blue stays 200. Pixels therefore change across a
        // row, which the mosaic test needs to see its block edges.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, ramp ? Color.rgb(x * 255 / 399, 60 + y / 3, 200) : Color.BLUE);
        Paint p = new Paint();
        p.setColor(Color.RED);
        // The red square covers picture pixels 150..249 by 100..199, the centre of the 400x300
        // picture; the matting test expects this square as the cut-out.
        new Canvas(b).drawRect(150, 100, 250, 200, p);
        // nanoTime in the name gives each call its own file, so a second picture in one test, such
        // as the album picture in the matting test, does not overwrite the first.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            // PNG is lossless, so the editor decodes exactly the pixels written here.
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f.getAbsolutePath();
    }

    /** As Home does: ImageEdit2Activity.start(ctx, path, home_come_type); panels open 500 ms later. */
    private static ImageEdit2Activity openEditor(int homeComeType) throws Exception {
        // The one-argument form always uses the colour ramp.
        return openEditor(homeComeType, true);
    }

    private static ImageEdit2Activity openEditor(int homeComeType, boolean ramp) throws Exception {
        // The privacy agreement is set before the activity is built, so the editor starts in the
        // agreed state.
        AppSettings.getInstance().setPrivacyAgreed(true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEdit2Activity.class)
                .putExtra("image_path", makePicture(ramp)).putExtra("home_come_type", homeComeType);
        // setup() runs the lifecycle through resume and visible() attaches the window, so the
        // views get real sizes that strokes and coordinate maths can use.
        ImageEdit2Activity a = Robolectric.buildActivity(ImageEdit2Activity.class, i).setup().visible().get();
        // The wait ends once the editor has decoded the picture and getCurrentBitmap is non-null.
        waitFor(a::getCurrentBitmap);
        // 1000 ms of looper time covers the 500 ms delay before a panel opens. frames() then lets
        // the opened panel lay out.
        idle(1000);
        frames();
        return a;
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock and runs the tasks that come due. No wall time
        // passes, which is why tap sleeps on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the window lay out and draw (frames run as the main looper's clock moves). */
    private static void frames() {
        // Five 20 ms steps give 100 ms of looper time, so several frame callbacks get to run.
        for (int i = 0; i < 5; i++) idle(20);
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        return waitFor(() -> {
            // Returns the first attached fragment of the class, or null while it is not yet added,
            // so the wait keeps polling.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
            return null;
        });
    }

    /**
     * Maps a view id to the wall-clock time of its last tap. JUnit makes a new instance for each
     * test, so every test starts with an empty map.
     */
    private final java.util.Map<Integer, Long> lastTap = new java.util.HashMap<>();

    /** A tap; the app drops a second tap on the same view id within 500 ms of wall time (AntiShake), as a user waits. */
    private void tap(FragmentActivity a, View v) throws InterruptedException {
        // 550 ms leaves a 50 ms margin over the 500 ms window. Example: a tap at 1000 and a second
        // at 1200 give 1000 + 550 - 1200 = 350 ms of sleep; a first tap gives a negative wait and
        // no sleep.
        long wait = lastTap.getOrDefault(v.getId(), 0L) + 550 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        // The time is recorded after any sleep, so it is the moment of this click.
        lastTap.put(v.getId(), System.currentTimeMillis());
        v.performClick();
        // Click handlers may post work or start delayed animations, so 400 ms of looper time and a
        // few frames run before the caller looks at the result.
        idle(400);
        frames();
    }

    private void tapItem(FragmentActivity a, RecyclerView list, int position) throws InterruptedException {
        tapItem(a, list, position, 0);
    }

    /** Taps the item at position (or its child view child, when not 0), scrolled into view. */
    private void tapItem(FragmentActivity a, RecyclerView list, int position, int child) throws InterruptedException {
        frames();
        // The list is scrolled and then drawn, so the view holder at position is bound.
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, and the
        // next line would then throw.
        list.scrollToPosition(position);
        frames();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // A child of 0 selects the item view itself; any other value is looked up inside the item.
        tap(a, child == 0 ? item : item.findViewById(child));
    }

    /** A finger stroke, after a frame is drawn (as on screen: GraffitiView places its picture while drawing). */
    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        // One frame is drawn into a throwaway bitmap of the view's size first, so the view has
        // placed its picture before the touches arrive.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        int steps = 10;
        for (int s = 0; s <= steps + 1; s++) {
            // Twelve events are sent: DOWN at s=0, MOVE for s=1..10, and UP at s=11.
            int action = s == 0 ? MotionEvent.ACTION_DOWN : s > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // f is clamped to 1, so UP lands on the end point. Example: x0=100 and x1=300 put the
            // MOVE at s=5 on x=200.
            float f = Math.min(s, steps) / (float) steps;
            // Event times step 10 ms apart from one down time, as a real drag does.
            MotionEvent e = MotionEvent.obtain(t, t + s * 10, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            v.dispatchTouchEvent(e);
            // Dispatch is synchronous, so the event can be recycled as soon as it returns.
            e.recycle();
        }
    }

    /**
     * Counts the pixels whose ARGB values differ, walking a's size; b must be at least that large
     * or getPixel throws.
     */
    private static int differing(Bitmap a, Bitmap b) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) for (int y = 0; y < a.getHeight(); y++) if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
        return n;
    }

    // ------------------------------------------------------------------ E5 stickers

    /** Home "贴纸" (type 3): an asset sticker tapped in and applied changes the picture under it and nowhere else. */
    @Test
    public void stickerAppliedChangesOnlyThePixelsUnderIt() throws Exception {
        // Entry type 3 opens the stickers panel straight away, on the ramp picture.
        ImageEdit2Activity a = openEditor(3);
        Bitmap before = a.getCurrentBitmap();
        EditStickersFragment f = fragment(a, EditStickersFragment.class);
        RecyclerView stickers = f.getView().findViewById(R.id.stickers_function_list);
        // The server's categories come after the asset ones; the last is the server's, its stickers downloaded on tap.
        RecyclerView titles = f.getView().findViewById(R.id.stickers_title_list);
        List<?> categories = ((BaseQuickAdapter) titles.getAdapter()).getData();
        // The wait ends only once the last category's type_id is something other than "-1", which
        // the test takes as the server list having been appended.
        waitFor(() -> !categories.isEmpty() && !"-1".equals(((EditFunBean) categories.get(categories.size() - 1)).getType_id()));
        tapItem(a, titles, categories.size() - 1);
        waitFor(() -> stickers.getAdapter().getItemCount() > 0);
        frames();
        // The first sticker of the chosen category is tapped, which places it on the StickerView
        // tool.
        tap(a, stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sticker_view));
        StickerView tool = f.getView().findViewById(R.id.stickers_tool);
        waitFor(tool::hasStickers);
        frames();
        // The first sticker in the bank is taken as the one just placed; only one has been added.
        StickerItem item = tool.getBank().values().iterator().next();
        // Where the sticker lands in picture pixels: its box on screen through the inverse of the picture's display matrix.
        Matrix toPicture = new Matrix();
        ((ImageViewTouch) f.getView().findViewById(R.id.stickers_view)).getImageViewMatrix().invert(toPicture);
        RectF under = new RectF(item.dstRect);
        toPicture.mapRect(under);
        // A negative inset grows the box by 2 pixels on each side so that antialiased edge pixels
        // count as inside. Example: 100..160 becomes 98..162.
        under.inset(-2, -2);

        tap(a, f.getView().findViewById(R.id.edit_complete));
        // The editor puts a new bitmap object in place when the panel applies, so the supplier
        // compares by identity and yields null until that happens.
        Bitmap after = waitFor(() -> a.getCurrentBitmap() != before ? a.getCurrentBitmap() : null);
        assertEquals(before.getWidth(), after.getWidth());
        int inside = 0, outside = 0;
        for (int x = 0; x < after.getWidth(); x++) for (int y = 0; y < after.getHeight(); y++) {
            if (after.getPixel(x, y) == before.getPixel(x, y)) continue;
            if (under.contains(x, y)) inside++; else outside++;
        }
        assertTrue("sticker drawn: " + inside, inside > 50);
        // Any changed pixel outside the widened box fails the test, so the sticker must be drawn
        // only where it was placed.
        assertEquals("pixels changed outside the sticker " + under, 0, outside);
    }

    /** An asset category (assets/stickers/dots) lists its two stickers; one tapped in is in the picture the editor saves. */
    @Test
    public void assetStickerIsSavedIntoThePicture() throws Exception {
        // Opens on the plain blue picture instead of the ramp.
        ImageEdit2Activity a = openEditor(3, false);
        Bitmap before = a.getCurrentBitmap();
        EditStickersFragment f = fragment(a, EditStickersFragment.class);
        RecyclerView titles = f.getView().findViewById(R.id.stickers_title_list);
        RecyclerView stickers = f.getView().findViewById(R.id.stickers_function_list);
        List<?> categories = ((BaseQuickAdapter) titles.getAdapter()).getData();
        waitFor(() -> !categories.isEmpty());
        // The asset category dots is listed first, ahead of any server category.
        assertEquals("dots", ((EditFunBean) categories.get(0)).getName());
        // Exactly the two asset stickers must be listed.
        waitFor(() -> stickers.getAdapter().getItemCount() == 2);
        frames();
        tap(a, stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sticker_view));
        waitFor(((StickerView) f.getView().findViewById(R.id.stickers_tool))::hasStickers);
        frames();
        tap(a, f.getView().findViewById(R.id.edit_complete));
        // The panel's complete button applies the sticker to the editor's bitmap. The top bar's
        // complete button below then saves the picture and finishes the editor.
        waitFor(() -> a.getCurrentBitmap() != before);
        tap(a, a.findViewById(R.id.edit_top_layout).findViewById(R.id.edit_complete));
        waitFor(a::isFinishing);
        // The last entry of the app's local directory listing is taken as the saved picture.
        File[] saved = new File(com.briretra.baseproject.utils.FilePathManager.getAppLocalPath()).listFiles();
        Bitmap back = BitmapFactory.decodeFile(saved[saved.length - 1].getPath());
        Bitmap green = BitmapFactory.decodeStream(a.getAssets().open("stickers/dots/green.png"));
        // The centre pixel of green.png is the colour searched for. More than 50 exact matches in
        // the saved file show the sticker was written into it.
        int dot = green.getPixel(green.getWidth() / 2, green.getHeight() / 2), found = 0;
        for (int x = 0; x < back.getWidth(); x++) for (int y = 0; y < back.getHeight(); y++) if (back.getPixel(x, y) == dot) found++;
        assertTrue("sticker pixels saved: " + found, found > 50);
    }

    // ------------------------------------------------------------------ E6 text

    /** Text (type 4, from the editor's list): a font downloaded from the server is the text's face, and the text is drawn in. */
    @Test
    public void textInServerFontIsDrawnIn() throws Exception {
        // Type 0 opens no panel at start, so the text panel is reached through the function list.
        ImageEdit2Activity a = openEditor(0);
        Bitmap before = a.getCurrentBitmap();
        tapFunction(a, 4);
        EditTextFragment f = fragment(a, EditTextFragment.class);
        RecyclerView fonts = f.getView().findViewById(R.id.text_function_list);
        waitFor(() -> fonts.getAdapter().getItemCount() > 0);
        // The last font in the list is used; the test takes it as one that comes from the server.
        int last = fonts.getAdapter().getItemCount() - 1;
        SourceInfo font = (SourceInfo) ((BaseQuickAdapter) fonts.getAdapter()).getData().get(last);
        // The tap goes to item_root_layout inside the item rather than to the item view.
        tapItem(a, fonts, last, R.id.item_root_layout);
        IMGView text = f.getView().findViewById(R.id.text_view);
        waitFor(text::getStickerText);
        Typeface face = ((IMGStickerTextView) text.getStickerText()).getText().getTypeface();
        // Only .ttf files are listed. Exactly one non-empty file must sit in the font's local
        // path.
        File[] unpacked = new File(font.getLocalPath()).listFiles((dir, name) -> name.endsWith(".ttf"));
        assertTrue("font unpacked from the server's zip", unpacked.length == 1 && unpacked[0].length() > 0);
        // assertSame demands the very Typeface object the SourceInfo holds, not an equal one.
        assertSame(font.getTypeface(), face);
        assertNotEquals(Typeface.DEFAULT, face);

        tap(a, f.getView().findViewById(R.id.edit_complete));
        Bitmap after = waitFor(() -> a.getCurrentBitmap() != before ? a.getCurrentBitmap() : null);
        // More than 100 changed pixels means the text was drawn into the picture.
        assertTrue("text pixels", differing(before, after) > 100);
    }

    /**
     * Finds the first entry whose EditFunBean type matches, taps it and gives the panel the same
     * 1000 ms that openEditor gives. The test fails when no entry has that type.
     */
    private void tapFunction(ImageEdit2Activity a, int type) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.edit_function_list);
        List<?> funs = ((BaseQuickAdapter) list.getAdapter()).getData();
        for (int p = 0; p < funs.size(); p++) {
            if (((EditFunBean) funs.get(p)).getType() == type) {
                tapItem(a, list, p);
                idle(1000);
                frames();
                return;
            }
        }
        fail("no function " + type);
    }

    // ------------------------------------------------------------------ E7 graffiti

    /** Home "涂鸦" (type 6): a stroke draws in; undo gives back the picture exactly; redo the stroke; done applies it. */
    @Test
    public void graffitiDrawUndoRedoApply() throws Exception {
        // Type 6 opens the graffiti panel on the ramp picture.
        ImageEdit2Activity a = openEditor(6);
        EditGraffitiFragment f = fragment(a, EditGraffitiFragment.class);
        GraffitiView g = f.getView().findViewById(R.id.edit_graffiti);
        // Polls until the view has a width and no stroke exists yet, so base is the untouched
        // board.
        Bitmap base = waitFor(() -> g.canUndo() || g.getWidth() == 0 ? null : boardOrNull(g));
        // The stroke runs horizontally through the vertical middle, from a quarter to three
        // quarters of the width.
        int cy = g.getHeight() / 2;
        stroke(g, g.getWidth() / 4f, cy, g.getWidth() * 3 / 4f, cy);
        Bitmap drawn = g.getSrawBoardBitmap();
        assertTrue(differing(base, drawn) > 100);

        tap(a, f.getView().findViewById(R.id.edit_last_step));
        // Undo must restore the board exactly, with zero differing pixels.
        assertEquals(0, differing(base, g.getSrawBoardBitmap()));
        tap(a, f.getView().findViewById(R.id.edit_next));
        // Redo must give back the drawn board exactly.
        assertEquals(0, differing(drawn, g.getSrawBoardBitmap()));

        Bitmap before = a.getCurrentBitmap();
        tap(a, f.getView().findViewById(R.id.edit_complete));
        Bitmap after = waitFor(() -> a.getCurrentBitmap() != before ? a.getCurrentBitmap() : null);
        // The applied picture must match the drawn board pixel for pixel, so the board and the
        // editor's bitmap share one size.
        assertEquals(0, differing(drawn, after));
    }

    /**
     * Returns null while the board is not ready, since getSrawBoardBitmap throws
     * NullPointerException then, so waitFor can keep polling.
     */
    private static Bitmap boardOrNull(GraffitiView g) {
        try {
            return g.getSrawBoardBitmap();
        } catch (NullPointerException notLaidOutYet) {
            return null;
        }
    }

    /**
     * The undo/redo stacks: a new stroke after an undo drops the redo stack; undoing a later stroke replays the earlier
     * ones as they were drawn (an eraser stroke with its own width), and the pen chosen since stays the pen.
     */
    @Test
    public void graffitiHistoryReplaysStrokesAsDrawn() throws Exception {
        ImageEdit2Activity a = openEditor(6);
        EditGraffitiFragment f = fragment(a, EditGraffitiFragment.class);
        View root = f.getView();
        GraffitiView g = root.findViewById(R.id.edit_graffiti);
        Bitmap base = waitFor(() -> g.getWidth() == 0 ? null : boardOrNull(g));
        float w = g.getWidth(), h = g.getHeight();

        // The first stroke, at a third of the height, is undone right away so that the redo stack
        // holds it.
        stroke(g, w / 4, h / 3, w * 3 / 4, h / 3);
        tap(a, root.findViewById(R.id.edit_last_step));
        stroke(g, w / 4, h * 2 / 3, w * 3 / 4, h * 2 / 3);
        assertFalse("a new stroke after undo empties the redo stack", g.canRedo());
        // The next button must also be disabled once the redo stack is empty.
        assertFalse(root.findViewById(R.id.edit_next).isEnabled());
        Bitmap lower = g.getSrawBoardBitmap();

        // widest pen, erase across the lower stroke, then the thinnest pen draws elsewhere and is undone
        tap(a, root.findViewById(R.id.item_size_14_layout));
        // edit_graffiti_cha is tapped before the vertical stroke and again after it, bracketing
        // the stroke the comment above calls the eraser.
        tap(a, root.findViewById(R.id.edit_graffiti_cha));
        // The vertical stroke runs from the centre to the last row and crosses the lower stroke at
        // two thirds of the height.
        stroke(g, w / 2, h / 2, w / 2, h - 1);
        Bitmap erased = g.getSrawBoardBitmap();
        assertTrue(differing(lower, erased) > 0);
        tap(a, root.findViewById(R.id.edit_graffiti_cha));
        tap(a, root.findViewById(R.id.item_size_8_layout));
        stroke(g, w / 4, h / 6, w * 3 / 4, h / 6);
        // Undoing the thin stroke replays the history. Any change to the eraser's width in that
        // replay would leave pixels differing from erased.
        tap(a, root.findViewById(R.id.edit_last_step));
        assertEquals("undo replays the eraser at its own width", 0, differing(erased, g.getSrawBoardBitmap()));

        // the compare button shows the picture while pressed and the strokes again after; the chosen pen stays
        RecyclerView colours = root.findViewById(R.id.graffiti_color_list);
        // Colour position 3 is chosen; its colorStr, parsed, is the expected pen colour.
        tapItem(a, colours, 3);
        int chosen = Color.parseColor(((com.briretra.pictureedit.bean.ColorBean) ((BaseQuickAdapter) colours.getAdapter()).getData().get(3)).getColorStr());
        View compare = root.findViewById(R.id.edit_compare);
        // While compare is held the board shows the untouched picture, and on release the strokes
        // come back.
        touch(compare, MotionEvent.ACTION_DOWN);
        assertEquals(0, differing(base, g.getSrawBoardBitmap()));
        touch(compare, MotionEvent.ACTION_UP);
        assertEquals(0, differing(erased, g.getSrawBoardBitmap()));
        stroke(g, w / 4, h / 6, w * 3 / 4, h / 6);
        // offset turns view coordinates into board coordinates. Example: a 1080-wide view and a
        // 400-wide board give an x offset of 340, so the sample at x=540 reads board pixel 200.
        assertEquals("the stroke after compare is in the chosen colour", chosen, g.getSrawBoardBitmap().getPixel((int) w / 2 - offset(g, base)[0], (int) h / 6 - offset(g, base)[1]));
    }

    /** The custom colour (first in graffiti's colour list) opens the picker; a drag in its colour area picks a colour, done makes it the pen. */
    @Test
    public void pickedColourIsThePen() throws Exception {
        ImageEdit2Activity a = openEditor(6);
        View root = fragment(a, EditGraffitiFragment.class).getView();
        GraffitiView g = root.findViewById(R.id.edit_graffiti);
        Bitmap base = waitFor(() -> g.getWidth() == 0 ? null : boardOrNull(g));
        // Position 0 of the colour list is the custom colour, which opens the picker.
        tapItem(a, root.findViewById(R.id.graffiti_color_list), 0);
        View picker = root.findViewById(R.id.edit_color_picker), area = picker.findViewById(R.id.fl_color);
        long t = SystemClock.uptimeMillis();
        for (int s = 0; s <= 5; s++) {          // one move a frame, as a finger moves
            // The finger goes down at 90% of the area's width on its top edge, and each move goes
            // 10% left and 8% down; at s=5 it reaches 40% of the width and 40% of the height.
            MotionEvent e = MotionEvent.obtain(t, t + s * 16, s == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, area.getWidth() * (0.9f - s * 0.1f), area.getHeight() * s * 0.08f, 0);
            area.dispatchTouchEvent(e);
            e.recycle();
            frames();
        }
        // The hex text the picker shows is taken as the picked colour. It must differ from white
        // so that a colour really was picked.
        int picked = Color.parseColor(((android.widget.TextView) picker.findViewById(R.id.color_text)).getText().toString());
        assertNotEquals(Color.WHITE, picked);
        tap(a, picker.findViewById(R.id.edit_complete));
        float w = g.getWidth(), h = g.getHeight();
        stroke(g, w / 4, h / 2, w * 3 / 4, h / 2);
        // The middle of the new stroke, moved into board coordinates, must carry the picked
        // colour.
        assertEquals(picked, g.getSrawBoardBitmap().getPixel((int) w / 2 - offset(g, base)[0], (int) h / 2 - offset(g, base)[1]));
    }

    private static int[] offset(GraffitiView g, Bitmap board) {
        // The board sits centred in the view, so half of each size difference is its top-left
        // corner. Integer division rounds down.
        return new int[]{(g.getWidth() - board.getWidth()) / 2, (g.getHeight() - board.getHeight()) / 2};
    }

    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        // A single event at (5, 5) with its down time equal to its event time is enough for a
        // press or a release on the button.
        MotionEvent e = MotionEvent.obtain(t, t, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ------------------------------------------------------------------ E9 mosaic

    /**
     * Mosaic (type 8, from the editor's list): the finger paints square blocks of the block size
     * max(4, longer side / 40), each of one colour, and nothing outside the stroke changes.
     */
    @Test
    public void mosaicPaintsBlocksOfTheBlockSize() throws Exception {
        ImageEdit2Activity a = openEditor(0);
        Bitmap before = a.getCurrentBitmap();
        tapFunction(a, 8);
        MosaicFragment f = fragment(a, MosaicFragment.class);
        DrawMosaicView m = f.getView().findViewById(R.id.edit_mosaic);
        // The fit-centre scale. Example: a 1080x1500 view and a 400x300 picture give min(2.7, 5) =
        // 2.7, left 0 and top (1500 - 810) / 2 = 345.
        float scale = Math.min(m.getWidth() / (float) before.getWidth(), m.getHeight() / (float) before.getHeight());
        float left = (m.getWidth() - before.getWidth() * scale) / 2, top = (m.getHeight() - before.getHeight() * scale) / 2;
        int row = before.getHeight() / 4;
        // The stroke runs along picture row 75 (300 / 4), from 2 screen pixels inside the left
        // edge to 2 inside the right edge.
        stroke(m, left + 2, top + row * scale, left + before.getWidth() * scale - 2, top + row * scale);
        tap(a, f.getView().findViewById(R.id.edit_complete));
        Bitmap after = waitFor(() -> a.getCurrentBitmap() != before ? a.getCurrentBitmap() : null);

        // For a 400x300 picture, size = max(4, 400 / 40) = 10.
        int size = Math.max(4, Math.max(before.getWidth(), before.getHeight()) / 40);
        // Rounds row down to its block's first row: 75 becomes 70.
        int blockTop = row / size * size;
        // Starts at the second block and stops short of the right edge: with width 400 and size
        // 10, x runs while x + 10 < 396.
        for (int x = size; x + size < after.getWidth() - 4; x++) {
            int start = x / size * size;
            // Every pixel must equal the first pixel of its block on the stroked row.
            assertEquals("x=" + x, after.getPixel(start, row), after.getPixel(x, row));
            // At each block start the colour must change from the previous block, which the ramp's
            // rising red makes visible.
            if (x == start) assertNotEquals("block edge x=" + x, after.getPixel(x - 1, row), after.getPixel(x, row));
        }
        // Half the stroke width in picture pixels, rounded up plus one: 10 dp times density,
        // divided by scale, halved. Example: density 2 and scale 2.7 give ceil(3.7) + 1 = 5.
        int half = (int) Math.ceil(10 * a.getResources().getDisplayMetrics().density / scale / 2) + 1;
        // Rows above both the stroked row's block and the stroke's reach must be untouched.
        for (int x = 0; x < after.getWidth(); x++) for (int y = 0; y < Math.min(blockTop, row - half); y++)
            assertEquals(before.getPixel(x, y), after.getPixel(x, y));
    }

    // ------------------------------------------------------------------ E8 matting

    /** Home "抠图" (type 7): one-tap matting asks a token, uploads, gets the cut-out and composes it over a background. */
    @Test
    public void mattingCutOutComposedOverBackground() throws Exception {
        // Plain blue with the red square, so the square is the one object standing out from its
        // surroundings.
        ImageEdit2Activity a = openEditor(7, false);
        EditMattingFragment f = fragment(a, EditMattingFragment.class);
        Bitmap before = a.getCurrentBitmap();
        tap(a, f.getView().findViewById(R.id.edit_fast_matting));
        View bgList = f.getView().findViewById(R.id.matting_bg_list);
        // The background list turning visible marks the end of the token, upload and download
        // steps.
        waitFor(() -> bgList.getVisibility() == View.VISIBLE);
        StickerView tool = f.getView().findViewById(R.id.stickers_tool);
        assertTrue(tool.hasStickers());
        Bitmap cut = tool.getBank().values().iterator().next().bitmap;
        // The centre of the cut-out must be pure red.
        assertEquals("the cut-out is the red square", Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));

        frames();
        tap(a, f.getView().findViewById(R.id.edit_complete));
        Bitmap after = waitFor(() -> a.getCurrentBitmap() != before ? a.getCurrentBitmap() : null);
        Bitmap background = BitmapFactory.decodeResource(a.getResources(), R.drawable.icon_source_detail);
        // The composed picture takes the size of the background drawable, not of the original
        // picture.
        assertEquals(background.getWidth(), after.getWidth());
        assertEquals(background.getHeight(), after.getHeight());
        int red = 0, same = 0;
        for (int x = 0; x < after.getWidth(); x++) for (int y = 0; y < after.getHeight(); y++) {
            if (after.getPixel(x, y) == Color.RED) red++;
            if (after.getPixel(x, y) == background.getPixel(x, y)) same++;
        }
        assertTrue("cut-out drawn: " + red, red > 100);
        // More than half of all pixels must match the background exactly.
        assertTrue("background kept around it", same > after.getWidth() * after.getHeight() / 2);
    }

    /** Matting backgrounds: a server one whose picture is gone shows progress until its download fails; an album one chosen earlier is the background of the next matting. */
    @Test
    public void mattingBackgroundsFromServerAndAlbum() throws Exception {
        ImageEdit2Activity a = openEditor(7, false);
        EditMattingFragment f = fragment(a, EditMattingFragment.class);
        tap(a, f.getView().findViewById(R.id.edit_fast_matting));
        RecyclerView bgList = f.getView().findViewById(R.id.matting_bg_list);
        List<?> bgs = ((BaseQuickAdapter) bgList.getAdapter()).getData();
        // Waits for more than four backgrounds, so the last one, changed below, is one the server
        // supplied.
        waitFor(() -> bgList.getVisibility() == View.VISIBLE && bgs.size() > 4);

        EventMessage album = new EventMessage(12);           // what the album (mode 3) posts for a picked picture
        album.setImagePath(makePicture(true));
        // The message goes straight to the fragment's handler, the same call a delivered album
        // message would make.
        f.onMessageEvent(album);
        Bitmap before = a.getCurrentBitmap();
        tap(a, f.getView().findViewById(R.id.edit_complete));
        // The first matting is applied with the album picture as its background.
        Bitmap first = waitFor(() -> a.getCurrentBitmap() != before ? a.getCurrentBitmap() : null);

        // The same fragment f is used again, so the test relies on the panel reopening with that
        // instance.
        tapFunction(a, 7);
        tap(a, f.getView().findViewById(R.id.edit_fast_matting));
        StickerView tool = f.getView().findViewById(R.id.stickers_tool);
        waitFor(tool::hasStickers);
        SourceInfo gone = (SourceInfo) bgs.get(bgs.size() - 1);
        // Appending "-missing" to the icon address makes the download of that picture fail.
        gone.setIcon(gone.getIcon() + "-missing");
        failedDownloadHidesProgress(bgList, bgs.size() - 1, R.id.item_bg_view);
        frames();
        tap(a, f.getView().findViewById(R.id.edit_complete));
        Bitmap second = waitFor(() -> a.getCurrentBitmap() != first ? a.getCurrentBitmap() : null);
        // 400 is the album picture's width, so the background chosen earlier carried over to this
        // matting.
        assertEquals(400, second.getWidth());
    }

    // ------------------------------------------------------------------ E11 logo designer

    /** My logo → add: the designer (ImageEdit3Activity) takes a text logo; finish saves it, stores it and hands it back. */
    @Test
    public void logoDesignerFinishSavesAndStoresTheLogo() throws Exception {
        AppSettings.getInstance().setPrivacyAgreed(true);
        // The album and storage permissions are granted up front, so no permission prompt stands
        // in the way of the logo page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyLogoActivity logos = Robolectric.buildActivity(MyLogoActivity.class).setup().visible().get();
        tap(logos, logos.findViewById(R.id.addLogo));
        Intent started = nextStarted();
        // The intent addLogo started must target ImageEdit3Activity; that same intent then builds
        // the designer.
        assertEquals(ImageEdit3Activity.class.getName(), className(started));
        ImageEdit3Activity d = Robolectric.buildActivity(ImageEdit3Activity.class, started).setup().visible().get();
        // The blank bitmap is held so the wait below can see when the text is applied.
        Bitmap blank = d.getCurrentBitmap();
        frames();
        RecyclerView funs = d.findViewById(R.id.edit_function_list);
        tapItem(d, funs, 1);                                   // "文字"
        idle(1000);
        EditText2Fragment t = fragment(d, EditText2Fragment.class);
        RecyclerView fonts = t.getView().findViewById(R.id.text_function_list);
        waitFor(() -> fonts.getAdapter().getItemCount() > 0);
        frames();
        // The first font is used, so no download is needed.
        tap(d, fonts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root_layout));
        IMGView text = t.getView().findViewById(R.id.text_view);
        waitFor(text::getStickerText);
        tap(d, t.getView().findViewById(R.id.edit_complete));
        Bitmap logo = waitFor(() -> d.getCurrentBitmap() != blank ? d.getCurrentBitmap() : null);

        // Position 4 of the designer's function list is finish.
        tapItem(d, funs, 4);                                   // finish
        waitFor(d::isFinishing);
        // The logo is stored as Base64 under LOGO_String. A pixel-exact match with logo after
        // decoding shows nothing was lost.
        byte[] stored = Base64.decode((String) SPUtils.get("LOGO_String", ""), Base64.DEFAULT);
        Bitmap back = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertEquals(logo.getWidth(), back.getWidth());
        assertEquals(0, differing(logo, back));
        // Back on MyLogoActivity, the logo checkbox shows once a logo is stored.
        assertEquals(View.VISIBLE, logos.findViewById(R.id.logo_checkBox).getVisibility());

        // the chosen text logo is composed into the next picture the editor saves
        ImageEdit2Activity a = openEditor(0, false);
        // A mutable copy is put in as the current bitmap, so the test holds exactly the pixels the
        // editor saves under the logo.
        Bitmap edited = a.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
        a.replaceCurrentBitmap(edited);
        tap(a, a.findViewById(R.id.edit_top_layout).findViewById(R.id.edit_complete));
        // Reads started intents until the result page's is reached; the loop has no body.
        while (!className(nextStarted()).endsWith("FinishLogoMainActivity")) {
            // saved with the logo, the editor shows the result page
        }
        // The saved file's path is read from SPUtils under finish_logo.
        Bitmap saved = BitmapFactory.decodeFile((String) SPUtils.get("finish_logo", ""));
        // scaled to the picture's short side and centred along its long side
        int left = (edited.getWidth() - edited.getHeight()) / 2, bottom = back.getHeight() * edited.getHeight() / back.getWidth();
        // The logo box spans edited.getHeight() columns from left, and rows 0..bottom. Example: a
        // 400x300 picture and a square logo give left 50, columns 50..349 and a bottom of 300.
        int inside = 0, outside = 0;
        for (int x = 0; x < saved.getWidth(); x++) for (int y = 0; y < saved.getHeight(); y++) {
            if (saved.getPixel(x, y) == edited.getPixel(x, y)) continue;
            if (x >= left && x < left + edited.getHeight() && y <= bottom) inside++; else outside++;
        }
        assertTrue("logo drawn: " + inside, inside > 100);
        // No pixel outside the logo's box may change.
        assertEquals(0, outside);
    }
}
