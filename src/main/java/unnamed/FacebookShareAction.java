/*
 * Opens the Facebook share dialog for a media item as a video or a single photo tagged #Foodie. It
 * first turns on automatic app event logging and initializes the SDK with the application context
 * if needed. When the dialog reports that it cannot show the content in automatic mode, nothing is
 * shown and the caller gets no error.
 */
package unnamed;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.pelrira.selfiefood.camera.FoodApplication;

public final class FacebookShareAction extends IntentShareHandler {

    @Override
    public final void share(Activity activity,
                            MediaItem item,
                            ShareApp app) {
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        // Initialization happens before the ShareDialog below is created.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(FoodApplication.getContext());
        }
        ShareHashtag hashtag = new ShareHashtag.Builder()
                .setHashtag("#Foodie")
                .build();
        ShareDialog shareDialog = new ShareDialog(activity);
        if (item.isVideo()) {
            ShareVideo shareVideo =  new ShareVideo.Builder()
                    .setLocalUrl(item.uri)
                    .build();
            ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .setShareHashtag(hashtag)
                    .build();
            // After this check, video content is shown with the dialog's default mode, while
            // photos below pass AUTOMATIC explicitly.
            if(shareDialog.canShow(shareVideoContent,
                    ShareDialog.Mode.AUTOMATIC)) {
                shareDialog.show(shareVideoContent);
            }
        } else {
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setImageUrl(item.uri)
                    .build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .setShareHashtag(hashtag)
                    .build();
            // Only the photo path asks the dialog to fail on invalid content data.
            shareDialog.setShouldFailOnDataError(true);
            if(shareDialog.canShow(sharePhotoContent,
                    ShareDialog.Mode.AUTOMATIC)) {
                shareDialog.show(sharePhotoContent,
                        ShareDialog.Mode.AUTOMATIC);
            }
        }
    }
}
