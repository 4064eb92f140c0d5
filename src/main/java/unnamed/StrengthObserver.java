/*
 * Ignores the emitted value and resends both static settings to glowFilter, so a strength change
 * keeps the current blur radius.
 */
package unnamed;

final class StrengthObserver implements Callback {
  final BlurFilterGroup filterGroup;

  StrengthObserver(BlurFilterGroup filterGroup) {
    this.filterGroup = filterGroup;
  }

  @Override public final void call(Object value) {
    filterGroup.glowFilter.setParameters(BlurFilterGroup.blurRadiusScale.getValue(),
        BlurFilterGroup.strengthScale.getValue());
  }
}
