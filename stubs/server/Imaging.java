/*
 * Stand-in for: the image work of the app's backend (OCR, matting, watermark removal, picture
 * translation) and the generated pictures and zips it serves. Plain JDK (javax.imageio,
 * java.awt.image), used only by ReplacementServer on the JVM side, never on Android.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

final class Imaging {
    private Imaging() {
    }

    static BufferedImage read(byte[] bytes) throws IOException {
        BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        if (img == null) throw new IOException("not an image");
        BufferedImage argb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argb.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return argb;
    }

    static byte[] png(BufferedImage img) {
        return encode(img, "png");
    }

    static byte[] jpg(BufferedImage img) {
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return encode(rgb, "jpg");
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    static Color color(String hex, String fallback) {
        String h = hex == null || hex.isEmpty() ? fallback : hex;
        long v = Long.parseLong(h.replace("#", ""), 16);
        return h.replace("#", "").length() > 6 ? new Color((int) v, true) : new Color((int) v);
    }

    static String hex(int rgb) {
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    /** Draws a picture from a spec of images.json: w, h, c1, c2, shape (gradient|circle|star|heart|stripes). */
    static BufferedImage generate(JsonObject spec) {
        int w = spec.has("w") ? spec.get("w").getAsInt() : 256;
        int h = spec.has("h") ? spec.get("h").getAsInt() : 256;
        Color c1 = color(spec.has("c1") ? spec.get("c1").getAsString() : null, "#FF8A65");
        Color c2 = color(spec.has("c2") ? spec.get("c2").getAsString() : null, "#4FC3F7");
        String shape = spec.has("shape") ? spec.get("shape").getAsString() : "gradient";
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, c1, w, h, c2));
        int m = Math.min(w, h);
        switch (shape) {
            case "circle":
                g.fill(new Ellipse2D.Float((w - m) / 2f + 2, (h - m) / 2f + 2, m - 4, m - 4));
                break;
            case "star": {
                Polygon p = new Polygon();
                for (int i = 0; i < 10; i++) {
                    double r = (i % 2 == 0 ? 0.48 : 0.2) * m, a = Math.PI / 5 * i - Math.PI / 2;
                    p.addPoint((int) (w / 2.0 + r * Math.cos(a)), (int) (h / 2.0 + r * Math.sin(a)));
                }
                g.fill(p);
                break;
            }
            case "heart": {
                float r = m / 4f;
                g.fill(new Ellipse2D.Float(w / 2f - 2 * r, h / 2f - 1.5f * r, 2 * r, 2 * r));
                g.fill(new Ellipse2D.Float(w / 2f, h / 2f - 1.5f * r, 2 * r, 2 * r));
                g.fillPolygon(new int[]{(int) (w / 2f - 1.95f * r), (int) (w / 2f + 1.95f * r), w / 2},
                        new int[]{(int) (h / 2f - 0.2f * r), (int) (h / 2f - 0.2f * r), (int) (h / 2f + 1.9f * r)}, 3);
                break;
            }
            case "stripes":
                g.fillRect(0, 0, w, h);
                g.setColor(new Color(255, 255, 255, 90));
                g.setStroke(new BasicStroke(Math.max(2, m / 12f)));
                for (int x = -h; x < w; x += Math.max(8, m / 4)) g.drawLine(x, h, x + h, 0);
                break;
            default:
                g.fillRect(0, 0, w, h);
                g.setColor(new Color(255, 255, 255, 70));
                g.fill(new Ellipse2D.Float(w * 0.6f, -h * 0.3f, h * 0.9f, h * 0.9f));
        }
        g.dispose();
        return img;
    }

    // ---- statistics, used by the OCR and picture-translation stand-ins ----

    /** Lines describing the picture: size, mean colour, brightness, tone, dark/light share, edge density. */
    static List<String> statsLines(BufferedImage img) {
        // These lines stand in for recognised text: size, mean colour, brightness, tone, dark and
        // light shares and edge density are measured, but no characters are read from the picture.
        // OCR and picture translation, in contrast, work from the text found in the picture.
        int w = img.getWidth(), h = img.getHeight();
        long r = 0, g = 0, b = 0, dark = 0, light = 0, edges = 0, n = (long) w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y), l = luma(p);
                r += (p >> 16) & 255;
                g += (p >> 8) & 255;
                b += p & 255;
                if (l < 64) dark++;
                if (l > 192) light++;
                if (x + 1 < w && Math.abs(l - luma(img.getRGB(x + 1, y))) > 48) edges++;
            }
        }
        int mr = (int) (r / n), mg = (int) (g / n), mb = (int) (b / n);
        String tone = Math.max(mr, Math.max(mg, mb)) - Math.min(mr, Math.min(mg, mb)) < 24 ? "灰"
                : mr >= mg && mr >= mb ? "红" : mg >= mb ? "绿" : "蓝";
        List<String> lines = new ArrayList<>();
        lines.add("尺寸 " + w + "x" + h);
        lines.add("平均颜色 " + hex((mr << 16) | (mg << 8) | mb));
        lines.add("平均亮度 " + Math.round((0.299 * mr + 0.587 * mg + 0.114 * mb) * 100 / 255) + "%");
        lines.add("主色调 " + tone);
        lines.add("暗部 " + pct(dark, n) + " 亮部 " + pct(light, n));
        lines.add("边缘密度 " + pct(edges, n));
        return lines;
    }

    private static String pct(long part, long all) {
        return String.format("%.1f%%", part * 100.0 / Math.max(1, all));
    }

    static int luma(int p) {
        return (299 * ((p >> 16) & 255) + 587 * ((p >> 8) & 255) + 114 * (p & 255)) / 1000;
    }

    // ---- matting: background from the border, foreground = pixels far from it ----

    static JsonObject matte(BufferedImage img) {
        // No person is detected here. The background is the per-channel median of the border
        // pixels, and foreground is every pixel whose summed RGB distance from it exceeds 60. When
        // any top-row pixel has alpha below 128, foreground is instead every pixel with alpha of
        // at least 128. person_info then gets at most one box, around all foreground pixels,
        // whatever they show. Person segmentation, in contrast, boxes each person it finds.
        int w = img.getWidth(), h = img.getHeight();
        int bg = borderMedian(img);
        boolean hasAlpha = false;
        for (int x = 0; x < w && !hasAlpha; x++) hasAlpha = (img.getRGB(x, 0) >>> 24) < 128;
        BufferedImage fg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        BufferedImage label = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        BufferedImage score = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y);
                int d = Math.abs(((p >> 16) & 255) - ((bg >> 16) & 255)) + Math.abs(((p >> 8) & 255) - ((bg >> 8) & 255))
                        + Math.abs((p & 255) - (bg & 255));
                boolean in = hasAlpha ? (p >>> 24) >= 128 : d > 60;
                score.getRaster().setSample(x, y, 0, hasAlpha ? p >>> 24 : Math.min(255, d));
                if (in) {
                    fg.setRGB(x, y, p | 0xFF000000);
                    label.getRaster().setSample(x, y, 0, 255);
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        JsonObject o = new JsonObject();
        JsonArray persons = new JsonArray();
        if (maxX >= 0) {
            JsonObject box = new JsonObject();
            box.addProperty("left", minX);
            box.addProperty("top", minY);
            box.addProperty("width", maxX - minX + 1);
            box.addProperty("height", maxY - minY + 1);
            persons.add(box);
        }
        o.addProperty("foreground", base64(png(fg)));
        o.addProperty("labelmap", base64(png(label)));
        o.addProperty("scoremap", base64(png(score)));
        o.add("person_info", persons);
        o.addProperty("person_num", String.valueOf(persons.size()));
        o.addProperty("background_color", hex(bg));
        return o;
    }

    private static int borderMedian(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        List<Integer> px = new ArrayList<>();
        for (int x = 0; x < w; x++) {
            px.add(img.getRGB(x, 0));
            px.add(img.getRGB(x, h - 1));
        }
        for (int y = 0; y < h; y++) {
            px.add(img.getRGB(0, y));
            px.add(img.getRGB(w - 1, y));
        }
        int out = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int[] c = new int[px.size()];
            for (int i = 0; i < c.length; i++) c[i] = (px.get(i) >> shift) & 255;
            Arrays.sort(c);
            out |= c[c.length / 2] << shift;
        }
        return out;
    }

    // ---- watermark removal: masked pixels are filled in from their unmasked neighbours ----

    /** Mask from the app's mask PNG (black background, white strokes), scaled to w x h. */
    static boolean[] maskFromImage(BufferedImage mask, int w, int h) {
        boolean[] m = new boolean[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                m[y * w + x] = luma(mask.getRGB(x * mask.getWidth() / w, y * mask.getHeight() / h)) > 127;
        return m;
    }

    /**
     * One-click mode, no mask given: in the bottom-right corner (where watermarks sit) the pixels that
     * stand out from the corner's mean brightness are taken as the watermark.
     */
    static boolean[] autoMask(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight(), x0 = w * 6 / 10, y0 = h * 85 / 100;
        long sum = 0, n = 0;
        for (int y = y0; y < h; y++) for (int x = x0; x < w; x++, n++) sum += luma(img.getRGB(x, y));
        int mean = n == 0 ? 0 : (int) (sum / n);
        boolean[] m = new boolean[w * h];
        for (int y = y0; y < h; y++)
            for (int x = x0; x < w; x++) m[y * w + x] = Math.abs(luma(img.getRGB(x, y)) - mean) > 40;
        return m;
    }

    static BufferedImage inpaint(BufferedImage src, boolean[] mask) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        boolean[] todo = mask.clone();
        boolean left = true;
        for (int pass = 0; left && pass < w + h; pass++) {
            left = false;
            boolean[] next = todo.clone();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    if (!todo[i]) continue;
                    int r = 0, g = 0, b = 0, a = 0, k = 0;
                    for (int d = 0; d < 4; d++) {
                        int nx = x + (d == 0 ? 1 : d == 1 ? -1 : 0), ny = y + (d == 2 ? 1 : d == 3 ? -1 : 0);
                        if (nx < 0 || ny < 0 || nx >= w || ny >= h || todo[ny * w + nx]) continue;
                        int p = px[ny * w + nx];
                        a += p >>> 24;
                        r += (p >> 16) & 255;
                        g += (p >> 8) & 255;
                        b += p & 255;
                        k++;
                    }
                    if (k == 0) {
                        left = true;
                        continue;
                    }
                    px[i] = (a / k) << 24 | (r / k) << 16 | (g / k) << 8 | (b / k);
                    next[i] = false;
                }
            }
            todo = next;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, px, 0, w);
        return out;
    }

    // ---- puzzle templates: overlay with transparent frames, preview, frame JSON ----

    /** frames: [[x,y,w,h],...] in template pixels. holes=true gives bg.png, false gives show.png. */
    static BufferedImage puzzle(int w, int h, JsonArray frames, Color color, boolean holes) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, color, w, h, color.brighter()));
        g.fillRect(0, 0, w, h);
        g.setComposite(holes ? java.awt.AlphaComposite.Clear : java.awt.AlphaComposite.SrcOver);
        g.setColor(new Color(0xE0E0E0));
        for (int i = 0; i < frames.size(); i++) {
            JsonArray f = frames.get(i).getAsJsonArray();
            g.fillRect(f.get(0).getAsInt(), f.get(1).getAsInt(), f.get(2).getAsInt(), f.get(3).getAsInt());
        }
        g.dispose();
        return img;
    }

    static JsonObject puzzleData(JsonArray frames) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < frames.size(); i++) {
            JsonArray f = frames.get(i).getAsJsonArray();
            int x = f.get(0).getAsInt(), y = f.get(1).getAsInt(), r = x + f.get(2).getAsInt(), b = y + f.get(3).getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("leftTopX", x);
            o.addProperty("leftTopY", y);
            o.addProperty("rightTopX", r);
            o.addProperty("rightTopY", y);
            o.addProperty("leftBottomX", x);
            o.addProperty("leftBottomY", b);
            o.addProperty("rightBottomX", r);
            o.addProperty("rightBottomY", b);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", 0);
        data.add("puzzleList", list);
        return data;
    }

    static byte[] zip(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                    z.putNextEntry(new ZipEntry(e.getKey()));
                    if (e.getValue() != null) z.write(e.getValue());
                    z.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
