/*
 * Replacement for the web cache library ren.yale.android.cachewebviewlib, which no registry serves:
 * the members this app calls, written from its calls, with OkHttp doing the HTTP and the disk cache.
 */
package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

public class WebViewCacheInterceptor {

    /**
     * The cache's settings, handed to WebViewCacheInterceptorInst.init.
     */
    public static class Builder {

        File cachePath;
        long cacheSize = 100 * 1024 * 1024;
        CacheType cacheType = CacheType.NORMAL;

        public Builder(Context context) {
            cachePath = new File(context.getCacheDir(), "cache_path");
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /**
         * The app answers its assets itself (AssetsUtil, before it asks this cache), so the
         * directory is not kept.
         */
        public Builder setAssetsDir(String assetsDir) {
            return this;
        }
    }
}
