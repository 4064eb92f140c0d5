/*
 * Shares a media item through the Facebook Messenger message dialog as a video or a single photo
 * built from the item's URI and tagged #Foodie. Unlike the feed share handler, it neither
 * initializes the SDK nor asks the dialog whether it can show the content first.
 */
package unnamed;

import android.app.Activity;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.MessageDialog;

public final class FacebookMessengerShareAction extends IntentShareHandler{

    @Override
    public final void share(Activity activity,
                            MediaItem item,
                            ShareApp app) {
        ShareHashtag hashtag = new ShareHashtag.Builder()
                .setHashtag("#Foodie")
                .build();
        // A video is passed as a local URL and a photo as an image URL; the ShareApp argument is
        // not used here.
        if (item.isVideo()) {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(item.uri)
                    .build();
            ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .setShareHashtag(hashtag)
                    .build();
            new MessageDialog(activity).show(shareVideoContent);
        } else {
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setImageUrl(item.uri)
                    .build();
            SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .setShareHashtag(hashtag)
                    .build();
            new MessageDialog(activity).show(sharePhotoContent);
        }
    }
}
