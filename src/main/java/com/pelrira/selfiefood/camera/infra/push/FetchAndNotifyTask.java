/*
 * Runs on a worker thread to download the optional large-icon and big-picture bitmaps for a push
 * notification, then hands them, with the title, text and tap Intent, to a ShowNotificationTask
 * passed to ThreadUtil.post. PushNotifier.showNotification builds it through create and starts it
 * on a new Thread, so the blocking downloads never run on the caller's thread.
 */
package com.pelrira.selfiefood.camera.infra.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.ThreadUtil;

final class FetchAndNotifyTask implements Runnable {

  private final String largeIconUrl;
  private final String bigPictureUrl;
  private final Context context;
  private final String title;
  private final String content;
  private final Intent intent;

  private FetchAndNotifyTask(
      final String largeIconUrl,
      final String bigPictureUrl,
      final Context context,
      final String title,
      final String content,
      final Intent intent) {
    this.largeIconUrl = largeIconUrl;
    this.bigPictureUrl = bigPictureUrl;
    this.context = context;
    this.title = title;
    this.content = content;
    this.intent = intent;
  }

  /**
   * {@code FetchAndNotifyTask} を生成します。
   *
   * @param extraLargeIconUrl 通知バーに表示する large icon のURL, 無ければ null
   * @param extraBigPictureUrl 通知に表示する画像のURL, 無ければ null
   * @param context コンテキスト
   * @param title 通知タイトル
   * @param content 通知コンテント
   * @param intent 通知をタップした場合の遷移先 Intent
   */
  public static Runnable create(
      final String extraLargeIconUrl,
      final String extraBigPictureUrl,
      final Context context,
      final String title,
      final String content,
      final Intent intent) {
    return new FetchAndNotifyTask(extraLargeIconUrl, extraBigPictureUrl, context, title, content, intent);
  }

  @Override
  public final void run() {
    // Arguments evaluate left to right, so the large icon is fetched before the big picture, one
    // after the other. A null or empty URL skips the network and passes null, and a failed fetch
    // also yields null, which makes ShowNotificationTask fall back.
    ThreadUtil.post(
        ShowNotificationTask.create(
            context,
            title,
            content,
            intent,
            // large icon
            TextUtils.isEmpty(largeIconUrl) ? null : PushNotifier.fetchBitmap(largeIconUrl),
            // big picture
            TextUtils.isEmpty(bigPictureUrl) ? null : PushNotifier.fetchBitmap(bigPictureUrl)));
  }
}
