/*
 * Pushes each opacityThreshold emission, which must be a Float, into the filter's blurOpacity
 * uniform.
 */
package unnamed;

final class OpacityObserver implements Callback {
  final BlurCompositeFilter filter;

  OpacityObserver(BlurCompositeFilter filter) {
    this.filter = filter;
  }

  @Override public final void call(Object value) {
    Float named = (Float) value;
    filter.setFloat(filter.blurOpacityLocation, named);
  }
}
