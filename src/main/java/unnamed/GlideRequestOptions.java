/*
 * Request options subclass whose apply and clone return GlideRequestOptions, so merged options
 * keep this type.
 */
package unnamed;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public final RequestOptions apply(BaseRequestOptions<?> options) {
        // Delegates to applyOptions, which casts the result of the parent's apply back to this
        // type.
        return applyOptions(options);
    }

    public final GlideRequestOptions applyOptions(BaseRequestOptions<?> baseOptions) {
        return (GlideRequestOptions) super.apply(baseOptions);
    }
}
