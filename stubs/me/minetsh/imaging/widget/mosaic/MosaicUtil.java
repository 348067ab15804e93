// Stand-in for the Imaging library's (me.minetsh.imaging; not served by a registry) mosaic helpers: whole-image
// effect bitmaps (block mosaic, blur, circle and triangle mosaic) that DrawMosaicView paints in with the finger.
package me.minetsh.imaging.widget.mosaic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class MosaicUtil {

    /** What the finger does in DrawMosaicView: paint the effect in, or erase back to the original. */
    public enum MosaicType {
        MOSAIC,
        ERASER
    }

    private static int blockSize(Bitmap bitmap) {
        return Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40);
    }

    /** Average colour of the block at (x, y). */
    private static int average(int[] pixels, int width, int height, int x, int y, int size) {
        long a = 0, r = 0, g = 0, b = 0;
        int n = 0;
        for (int j = y; j < Math.min(y + size, height); j++) {
            for (int i = x; i < Math.min(x + size, width); i++) {
                int c = pixels[j * width + i];
                a += Color.alpha(c);
                r += Color.red(c);
                g += Color.green(c);
                b += Color.blue(c);
                n++;
            }
        }
        return Color.argb((int) (a / n), (int) (r / n), (int) (g / n), (int) (b / n));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** Square blocks, each filled with its average colour. */
    public static Bitmap getMosaic(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), size = blockSize(bitmap);
        int[] src = pixels(bitmap);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y += size) {
            for (int x = 0; x < w; x += size) {
                int c = average(src, w, h, x, y, size);
                for (int j = y; j < Math.min(y + size, h); j++) {
                    for (int i = x; i < Math.min(x + size, w); i++) {
                        out[j * w + i] = c;
                    }
                }
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Box blur (three passes each way), radius about 1/60 of the longer side. */
    public static Bitmap getBlur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int radius = Math.max(2, Math.max(w, h) / 60);
        int[] a = pixels(bitmap);
        int[] b = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(a, b, w, h, radius, true);
            boxBlur(b, a, w, h, radius, false);
        }
        return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = in[index(line, Math.max(0, Math.min(length - 1, k)), w, horizontal)];
                sa += Color.alpha(c); sr += Color.red(c); sg += Color.green(c); sb += Color.blue(c);
            }
            int n = 2 * radius + 1;
            for (int p = 0; p < length; p++) {
                out[index(line, p, w, horizontal)] = Color.argb((int) (sa / n), (int) (sr / n), (int) (sg / n), (int) (sb / n));
                int cOut = in[index(line, Math.max(0, p - radius), w, horizontal)];
                int cIn = in[index(line, Math.min(length - 1, p + radius + 1), w, horizontal)];
                sa += Color.alpha(cIn) - Color.alpha(cOut);
                sr += Color.red(cIn) - Color.red(cOut);
                sg += Color.green(cIn) - Color.green(cOut);
                sb += Color.blue(cIn) - Color.blue(cOut);
            }
        }
    }

    private static int index(int line, int p, int w, boolean horizontal) {
        return horizontal ? line * w + p : p * w + line;
    }

    /** Each block drawn as a circle of its average colour on the blurred image. */
    public static Bitmap getMosaicCircle(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), size = blockSize(bitmap);
        int[] src = pixels(bitmap);
        Bitmap out = getBlur(bitmap).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int y = 0; y < h; y += size) {
            for (int x = 0; x < w; x += size) {
                paint.setColor(average(src, w, h, x, y, size));
                canvas.drawCircle(x + size / 2f, y + size / 2f, size / 2f, paint);
            }
        }
        return out;
    }

    /** Each block cut along its diagonal into two triangles, each of its own average colour. */
    public static Bitmap getMosaicTriangle(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight(), size = blockSize(bitmap);
        int[] src = pixels(bitmap);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        int half = Math.max(1, size / 2);
        for (int y = 0; y < h; y += size) {
            for (int x = 0; x < w; x += size) {
                Path upper = new Path();
                upper.moveTo(x, y);
                upper.lineTo(x + size, y);
                upper.lineTo(x, y + size);
                upper.close();
                paint.setColor(average(src, w, h, x, y, half));
                canvas.drawPath(upper, paint);
                Path lower = new Path();
                lower.moveTo(x + size, y);
                lower.lineTo(x + size, y + size);
                lower.lineTo(x, y + size);
                lower.close();
                paint.setColor(average(src, w, h, Math.min(w - 1, x + half), Math.min(h - 1, y + half), half));
                canvas.drawPath(lower, paint);
            }
        }
        return out;
    }
}
