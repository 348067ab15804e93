/*
 * Robolectric tests for the collage, cover, template and split screens. Each test builds a screen
 * with generated PNGs or a fixed extra, drives it with clicks and synthetic touches, and checks
 * the result: the view's layout, a rendered bitmap's pixels, or files written under
 * FilePathManager's app folder. Screens load asynchronously, so every check goes through
 * AppTest.waitFor, which pumps the main looper until the condition holds. Shared state crosses
 * tests through the AppSettings singleton and the fixed image file names in the cache dir. show
 * writes a screenshot of each finished screen under target/.
 */
package com.briretra.pictureedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.pictureedit.bean.ChooseInfo;
import com.briretra.pictureedit.bean.ColorBean;
import com.briretra.pictureedit.bean.PuzzleInfo;
import com.briretra.pictureedit.bean.PuzzleType;
import com.briretra.pictureedit.mvp.ui.activity.CoverEditActivity;
import com.briretra.pictureedit.mvp.ui.activity.CoverSerActivity;
import com.briretra.pictureedit.mvp.ui.activity.PuzzleActivity;
import com.briretra.pictureedit.mvp.ui.activity.PuzzlePreviewActivity;
import com.briretra.pictureedit.mvp.ui.activity.PuzzleSortActivity;
import com.briretra.pictureedit.mvp.ui.activity.SourceActivity;
import com.briretra.pictureedit.mvp.ui.activity.SourceDetailActivity;
import com.briretra.pictureedit.mvp.ui.activity.SplitImageActivity;
import com.briretra.pictureedit.mvp.ui.fragment.CoverBotFragment;
import com.briretra.pictureedit.mvp.ui.fragment.JointFragment;
import com.briretra.pictureedit.mvp.ui.fragment.PosterFragment;
import com.briretra.pictureedit.mvp.ui.fragment.PuzzleFragment;
import com.briretra.pictureedit.widgets.PosterPuzzleView;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleLayout;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleView;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.minetsh.imaging.view.IMGView;
import puzzle.PuzzleLayoutProvider;

