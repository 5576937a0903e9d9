package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Answers a URL from the app's assets when its path ends in the path of a gathered asset.
 */
public class AssetsUtil {

    private static AssetsUtil instance;

    private Context mContext;
    private final Set<String> mFiles = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized AssetsUtil getInstance() {
        if (instance == null) {
            instance = new AssetsUtil();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Gathers the files under assets/dir, at any depth.
     */
    public void initSet(String dir) {
        try {
            String[] names = mContext.getAssets().list(dir);
            if (names == null || names.length == 0) {
                mFiles.add(dir);
                return;
            }
            for (String name : names) {
                initSet(dir + "/" + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For .../static/js/a.js the tails static/js/a.js, js/a.js and a.js are tried in that order.
     */
    public InputStream getAssInputStream(String url) {
        String path = Uri.parse(url).getPath();
        for (int i = path == null ? -1 : path.indexOf('/'); i >= 0; i = path.indexOf('/', i + 1)) {
            String file = path.substring(i + 1);
            if (mFiles.contains(file)) {
                try {
                    return mContext.getAssets().open(file);
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
