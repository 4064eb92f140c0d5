/*
 * Starts push-notification display on a fresh thread and supplies the blocking bitmap download
 * that FetchAndNotifyTask calls; ShowNotificationTask also logs its warnings through LOG.
 */
package com.pelrira.selfiefood.camera.infra.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.Logger;
import unnamed.LoggerFactory;

public final class PushNotifier {
    static final Logger LOG = LoggerFactory.PUSH;

    public static void showNotification(Context context, Intent intent, String title, String content, String iconUrl, String bigImgUrl) {
        new Thread(FetchAndNotifyTask.create(iconUrl, bigImgUrl, context, title, content, intent)).start();
    }

    /**
     * Opens an HTTP connection to the URL and decodes the body with BitmapFactory. Any exception,
     * such as a malformed URL or a network error, is logged and gives null, and a body that cannot
     * be decoded also gives null, so callers must read null as "no image".
     */
    static Bitmap fetchBitmap(String url){
        Bitmap bitmap = null;
        try {
            URL fileUrl = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            e.printStackTrace();
            LOG.debug("getBmpFromUrl error: " + e.getMessage());
        }
        return bitmap;
    }
}
