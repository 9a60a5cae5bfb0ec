package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the support library palette-v7 {@code Palette} (no registry serves it here): only the members the app
 * calls. It samples the bitmap, groups pixels into coarse colour buckets and picks the most common "light vibrant"
 * one (light and saturated), on a background thread, then answers on the main thread.
 */
public final class Palette {

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    /** A colour found in the image and how many sampled pixels have it. */
    public static final class Swatch {
        private final int rgb;
        private final int population;

        Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            return new Palette(findLightVibrant(bitmap));
        }

        public void generate(final PaletteAsyncListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Palette palette = generate();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGenerated(palette);
                        }
                    });
                }
            }, "palette").start();
        }
    }

    private final Swatch lightVibrant;

    private Palette(Swatch lightVibrant) {
        this.lightVibrant = lightVibrant;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** The most common light (lightness >= 0.55) and saturated (>= 0.35) colour, or null when there is none. */
    public Swatch getLightVibrantSwatch() {
        return lightVibrant;
    }

    private static Swatch findLightVibrant(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, Math.max(w, h) / 100);
        Map<Integer, int[]> buckets = new HashMap<Integer, int[]>();
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) < 128) {
                    continue;
                }
                float r = Color.red(c) / 255f, g = Color.green(c) / 255f, b = Color.blue(c) / 255f;
                float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
                float l = (max + min) / 2f;
                float s = max == min ? 0f : (max - min) / (1f - Math.abs(2f * l - 1f));
                if (l < 0.55f || s < 0.35f) {
                    continue;
                }
                // 5 bits per channel buckets; keep the sum to average the bucket's colour
                int key = ((Color.red(c) >> 3) << 10) | ((Color.green(c) >> 3) << 5) | (Color.blue(c) >> 3);
                int[] acc = buckets.get(key);
                if (acc == null) {
                    acc = new int[4];
                    buckets.put(key, acc);
                }
                acc[0]++;
                acc[1] += Color.red(c);
                acc[2] += Color.green(c);
                acc[3] += Color.blue(c);
            }
        }
        int[] best = null;
        for (int[] acc : buckets.values()) {
            if (best == null || acc[0] > best[0]) {
                best = acc;
            }
        }
        return best == null ? null
                : new Swatch(Color.rgb(best[1] / best[0], best[2] / best[0], best[3] / best[0]), best[0]);
    }
}
