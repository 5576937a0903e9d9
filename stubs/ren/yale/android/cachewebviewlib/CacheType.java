/*
 * Replacement for the web cache library ren.yale.android.cachewebviewlib, which no registry serves:
 * the members this app calls, written from its calls, with OkHttp doing the HTTP and the disk cache.
 */
package ren.yale.android.cachewebviewlib;

/**
 * NORMAL caches as the server's headers allow; FORCE caches every answer.
 */
public enum CacheType {
    NORMAL,
    FORCE
}
