/*
 * Typed Glide request builder whose apply and clone return this subclass, so chained calls keep
 * its type. Download-only requests are built as a File-typed copy of this builder with Glide's
 * download-only options applied.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public final GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public final RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return applyRequestOptions(options);
    }

    @Override
    protected final RequestBuilder getDownloadOnlyRequest() {
        // Copies this builder's settings into a File builder, then applies DOWNLOAD_ONLY_OPTIONS
        // through the path that returns the subclass.
        return new GlideRequestBuilder<>(File.class, this).applyRequestOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    private GlideRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private; GlideRequestManager.as creates instances through this constructor.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    private GlideRequestBuilder<TranscodeType> applyRequestOptions(BaseRequestOptions<?> baseOptions) {
        return (GlideRequestBuilder) super.apply(baseOptions);
    }
}
