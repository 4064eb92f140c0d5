/*
 * Version target kinds; fromString needs an exact-case name and returns undefined for null or any
 * other text.
 */
package unnamed;

public enum VersionType {
	platformVer,
    appVer,
    undefined;
	
	public static VersionType fromString(String name) {
		VersionType found = undefined;
		try {
			found = VersionType.valueOf(name);
		} catch (Exception e) {
			found = undefined;
		}
		return found;
	}
}
