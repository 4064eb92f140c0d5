package unnamed;

/**
 * Narrows clone and apply to return this subclass, so chained option calls keep its type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (GlideRequestOptions) super.nO();
    }

    @Override
    public final RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    public final GlideRequestOptions applyOptions(RequestOptions baseOptions) {
        return (GlideRequestOptions) super.apply(baseOptions);
    }
}
