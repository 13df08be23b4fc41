package com.evbelor.coach.utils.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Blurred copies of images, for header backgrounds. Call off the main thread: it downloads.
 */
public class FastBlurUtil {

    /**
     * Downloads the image and blurs it with the given radius (pixels); null when it cannot be
     * loaded.
     */
    public static Bitmap GetUrlBitmap(String url, int radius) {
        // The stream closes on every path; any download or decode failure becomes null.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : blur(bitmap, radius);
        } catch (Exception e) {
            return null;
        }
    }

    /** A box blur, run down then across. */
    public static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass blurs w columns of h pixels (step w); the second blurs h rows of w pixels
        // (step 1).
        pixels = pass(pass(pixels, w, h, radius, 1, w), h, w, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // Averages each of `lines` lines of `len` pixels (next pixel at +step, next line at +lineStep)
    // over a window of 2 * radius + 1, clamped at the ends.
    private static int[] pass(int[] in, int lines, int len, int radius, int lineStep, int step) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long[] sum = new long[4];
            // Seeds the window for pixel 0 with the edge repeated. For example, radius 2 sums p0,
            // p0, p0, p1, p2.
            for (int i = -radius; i <= radius; i++) {
                add(sum, in[base + Math.min(Math.max(i, 0), len - 1) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                int n = 2 * radius + 1;
                out[base + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                // Slides the window by adding the entering pixel and dropping the leaving one.
                // Both are clamped, so the divisor stays 2 * radius + 1.
                add(sum, in[base + Math.min(i + radius + 1, len - 1) * step], 1);
                add(sum, in[base + Math.max(i - radius, 0) * step], -1);
            }
        }
        return out;
    }

    private static void add(long[] sum, int color, int sign) {
        // >>> keeps alpha unsigned, where >> would sign-extend it to a negative value.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }
}
