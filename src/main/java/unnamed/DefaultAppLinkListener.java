package unnamed;

/**
 * default applink listener, only logs
 * 
 */
final class DefaultAppLinkListener implements AppLinkListener {
	@Override
	public final void onAppLink(String url) {
		LineNoticeLog.logger.debug("onReceiveAppLink of module default listener");
	}
}
