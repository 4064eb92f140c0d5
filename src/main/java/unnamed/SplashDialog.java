/*
 * Non-cancelable splash dialog, configured by SplashManager through its setters and then shown
 * once with showSplash. Images load through Glide into an off-screen preload target.
 * SplashImageListener then shows the bitmap, sets up the button and link, and starts the
 * auto-close timer. Every timer posts the one DismissTask, so dismiss cancels whichever is
 * pending.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.PreloadTarget;

import java.io.File;

public final class SplashDialog extends Dialog {
    ImageView imageView;
    private View linkActionView;
    TextView closeButton;
    Activity activity;
    /**
     * Auto-close delay in milliseconds, overwritten with the value parsed from the notice title.
     */
    int displayMillis = 5000;
    private int displayCount = 1;
    boolean showButton = true;
    String linkUrl = "";
    private String adLink = "";
    /**
     * A single shared runnable, so removeCallbacks in dismiss cancels every delay posted through
     * scheduleDismiss.
     */
    private final Runnable dismissTask = DismissTask.create(this);

    public SplashDialog(Activity activity) {
        super(activity, R.style.LanSplashDialog);
        this.activity = activity;
        setContentView(R.layout.lan_splash_dialog);
        // Back presses and outside taps do not close the dialog; only the close button, the link,
        // a timer or a load failure do.
        setCancelable(false);
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.linkActionView = findViewById(R.id.linkActionView);
        this.closeButton = (TextView) findViewById(R.id.closeBtn);
        this.closeButton.setOnClickListener(CloseClickListener.create(this));
    }

    public final void setDisplayMillis(int displayMillis) {
        this.displayMillis = displayMillis;
    }

    public final void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public final void setShowButton(boolean show) {
        this.showButton = show;
    }

    public final void setLinkUrl(String url) {
        this.linkUrl = url;
    }

    public final void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    // Shows a cached splash; ".vid" files are videos, anything else is loaded as an image.
    public final void showSplash(String fileUri) {
        // The guard makes repeat calls do nothing while the dialog is showing, so timers and loads
        // are not started twice.
        if (!isShowing()) {
            show();
            // The ".vid" suffix comes from SplashManager.getCacheFilePath. This branch schedules
            // a timer only when there is neither a close button nor a link; otherwise the dialog
            // stays open until it is closed by hand.
            if (fileUri.endsWith(".vid")) {
                // A missing video file closes the dialog at once.
                if (new File(fileUri).exists()) {
                    if (isShowing()) {
                        this.imageView.setVisibility(View.GONE);
                        this.closeButton.setVisibility(this.showButton ? View.VISIBLE : View.GONE);
                        updateLinkClick();
                        if (!this.showButton && !StringUtils.isNotEmpty(this.linkUrl)) {
                            scheduleDismiss(displayMillis);
                        }
                        return;
                    }
                    return;
                }
                dismiss();
                return;
            }
            Uri fileUri2 = Uri.fromFile(new File(fileUri));
            // This fallback timer runs 3000 ms past the display time (5000 becomes 8000) and
            // closes the dialog even if the image never loads; the first timer to fire wins.
            scheduleDismiss(displayMillis + 3000);
            RequestManager imageLoader = Glide.with(this.activity);
            PreloadTarget<Bitmap>
                    sizeTarget = PreloadTarget.obtain(imageLoader, DeviceInfo.getMinScreenSize(), DeviceInfo.getMaxScreenSize());
            // Disk and memory caching are both skipped, so the cached file is decoded fresh on
            // each show.
            imageLoader.asBitmap().load(fileUri2).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate()).listener(new SplashImageListener(this)).into(sizeTarget);
        }
    }

    /**
     * An empty link removes the tap handler, so the link area does nothing.
     */
    final void updateLinkClick() {
        if (!StringUtils.isNotEmpty(this.linkUrl)) {
            this.linkActionView.setOnClickListener(null);
        } else {
            this.linkActionView.setOnClickListener(LinkClickListener.create(this));
        }
    }

    final void scheduleDismiss(int displayMillis) {
        ThreadUtil.postDelayed(this.dismissTask, displayMillis);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Besides closing, this hides the image and cancels any pending auto-close, so no timer fires
     * after a manual close.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        this.imageView.setVisibility(View.GONE);
        ThreadUtil.removeCallbacks(this.dismissTask);
    }
}
