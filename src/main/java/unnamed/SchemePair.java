/*
 * Mutable holder; toUrl rebuilds the link from its parts, so host a with query b gives lanScheme +
 * "://a?b", and a null query drops the question mark.
 */
package unnamed;

/**
 * A "LAN://host?query" link split into its command host and its query.
 */
public final class SchemePair {
	public String host;
	public String query;

	public final String toUrl() {
		return LanLinkUtil.lanScheme + "://" + host + (query != null ? "?" + query : "");
	}

	@Override
	public final String toString() {
		return "SchemePair [host=" + host + ", query=" + query + "]";
	}
}
