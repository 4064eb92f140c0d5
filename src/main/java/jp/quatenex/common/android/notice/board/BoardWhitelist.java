/*
 * Collects the hosts of the document, help and terms page URLs, parsing them again on every call.
 */
package jp.quatenex.common.android.notice.board;

import android.net.Uri;

import unnamed.NoticeUrls;

/**
 * Hosts that may receive the user-info cookie: those of the board pages themselves.
 */
public final class BoardWhitelist {
	public static String[] getHosts() {
		// An entry is null for a URL that has no host part.
		return new String[] {
				Uri.parse(NoticeUrls.getDocumentUrl("")).getHost(),
				Uri.parse(NoticeUrls.getHelpUrl(false)).getHost(),
				Uri.parse(NoticeUrls.getTermsUrl("")).getHost()
		};
	}
}
