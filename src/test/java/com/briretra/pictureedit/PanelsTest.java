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

    /** A 400x300 picture: a horizontal colour ramp (every pixel column differs), a red square in the middle. */
    private static String makePicture() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) b.setPixel(x, y, Color.rgb(x * 255 / 399, 60 + y / 3, 200));
        Paint p = new Paint();
        p.setColor(Color.RED);
        new Canvas(b).drawRect(150, 100, 250, 200, p);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f.getAbsolutePath();
    }

    /** As Home does: ImageEdit2Activity.start(ctx, path, home_come_type); panels open 500 ms later. */
    private static ImageEdit2Activity openEditor(int homeComeType) throws Exception {
        AppSettings.getInstance().setPrivacyAgreed(true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageEdit2Activity.class)
                .putExtra("image_path", makePicture()).putExtra("home_come_type", homeComeType);
        ImageEdit2Activity a = Robolectric.buildActivity(ImageEdit2Activity.class, i).setup().visible().get();
        waitFor(a::getCurrentBitmap);
        idle(1000);
        layout(a);
        return a;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void layout(FragmentActivity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        return waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
            return null;
        });
    }

    /** A tap on a view the app guards against quick repeats (AntiShake: 500 ms of wall time per view id). */
    private static void tap(FragmentActivity a, View v) throws InterruptedException {
        Thread.sleep(550);
        v.performClick();
        idle(400);
        layout(a);
    }

    private static void tapItem(FragmentActivity a, RecyclerView list, int position) throws InterruptedException {
        layout(a);
        list.scrollToPosition(position);
        layout(a);
        tap(a, list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        int steps = 10;
        for (int s = 0; s <= steps + 1; s++) {
            int action = s == 0 ? MotionEvent.ACTION_DOWN : s > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(s, steps) / (float) steps;
            MotionEvent e = MotionEvent.obtain(t, t + s * 10, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static int differing(Bitmap a, Bitmap b) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) for (int y = 0; y < a.getHeight(); y++) if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
        return n;
    }

    // ------------------------------------------------------------------ E5 stickers

    /** Home "贴纸" (type 3): an asset sticker tapped in and applied changes the picture under it and nowhere else. */
    @Test
    public void stickerAppliedChangesOnlyThePixelsUnderIt() throws Exception {
        ImageEdit2Activity a = openEditor(3);
        Bitmap before = a.getCurrentBitmap();
        EditStickersFragment f = fragment(a, EditStickersFragment.class);
        RecyclerView stickers = f.getView().findViewById(R.id.stickers_function_list);
        // The server's categories follow the asset ones (Robolectric lists assets/ recursively, so the asset
        // categories come out as file names there); the last title is a server category, its stickers downloaded on tap.
        RecyclerView titles = f.getView().findViewById(R.id.stickers_title_list);
        waitFor(() -> titles.getAdapter().getItemCount() > 2);
        tapItem(a, titles, titles.getAdapter().getItemCount() - 1);
        waitFor(() -> stickers.getAdapter().getItemCount() > 0);
        layout(a);
        tap(a, stickers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_sticker_view));
        StickerView tool = f.getView().findViewById(R.id.stickers_tool);
        waitFor(tool::hasStickers);
        layout(a);
        StickerItem item = tool.getBank().values().iterator().next();
        // Where the sticker lands in picture pixels: its box on screen through the inverse of the picture's display matrix.
        Matrix toPicture = new Matrix();
        ((ImageViewTouch) f.getView().findViewById(R.id.stickers_view)).getImageViewMatrix().invert(toPicture);
        RectF under = new RectF(item.dstRect);
        toPicture.mapRect(under);
        under.inset(-2, -2);

        tap(a, f.getView().findViewById(R.id.edit_complete));
        Bitmap after = waitFor(() -> a.getCurrentBitmap() != before ? a.getCurrentBitmap() : null);
        assertEquals(before.getWidth(), after.getWidth());
        int inside = 0, outside = 0;
        for (int x = 0; x < after.getWidth(); x++) for (int y = 0; y < after.getHeight(); y++) {
            if (after.getPixel(x, y) == before.getPixel(x, y)) continue;
            if (under.contains(x, y)) inside++; else outside++;
        }
        assertTrue("sticker drawn: " + inside, inside > 50);
        assertEquals("pixels changed outside the sticker " + under, 0, outside);
    }
}