/** P1-P4: collage modes and layouts, reorder, template list, cover list and edit, split. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest extends AppTest {

    /**
     * Writes n solid-colour PNGs into the cache dir and wraps each path in a ChooseInfo with 0 as
     * its first argument. The colour table has nine entries, so n must stay at most 9, or
     * colors[i] runs past the end.
     */
    private static ArrayList<ChooseInfo> images(int n) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<ChooseInfo> list = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, Color.BLACK, Color.WHITE};
        for (int i = 0; i < n; i++) {
            // Widths grow by 40 per image, so every file differs in size: i = 0 gives 300x400, and
            // i = 2 gives 380x400.
            Bitmap bitmap = Bitmap.createBitmap(300 + 40 * i, 400, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            // The names are fixed, so each call overwrites the files of an earlier call with the
            // same index.
            File file = new File(context.getCacheDir(), "img" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            list.add(new ChooseInfo(0, file.getAbsolutePath()));
        }
        return list;
    }

    /** Every layout for 2..9 images cuts the box into as many areas, whose sizes add up to the box. */
    @Test
    public void layoutsTileTheBox() {
        // Two to nine images, the same range the images helper can colour.
        for (int n = 2; n <= 9; n++) {
            List<PuzzleLayout> layouts = PuzzleLayoutProvider.getLayouts(n);
            assertTrue(layouts.size() >= 2);
            for (PuzzleLayout layout : layouts) {
                // A 1000 x 1000 box makes a full tiling add up to exactly 1,000,000.
                List<PointF[]> areas = layout.getAreas(1000, 1000);
                assertEquals(n, areas.size());
                double sum = 0;
                for (PointF[] q : areas) {
                    double a = 0;
                    // Shoelace formula: each vertex is crossed with the next, and the modulo wraps
                    // the last vertex back to the first. Half the absolute sum is the polygon's
                    // area. A square (0,0),(500,0),(500,500),(0,500) gives 0 + 250000 + 250000 + 0
                    // = 500000, and half of that is 250000.
                    for (int i = 0; i < q.length; i++) {
                        PointF p = q[i], r = q[(i + 1) % q.length];
                        a += p.x * r.y - r.x * p.y;
                    }
                    // Each area must exceed 1000 square units, which rejects collapsed or
                    // near-zero cells.
                    assertTrue(Math.abs(a / 2) > 1000);
                    sum += Math.abs(a / 2);
                }
                // The 1000 tolerance absorbs float rounding on slanted edges. A gap or overlap
                // between cells would move the sum well beyond it.
                assertEquals(1000 * 1000, sum, 1000);
            }
        }
    }

    /**
     * Returns the first attached fragment of the given type, or null when none is attached.
     * Callers assert it is not null before using it.
     */
    private static <T extends Fragment> T fragment(PuzzleActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The screens drop a second tap on the same view within 500 ms (AntiShake, wall clock). */
    private static void pastDoubleClickGuard() {
        // Sleeps 600 ms of real time, 100 ms past the 500 ms window. The guard reads the wall
        // clock, so advancing the Robolectric looper alone would not clear it.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a short tap: ACTION_DOWN, then ACTION_UP at the same point 50 ms later.
     */
    private static void tap(View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The check is true on its first pass, so this idles the main looper once so the tap's
        // effects land before the caller asserts.
        waitFor(() -> true);
    }

    /**
     * Reads a private field through reflection. getDeclaredField looks only at the owner's own
     * class, not its superclasses. A missing field becomes an AssertionError, so the test fails
     * rather than erroring.
     */
    @SuppressWarnings("unchecked")
    private static <T> T read(Object owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * RecyclerView binds only rows near the viewport, so the list scrolls first and waits for the
     * holder before clicking its item view.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Walks the three title tabs in order (poster at 0, grid at 1, splicing at 2), editing in the
     * first two and saving in the third.
     */
    @Test
    public void puzzleModesAndSave() throws IOException {
        AppSettings.getInstance().setPrivacyAgreed(true);
        ArrayList<ChooseInfo> paths = images(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        intent.putExtra("image_path", paths);
        ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
        PuzzleActivity activity = controller.get();
        RecyclerView types = activity.findViewById(R.id.mPuzzleTypeList);
        RecyclerView titles = activity.findViewById(R.id.mPuzzleTitleList);

        // poster: "more" + the asset posters for 3 images, the first poster drawn
        waitFor(() -> types.getAdapter().getItemCount() >= 3);
        PosterFragment poster = fragment(activity, PosterFragment.class);
        assertNotNull(poster);
        PosterPuzzleView posterView = activity.findViewById(R.id.poster_view);
        // The tap coordinates come from the view's size, so the view must be laid out and its
        // bitmap ready before tapping.
        waitFor(() -> posterView.getMeasuredWidth() > 0 && poster.getPuzzleBitmap() != null);
        // a tap picks the top frame; rotate turns its image
        tap(posterView, posterView.getWidth() / 2f, posterView.getHeight() / 4f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mPuzzleToolLayout).getVisibility());
        String picked = poster.getSelectedInfo().getImagePath();
        activity.findViewById(R.id.mPuzzleRotate).performClick();
        // The rotation is read from the view's private image list, matched by the picked image's
        // path.
        List<PuzzleInfo> shown = read(posterView, "imageList");
        assertEquals(90, shown.stream().filter(p -> p.getImagePath().equals(picked)).findFirst().get().getDegree());

        // grid: frame + scale tools, then straight and slant layouts
        clickItem(titles, 1);
        // The type list holds the two tool entries (frame at 0, ratio at 1) plus one entry for
        // each layout that PuzzleLayoutProvider has for three images.
        waitFor(() -> types.getAdapter().getItemCount() == 2 + PuzzleLayoutProvider.getLayouts(3).size());
        PuzzleFragment grid = fragment(activity, PuzzleFragment.class);
        assertNotNull(grid);
        PuzzleView puzzleView = activity.findViewById(R.id.puzzle_view);
        waitFor(() -> puzzleView.getPuzzleLayout() != null);
        waitFor(() -> puzzleView.getWidth() > 0);
        tap(puzzleView, puzzleView.getWidth() / 4f, puzzleView.getHeight() / 4f);
        assertNotNull(grid.getSelectedInfo());
        // The rotate button was already clicked in poster mode. Without this wait the guard would
        // drop the second click and the degree would stay 0.
        pastDoubleClickGuard();
        activity.findViewById(R.id.mPuzzleRotate).performClick();
        assertEquals(90, grid.getSelectedInfo().getDegree());
        // Tapping the selected cell again deselects it, which hides the tool bar.
        tap(puzzleView, puzzleView.getWidth() / 4f, puzzleView.getHeight() / 4f);
        assertEquals(View.GONE, activity.findViewById(R.id.mPuzzleToolLayout).getVisibility());
        // Position 5 is the fourth layout, past the two tool entries. Its areas, computed for the
        // same box, must match the areas of the layout now drawn, point for point.
        clickItem(types, 5);
        List<PointF[]> chosen = ((PuzzleType) ((BaseQuickAdapter<?, ?>) types.getAdapter()).getData().get(5)).getPuzzleLayout().getAreas(1000, 1000);
        List<PointF[]> drawn = puzzleView.getPuzzleLayout().getAreas(1000, 1000);
        for (int i = 0; i < chosen.size(); i++) assertArrayEquals(chosen.get(i), drawn.get(i));
        clickItem(types, 0); // frame tool: thin white lines, outer one included
        clickItem(types, 1); // ratio tool
        // After the ratio tool, the view waits until it is taller than wide, and the saved bitmap
        // must keep that shape.
        waitFor(() -> puzzleView.getHeight() > puzzleView.getWidth());
        Bitmap gridBitmap = grid.getPuzzleBitmap();
        assertTrue(gridBitmap.getHeight() > gridBitmap.getWidth());
        // The pixel one column in from the left edge, halfway down, must be white, which proves
        // the outer frame line is drawn.
        assertEquals(Color.WHITE, gridBitmap.getPixel(1, gridBitmap.getHeight() / 2));
        show(activity.getWindow().getDecorView(), "puzzle-grid");

        // splicing: more + 1001 + 1002 + the asset template
        clickItem(titles, 2);
        waitFor(() -> types.getAdapter().getItemCount() >= 4);
        JointFragment joint = fragment(activity, JointFragment.class);
        assertNotNull(joint);
        PosterPuzzleView jointView = activity.findViewById(R.id.joint_view);
        // The splice view is laid out once it has a measured height, before the save is pressed.
        waitFor(() -> jointView.getMeasuredHeight() > 0);

        // save the splice
        activity.findViewById(R.id.mPuzzleSave).performClick();
        File works = new File(FilePathManager.getAppLocalPath());
        // The save runs asynchronously. The test passes once any file appears in the app folder.
        waitFor(() -> works.listFiles() != null && works.listFiles().length > 0);
        show(activity.getWindow().getDecorView(), "puzzle-joint");
    }

    public static class Collector {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void on(EventMessage message) {
            types.add(message.getEventType());
        }
    }

    /**
     * Tapping position 2 and then position 0 must store those images first and second in
     * AppSettings' camera list.
     */
    @Test
    public void sortStoresTheTappedOrder() throws IOException {
        ArrayList<ChooseInfo> paths = images(3);
        String first = paths.get(2).getPath();
        String second = paths.get(0).getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleSortActivity.class);
        intent.putExtra("image_path", paths);
        PuzzleSortActivity activity = Robolectric.buildActivity(PuzzleSortActivity.class, intent).setup().get();
        Collector collector = new Collector();
        // The collector is registered only around the taps and the complete click, so it records
        // only the events they post.
        EventBus.getDefault().register(collector);
        RecyclerView list = activity.findViewById(R.id.mSortList);
        clickItem(list, 2);
        clickItem(list, 0);
        activity.findViewById(R.id.mSortComplete).performClick();
        EventBus.getDefault().unregister(collector);
        // Checks only that the complete click posted an event of type 20; the other recorded types
        // are not checked.
        assertTrue(collector.types.contains(20));
        List<ChooseInfo> sorted = AppSettings.getInstance().getCameraList();
        assertEquals(first, sorted.get(0).getPath());
        assertEquals(second, sorted.get(1).getPath());
    }

    /** P2: "more" in the poster list opens the server's templates; one downloaded there is the poster's template after. */
    @Test
    public void downloadedTemplateIsApplied() throws IOException {
        // Position 0 of the type list is the "more" entry. Its started intent is taken from the
        // shadow application and rebuilt as the SourceActivity.
        AppSettings.getInstance().setPrivacyAgreed(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        intent.putExtra("image_path", images(2));
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        RecyclerView types = activity.findViewById(R.id.mPuzzleTypeList);
        waitFor(() -> types.getAdapter().getItemCount() >= 2);
        clickItem(types, 0);
        SourceActivity sources = Robolectric.buildActivity(SourceActivity.class, nextStarted()).setup().get();
        RecyclerView list = sources.findViewById(R.id.source_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        show(sources.getWindow().getDecorView(), "puzzle-sources");
        // a template not on the device yet: downloaded, unpacked under <poster dir>/2/<name>/
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root_layout).performClick();
        // the adapter polls the download every 200 ms (a delayed message), so the clock has to move
        waitFor(() -> {
            // Each pass advances the main looper 200 ms, so at most 200 passes cover 40 s of
            // simulated time for the download to finish and the screen to close.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return sources.isFinishing();
        });
        assertTrue(new File(FilePathManager.getPuzzlePosterDir() + "2" + File.separator + "poster_2_a" + File.separator + "show.png").exists());
        List<?> entries = ((BaseQuickAdapter<?, ?>) types.getAdapter()).getData();
        // After the source screen closes, the poster list must mark the downloaded template as the
        // clicked entry.
        waitFor(() -> entries.stream().anyMatch(t -> ((PuzzleType) t).isClicked() && "poster_2_a".equals(((PuzzleType) t).getName())));
        // the template's own colour (#FFE0B2 in the server's puzzles.json) is in the poster
        PosterFragment poster = fragment(activity, PosterFragment.class);
        waitFor(() -> {
            Bitmap b = poster.getPuzzleBitmap();
            // Scans every pixel for the exact ARGB value 0xFFFFE0B2 and returns true on the first
            // hit. A null bitmap yields false, so the wait continues.
            for (int x = 0; b != null && x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == 0xFFFFE0B2) return true;
            return false;
        });
    }

    @Test
    public void coverListFromServer() {
        // The server's cover list must fill to exactly four rows.
        CoverSerActivity activity = Robolectric.buildActivity(CoverSerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mCoverList);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        show(activity.getWindow().getDecorView(), "cover-list");
    }


    /** Files the server no longer has (a cover, a font, a template): each cell's progress ends when its download fails. */
    @Test
    public void downloadFailuresEndProgress() throws IOException {
        // visible() attaches the window, so rows are laid out and their child views can be found
        // and clicked.
        CoverSerActivity covers = Robolectric.buildActivity(CoverSerActivity.class).setup().visible().get();
        RecyclerView coverList = covers.findViewById(R.id.mCoverList);
        waitFor(() -> coverList.getAdapter().getItemCount() == 4);
        // The first downloadable cover gets a broken icon URL before its row is tapped.
        failedDownloadHidesProgress(coverList, missing(coverList, SourceInfo::getIcon, SourceInfo::setIcon), R.id.item_root_layout);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverEditActivity.class);
        intent.putExtra("image_path", "cover_create");
        CoverEditActivity edit = Robolectric.buildActivity(CoverEditActivity.class, intent).setup().visible().get();
        RecyclerView funs = edit.findViewById(R.id.mEditFunList);
        // The cover editor opens with five function entries. Only the entry of type 1 is clicked,
        // and it shows a CoverBotFragment dialog holding the list.
        waitFor(() -> funs.getAdapter() != null && funs.getAdapter().getItemCount() == 5);
        List<?> data = ((BaseQuickAdapter<?, ?>) funs.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) if (((com.briretra.pictureedit.bean.EditFunBean) data.get(i)).getType() == 1) clickItem(funs, i);
        // Returns the dialog's list once some CoverBotFragment has a dialog, and null before that,
        // so the wait keeps polling.
        RecyclerView fonts = waitFor(() -> {
            for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
                if (f instanceof CoverBotFragment && ((CoverBotFragment) f).getDialog() != null) return (RecyclerView) ((CoverBotFragment) f).getDialog().findViewById(R.id.cover_bot_list);
            }
            return null;
        });
        waitFor(() -> fonts.getAdapter().getItemCount() > 0);
        failedDownloadHidesProgress(fonts, missing(fonts, SourceInfo::getCaption, SourceInfo::setCaption), R.id.item_root_layout);

        AppSettings.getInstance().setPrivacyAgreed(true);
        Intent puzzle = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        puzzle.putExtra("image_path", images(2));
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, puzzle).setup().get();
        RecyclerView types = activity.findViewById(R.id.mPuzzleTypeList);
        waitFor(() -> types.getAdapter().getItemCount() >= 2);
        clickItem(types, 0);
        SourceActivity sources = Robolectric.buildActivity(SourceActivity.class, nextStarted()).setup().visible().get();
        RecyclerView templates = sources.findViewById(R.id.source_list);
        waitFor(() -> templates.getAdapter() != null && templates.getAdapter().getItemCount() > 0);
        // The same check runs on the template screen reached through the poster "more" entry, this
        // time breaking the jigsaw URL.
        failedDownloadHidesProgress(templates, missing(templates, SourceInfo::getJigsaw_url, SourceInfo::setJigsaw_url), R.id.item_root_layout);
    }

    /** The first item with a file to download, its URL pointed at a file the server doesn't have. */
    private static int missing(RecyclerView list, java.util.function.Function<SourceInfo, String> url, java.util.function.BiConsumer<SourceInfo, String> setUrl) {
        // Skips items whose URL is empty or whose local path is set, because the tap only
        // downloads files not yet on the device. The loop has no bound: if no item qualifies,
        // items.get throws and the test fails.
        List<?> items = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int p = 0;
        while (url.apply((SourceInfo) items.get(p)).isEmpty() || !((SourceInfo) items.get(p)).getLocalPath().isEmpty()) p++;
        // The URL gains "-missing" as a suffix, so U becomes U-missing, a path the server cannot
        // serve, and the download fails.
        setUrl.accept((SourceInfo) items.get(p), url.apply((SourceInfo) items.get(p)) + "-missing");
        return p;
    }

    /** P4: split into 3 x 3, each piece saved as <name>(i).png in the named folder. */
    @Test
    public void splitSavesEveryPiece() throws IOException {
        // A single 300x400 red image; only its path goes in the intent, not the ChooseInfo list.
        ArrayList<ChooseInfo> paths = images(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitImageActivity.class);
        intent.putExtra("image_path", paths.get(0).getPath());
        SplitImageActivity activity = Robolectric.buildActivity(SplitImageActivity.class, intent).setup().get();
        RecyclerView funs = activity.findViewById(R.id.split_fun_list);
        waitFor(() -> funs.getAdapter() != null && funs.getAdapter().getItemCount() == 7);
        IMGView imgView = activity.findViewById(R.id.mIMGView);
        // The image view's mode is set once the picture has loaded, so the split entry can be
        // chosen only after this.
        waitFor(() -> imgView.getMode() != null);
        // The last of the seven entries, the one the header describes as the 3 x 3 split.
        clickItem(funs, 6);
        activity.findViewById(R.id.mTopRightTv).performClick();
        // The top-right button opens a dialog for the folder name. The newest dialog is taken once
        // it exists.
        Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        EditText input = dialog.findViewById(R.id.dialog_edit_input);
        input.setText("split9");
        dialog.findViewById(R.id.dialog_edit_sure).performClick();
        File dir = new File(FilePathManager.getAppLocalPath(), "split9");
        // All nine pieces must be written into the named folder.
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 9);
        show(activity.getWindow().getDecorView(), "split");
    }

    /** P3: a new cover (white 16:9 canvas), a background colour from the panel, saved. */
    @Test
    public void coverEditBackgroundAndSave() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverEditActivity.class);
        // "cover_create" in place of a path opens the editor on a new blank cover.
        intent.putExtra("image_path", "cover_create");
        CoverEditActivity activity = Robolectric.buildActivity(CoverEditActivity.class, intent).setup().get();
        RecyclerView funs = activity.findViewById(R.id.mEditFunList);
        waitFor(() -> funs.getAdapter() != null && funs.getAdapter().getItemCount() == 5);
        // Entry 3 opens the background panel in a CoverBotFragment dialog.
        clickItem(funs, 3);
        CoverBotFragment bot = waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CoverBotFragment) return (CoverBotFragment) f;
            }
            return null;
        });
        // The dialog may not exist yet, so null is returned until it does.
        RecyclerView colors = waitFor(() -> bot.getDialog() == null ? null : (RecyclerView) bot.getDialog().findViewById(R.id.color_default_list));
        clickItem(colors, 2);
        // The chosen entry's colour string is parsed with Color.parseColor and compared to the
        // saved image's centre pixel.
        String colour = ((ColorBean) ((BaseQuickAdapter<?, ?>) colors.getAdapter()).getData().get(2)).getColorStr();
        bot.getDialog().findViewById(R.id.cover_sure).performClick();
        File works = new File(FilePathManager.getAppLocalPath());
        // Before saving, the folder is missing or empty, so the file found afterwards must come
        // from this save.
        assertTrue(works.listFiles() == null || works.listFiles().length == 0);
        activity.findViewById(R.id.mCoverSave).performClick();
        // Decodes the first file once one exists and returns null before that, so the wait
        // repeats.
        Bitmap saved = waitFor(() -> works.listFiles() == null || works.listFiles().length == 0 ? null : BitmapFactory.decodeFile(works.listFiles()[0].getPath()));
        assertEquals(Color.parseColor(colour), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        show(activity.getWindow().getDecorView(), "cover-edit");
    }

    /** A new user has no favourites yet: the material library (type 2) opens on an empty grid. */
    @Test
    public void coverMaterialLibraryWithoutFavourites() {
        com.briretra.pictureedit.AppSettings.getInstance().getFavoriteList().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoverEditActivity.class);
        intent.putExtra("image_path", "cover_create");
        CoverEditActivity activity = Robolectric.buildActivity(CoverEditActivity.class, intent).setup().get();
        RecyclerView funs = activity.findViewById(R.id.mEditFunList);
        waitFor(() -> funs.getAdapter() != null && funs.getAdapter().getItemCount() == 5);
        List<?> data = ((BaseQuickAdapter<?, ?>) funs.getAdapter()).getData();
        // Clicks the type 2 entry, the material library, which should open on an empty grid after
        // the favourites were cleared.
        for (int i = 0; i < data.size(); i++) if (((com.briretra.pictureedit.bean.EditFunBean) data.get(i)).getType() == 2) clickItem(funs, i);
        CoverBotFragment bot = waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CoverBotFragment) return (CoverBotFragment) f;
            }
            return null;
        });
        RecyclerView grid = waitFor(() -> bot.getDialog() == null ? null : (RecyclerView) bot.getDialog().findViewById(R.id.cover_bot_list));
        // The dialog must be showing with zero grid items, not merely created.
        assertTrue(bot.getDialog().isShowing());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /** The screens nothing in the app starts: the preview shows its title; the gallery its four pictures, counted as they turn. */
    @Test
    public void previewAndSourceDetailOpen() {
        // The preview is built directly, and exactly one view must carry its title string.
        PuzzlePreviewActivity preview = Robolectric.buildActivity(PuzzlePreviewActivity.class).setup().get();
        ArrayList<View> titles = new ArrayList<>();
        preview.getWindow().getDecorView().findViewsWithText(titles, preview.getString(R.string.puzzle_preview_title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        // The launcher starts the screen from the application context, and the recorded intent
        // builds it.
        SourceDetailActivity.launcher.start(RuntimeEnvironment.getApplication());
        SourceDetailActivity detail = Robolectric.buildActivity(SourceDetailActivity.class, nextStarted()).setup().get();
        androidx.viewpager.widget.ViewPager pager = detail.findViewById(R.id.mViewPager);
        assertEquals(4, pager.getAdapter().getCount());
        android.widget.TextView count = detail.findViewById(R.id.mPagerCount);
        // The counter is 1-based over four pages: page 0 shows "1 / 4", and after
        // setCurrentItem(2) it shows "3 / 4".
        assertEquals("1 / 4", count.getText().toString());
        pager.setCurrentItem(2, false);
        assertEquals("3 / 4", count.getText().toString());
    }

    /**
     * Renders the view tree into a bitmap at least 1 x 1, because createBitmap rejects a zero
     * size. It writes the PNG under target/ relative to the working directory, and write errors
     * are ignored so a screenshot never fails a test.
     */
    private static void show(View root, String name) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ignored) {
        }
    }
}
