package unnamed;

/**
 * AppLinkListener
 * 
 */
public interface AppLinkListener {
	/**
	 * Called when an app link is received
	 * 
	 * @param url
	 *            app link
	 */
	void onAppLink(String url);
}
