/*
 * Builds and posts a single status-bar notification from a title, a text, a tap Intent and two
 * optional bitmaps prepared by FetchAndNotifyTask. run creates a PendingIntent and a builder,
 * picks the small and large icons, then uses a big-picture style when an image exists and a
 * big-text style otherwise. On Lollipop and later it hides the platform right_icon view in the
 * built notification before posting it under a fixed id. Any failure is logged instead of thrown.
 */
package com.pelrira.selfiefood.camera.infra.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.pelrira.selfiefood.camera.FoodApplication;
import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.StorageUtils;

final class ShowNotificationTask implements Runnable {

  private final Context context;
  private final String title;
  private final String content;
  private final Intent intent;
  private final Bitmap largeIcon;
  private final Bitmap bigPicture;

  private ShowNotificationTask(
      final Context context,
      final String title,
      final String content,
      final Intent intent,
      final Bitmap largeIcon,
      final Bitmap bigPicture) {
    this.context = context;
    this.title = title;
    this.content = content;
    this.intent = intent;
    this.largeIcon = largeIcon;
    this.bigPicture = bigPicture;
  }

  public static Runnable create(
      final Context context,
      final String title,
      final String content,
      final Intent intent,
      final Bitmap largeIcon,
      final Bitmap bigPicture) {
    return new ShowNotificationTask(context, title, content, intent, largeIcon, bigPicture);
  }

  @Override
  public final void run() {
    final long now = System.currentTimeMillis();
    // The request code 8001 is fixed, so calls with a matching Intent share one PendingIntent: on
    // Jelly Bean or later the old one is cancelled and replaced, and on earlier versions its
    // extras are updated in place.
    final PendingIntent pendingIntent =
        PendingIntent.getActivity(
            context,
            8001,
            intent,
            StorageUtils.isJellyBeanOrLater()
                ? PendingIntent.FLAG_CANCEL_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT);

    final NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    final NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context)
            .setWhen(now)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(pendingIntent)
            .setTicker(content)
            .setAutoCancel(true);

    builder.setDefaults(Notification.DEFAULT_LIGHTS);
    builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131165261"));
    // API 21 and later get the white icon, because those versions draw small icons as a
    // silhouette; older versions get the regular notify icon.
    boolean isAboveLollipop = !(Build.VERSION.SDK_INT < 21);
    builder.setSmallIcon(
        (isAboveLollipop
            ? R.mipmap.ic_white
            : R.mipmap.ic_notify));
    // An opaque ARGB accent colour for the small-icon background.
    builder.setColor(0xFF5AAFB2);

    // large icon
    if (largeIcon == null)
    {
      // Without a downloaded icon, the launcher icon is used only when it resolves to a
      // BitmapDrawable that holds a bitmap; otherwise no large icon is set.
      Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
      if (drawable instanceof BitmapDrawable)
      {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null)
        {
          builder.setLargeIcon(bitmap);
        }
      }
    }
    else
    {
      builder.setLargeIcon(largeIcon);
    }

    // With a picture, the expanded view shows the image, the title and the content as summary
    // text, and the collapsed text stays the content.
    if (bigPicture != null) {
      final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
      bigPictureStyle.setBigContentTitle(title);
      bigPictureStyle.setSummaryText(content);
      bigPictureStyle.bigPicture(bigPicture);

      builder.setStyle(bigPictureStyle);

      if (StorageUtils.isJellyBeanOrLater()) {
        builder.setContentText(content);
      } else {
        builder.setContentText(content);
      }
    } else {
      // big picture がない場合は bigText を使う
      final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
      bigTextStyle.setBigContentTitle(title);
      bigTextStyle.bigText(content);
      builder.setStyle(bigTextStyle);
    }

    try {
      // build can throw, so it sits inside the outer try; a failure there or in notify is logged
      // and nothing is shown.
      final Notification notification = builder.build();
      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          // Looks up the framework's right_icon view id by name in the android package.
          // getIdentifier returns 0 when no such id exists, and the hiding is then skipped.
          int rightIconID =
              FoodApplication.getContext()
                  .getResources()
                  .getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
          if (rightIconID != 0) {
            // Each of the three RemoteViews is checked on its own because any of them can be null;
            // INVISIBLE keeps the icon's layout space but does not draw it.
            if (notification.contentView != null) {
              notification.contentView.setViewVisibility(rightIconID, View.INVISIBLE);
            }
            if (notification.headsUpContentView != null) {
              notification.headsUpContentView.setViewVisibility(rightIconID, View.INVISIBLE);
            }
            if (notification.bigContentView != null) {
              notification.bigContentView.setViewVisibility(rightIconID, View.INVISIBLE);
            }
          }
        }
      } catch (Exception e) {
        // A failure while hiding is only logged, so the notification is still posted.
        PushNotifier.LOG.warn(e);
      }

      // Because the id is fixed at 100, each new push replaces the notification this code posted
      // before instead of stacking.
      notificationManager.notify(100, notification);

    } catch (Exception e) {
      PushNotifier.LOG.warn(e);
    }
  }
}
