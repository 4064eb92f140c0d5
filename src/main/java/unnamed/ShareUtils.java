/*
 * Static helpers for sending media to another app and opening external links. They cover checking
 * whether a package is installed or an intent resolves, sending an ACTION_SEND share, picking a
 * Facebook URL by installed version, and opening a link in an app with a browser-style fallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public final class ShareUtils {
    /**
     * This is false only while a shareToApp call is running, so a nested call made during that
     * time does nothing.
     */
    private static boolean sharing = true;

    /**
     * The result is true when getPackageInfo succeeds; NameNotFoundException yields false.
     */
    public static boolean isAppInstalled(Context context, ShareApp shareApp) {
        boolean z = false;
        try {
            context.getApplicationContext().getPackageManager().getPackageInfo(shareApp.packageName, 0);
            z = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return z;
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
        // A null result and an empty result both count as unresolvable.
        return queryIntentActivities != null && queryIntentActivities.size() > 0;
    }

    /**
     * A null URI does nothing. Unlike IntentShareHandler.buildShareIntent, no text extra is added.
     * When no activity resolves, nothing starts and no error is reported.
     */
    public static void shareToApp(Activity activity, String str, Uri uri, boolean z) {
        if (sharing && uri != null) {
            sharing = false;
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage(str);
            if (z) {
                intent.setDataAndType(uri, "video/mp4");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(1);
            } else {
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
            }
            if (canResolveIntent(activity, intent)) {
                activity.startActivity(intent);
            }
            sharing = true;
        }
    }

    /**
     * If Facebook is not installed or its lookup fails, str2 is returned. Otherwise the result
     * depends on the installed version code, checked below.
     */
    public static String buildFacebookUrl(Context context, String str, String str2) {
        if (DeviceInfo.isPackageInstalled(context, ShareApp.FACEBOOK.packageName)) {
            try {
                if (context.getPackageManager().getPackageInfo(ShareApp.FACEBOOK.packageName, 0).versionCode >= 3002850) {
                    return "fb://facewebmodal/f?href=" + str2;
                }
                return str;
            } catch (PackageManager.NameNotFoundException e) {
                return str2;
            }
        }
        return str2;
    }

    /**
     * When the package is installed, this views str2 inside that package; otherwise it views str3
     * with no package set.
     */
    public static void openShareLink(Activity activity, String str, String str2, String str3, Runnable runnable) {
        Intent intent;
        boolean isPackageInstalled = DeviceInfo.isPackageInstalled(activity, str);
        if (isPackageInstalled) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(str2));
        } else {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(str3));
        }
        if (isPackageInstalled) {
            intent.setPackage(str);
        }
        // If the first start throws, str3 is retried without a package. A second failure is
        // logged, and the first exception is logged either way.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(str3));
                activity.startActivity(intent);
            } catch (Exception e2) {
                Log.w("ShareUtils", e2);
            }
            Log.w("ShareUtils", e);
        }
    }
}
