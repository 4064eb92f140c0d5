package unnamed;

public final class LineNoticeLog {

	/** Logger for LineNotice library */
	public static final LogcatLogger logger = new LogcatLogger("LAN");

}
