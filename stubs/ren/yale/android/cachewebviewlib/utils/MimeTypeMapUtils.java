/*
 * Replacement for the web cache library ren.yale.android.cachewebviewlib, which no registry serves:
 * the members this app calls, written from its calls, with OkHttp doing the HTTP and the disk cache.
 */
package ren.yale.android.cachewebviewlib.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypeMapUtils {

    /**
     * The MIME type of the URL's file extension, or null when it is unknown.
     */
    public static String getMimeTypeFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }
}
