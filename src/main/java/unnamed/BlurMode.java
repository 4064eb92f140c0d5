package unnamed;

/**
 * Out-of-focus blur: none, a sharp circle, or a sharp band. The ordinal is what FilterSettings
 * stores.
 */
public enum BlurMode {
    OFF, CIRCLE, LINEAR
}
