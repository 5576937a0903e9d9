/*
 * Reads the application's manifest meta-data and performs the SDK's blocking HTTP GETs. Each
 * getter fetches the bundle anew through metaData, which never returns null, so a missing key
 * gives false, 0 or null rather than an exception. httpGet blocks, so XXSDK and XxAPI call it from
 * their own threads.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class XXHttpUtils {

    /**
     * The application's meta-data; empty when it has none.
     */
    private static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        // getBoolean and getInt return false and 0 when the key is missing or holds another type.
        return metaData(context).getBoolean(key);
    }

    /**
     * A number-looking value is stored as a number; it still comes back as its text.
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getIntFromMateData(Context context, String key) {
        return metaData(context).getInt(key);
    }

    /**
     * Sends the params URL-encoded in a GET and returns the body. A null value goes as empty.
     */
    public static String httpGet(String url, Map<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Example: the entries a=1 and b="x y" become a=1&b=x+y. The order follows the map's
            // iteration, so a HashMap gives no fixed order.
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        // If the URL already holds a ?, the query is joined with & instead.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query)
                .openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // The connection is disconnected after the body is read or after the read fails.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
