/*
 * Request manager that hands out GlideRequestBuilder instances and makes sure the default options
 * it stores are a GlideRequestOptions.
 */
package unnamed;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Each call builds a new builder bound to this manager's Glide instance and context.
        return new GlideRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected final void setRequestOptions(RequestOptions defaultOptions) {
        if (defaultOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(defaultOptions);
        } else {
            // Plain RequestOptions are copied onto a fresh GlideRequestOptions through
            // applyOptions before being stored.
            super.setRequestOptions(new GlideRequestOptions().applyOptions(defaultOptions));
        }
    }
}
