/*
 * Provides an in-memory cache for Volley's ImageLoader, keyed by the string Volley passes. It uses
 * one static LRU map, so every ImageCache instance shares the same pictures.
 */
package cn.com.bellevex.icvit.update.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory LRU cache of the pictures that Volley's ImageLoader fetches, shared by every loader.
 */
public class ImageCache implements ImageLoader.ImageCache {
    /**
     * The budget is an eighth of the heap limit in bytes, and sizeOf counts each bitmap's bytes,
     * so eviction goes by memory. For example, a 256 MB limit gives a 32 MB cache.
     */
    private static final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    @Override
    public Bitmap getBitmap(String url) {
        return lruCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        lruCache.put(url, bitmap);
    }
}
