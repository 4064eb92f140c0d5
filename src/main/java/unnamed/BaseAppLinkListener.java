/*
 * Abstract base for app link listeners; it adds no members.
 */
package unnamed;

public abstract class BaseAppLinkListener implements AppLinkListener {
}
