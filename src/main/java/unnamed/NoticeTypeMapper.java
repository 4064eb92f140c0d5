/*
 * Notice kinds; fromString lower-cases with the default locale and returns undefined for null or
 * unknown names.
 */
package unnamed;

import java.util.Locale;

public enum NoticeTypeMapper {
	update,
	system,
	forceupdate,
	maintenance,
	page,
	@Deprecated
	banner,
	banner2,
	bannerlg,
	undefined;
	
	public static NoticeTypeMapper fromString(String name) {
		NoticeTypeMapper found = undefined;
		try {
			found = NoticeTypeMapper.valueOf(name.toLowerCase(Locale.getDefault()));
		} catch (Exception e) {
			found = undefined;
		}
		return found;
	}

}
