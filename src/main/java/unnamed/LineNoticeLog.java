package unnamed;

public final class LineNoticeLog {

	/** Logger for LineNotice library */
	public static final Logger2 logger = new Logger2("LAN");

}
