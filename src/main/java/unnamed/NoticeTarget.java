/*
 * One version condition of a notice: the raw type text, a comparison condition, and the version
 * string compared against the device. getTargetType converts the stored text on each call, so
 * unknown text reads back as undefined.
 */
package unnamed;

public final class NoticeTarget {
	private String type; // appVer or platformVer
	private String condition; // ge, le, eq
	private String value; // version string
	public final VersionType getTargetType() { return VersionType.fromString(type); }
	public final void setType(String type) { this.type = type; }
	public final String getCondition() { return condition; }
	public final void setCondition(String condition) { this.condition = condition; }
	public final String getValue() { return value; }
	public final void setValue(String value) { this.value = value; }
	
	@Override
	public final String toString() { return  "[type : " + type + ", condition : " + condition + ", value : " + value + "]"; }
}
