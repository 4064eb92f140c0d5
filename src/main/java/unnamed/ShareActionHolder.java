/*
 * Holds one shared ShareHandlerFactory, created when this class is initialized.
 */
package unnamed;

public abstract class ShareActionHolder {

    public static ShareHandlerFactory instance = new ShareHandlerFactory();
}
