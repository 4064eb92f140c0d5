/*
 * Decides which notices may be shown, checking status, open and close times shifted onto the
 * server clock, repeat intervals read from NotificationDatabase, startup state, and app or
 * platform version targets. filterNotices applies an optional caller filter and then
 * isAvailableShowing. filterTargets prunes a NoticeListResponse by version targets only.
 * isValidNotification is a looser check that ignores the open time, the interval and the startup
 * state. The two NoticeFilter classes narrow by immediacy or by allowed types, and updateShown
 * writes or deletes the database record that isValidInterval reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import jp.quatenex.common.android.notice.notification.StartupState;

public final class NoticeStore {
	private static LogcatLogger logger = new LogcatLogger("LAN-NotificationUtil");

	/**
	 * UNDER_CLOSE checks only that the close time has not passed; BETWEEN_OPEN_CLOSE also needs
	 * the open time to have arrived.
	 */
	public enum DateRangeMode { UNDER_CLOSE, BETWEEN_OPEN_CLOSE }
	public interface NoticeFilter {
		boolean accept(Notice notice);
	}
	
	/**
	 * Returns a new list and leaves the input list unchanged. A null or empty input gives an empty
	 * list, and a null filter passes every notice on to the availability checks.
	 */
	public static List<Notice> filterNotices(final List<Notice> notices, final NoticeFilter filter) {
		List<Notice> result = new ArrayList<Notice>();
		if (notices != null && notices.size() > 0) {
			for (Notice n : notices) {
				boolean isValidShowing = filter == null || filter.accept(n);
				if(isValidShowing) {
					isValidShowing = isAvailableShowing(n);
				}
				if(isValidShowing) {
					logger.debug("filterNoticeList add" + describe(n));
					result.add(n);
				}
			}
		}
		return result;
	}
	
	/**
	 * Removes null items, and items whose targets fail the strict version check, from
	 * res.notifications in place, then sets count to the remaining size. The same object is
	 * returned, and count is left unchanged when the list is null or empty.
	 */
	public static NoticeListResponse filterTargets(NoticeListResponse res) {
		if (res != null && res.notifications != null && res.notifications.size() > 0) {
			for (Iterator<NoticeItem> it = res.notifications.iterator(); it.hasNext();) {
				final NoticeItem n = it.next();
				boolean isValidShowing = false;
				if (n == null) {
					logger.debug("isAvailableShowing :  notice is filtered by null.");
				} else if (isAvailableTargets(n) == false) {
					logger.debug("isAvailableShowing filtered by version." + n.getTargets());
				} else {
					isValidShowing = true;
				}
				if(isValidShowing == false) {
					it.remove();
				}
	        }
			res.count = res.notifications.size();
		}
		return res;
	}

	public static final class ImmediatelyFilter implements NoticeFilter {
		@Override
		public final boolean accept(final Notice n) {
			boolean result = true;
			final NoticeTypeMapper type = NoticeTypeMapper.fromString(n.type);
			// Non-immediate notices are rejected unless they are maintenance notices or forced
			// updates, which always pass.
			if (n.isImmediately() == false && type != NoticeTypeMapper.maintenance && type != NoticeTypeMapper.forceupdate) {
				logger.debug("filtered by ImmediatelyFilter. id:" + n.getId() + " type:" + NoticeTypeMapper.fromString(n.type) + " title:" + n.getTitle());
				result = false;
			}
			return result;
		}
	}
	public static final class ShowingOptionFilter implements NoticeFilter {
		public List<NoticeTypeMapper> allowedTypes = null;
		public ShowingOptionFilter(List<NoticeTypeMapper> allowedTypes) {
			this.allowedTypes = allowedTypes;
		}
		@Override
		public final boolean accept(final Notice n) {
			boolean result = true;
			// A null allowedTypes list accepts every type.
			if(allowedTypes != null && !allowedTypes.contains(NoticeTypeMapper.fromString(n.type))) {
				logger.debug("filtered by ShowingOptionFilter. id:" + n.getId() + " type:" + NoticeTypeMapper.fromString(n.type) + " title:" + n.getTitle());
				result = false;
			}
			return result;
		}
	}
	
	/**
	 * Unlike isAvailableShowing, a notice that is not yet open still passes here, the repeat
	 * interval and startup state are not checked, and version targets use the non-strict rules.
	 */
	public static boolean isValidNotification(Notice n) {
		boolean result = false;
		if (n == null) {
			logger.debug("isValidNotification notice is filtered by null.");
		} else if (isOpened(n.getStatusType()) == false) {
			logger.debug("isValidNotification filtered by status."+describe(n)+" status:" + n.getStatusType());
		} else if (isInRange(n.getOpen(), n.getClose(), DateRangeMode.UNDER_CLOSE) == false) {
			logger.debug("isValidNotification filtered by close timestamp." + describe(n) + " open:" + n.getOpen() + " close:" + n.getClose());
		} else if (isAvailableVersion(n, false) == false) {
			logger.debug("isValidNotification filtered by version.:" + describe(n));
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 해당 메시지를 보여주어야 하는지 결정한다.
	 */
	private static boolean isAvailableShowing(final Notice n) {
		// Checks run in order and only the first failure is logged; null is tested first so that
		// the later checks can dereference n.
		boolean result = false;
		if (n == null) {
			logger.debug("isAvailableShowing :  notice is filtered by null.");
		} else if (isOpened(n.getStatusType()) == false) {
			logger.debug("isAvailableShowing filtered by opened status:"+describe(n));
		} else if (isInRange(n.getOpen(), n.getClose(), DateRangeMode.BETWEEN_OPEN_CLOSE) == false) {
			logger.debug("isAvailableShowing filtered by date." + describe(n));
		} else if (isValidInterval(n) == false) {
			logger.debug("isAvailableShowing filtered by Interval." + describe(n));
		} else if (isAvailableVersion(n, true) == false) {
			logger.debug("isAvailableShowing filtered by version."+describe(n));
		} else if (n.isImmediately() == false && n.isStartupOnly() != StartupState.isStartup()) {
			// startup-only notices pass only at startup, the others only outside of it
			logger.debug("isAvailableShowing filtered by startup only." + describe(n) );
		} else {
			result = true;
		}
		return result;
	}

	private static boolean isOpened(NoticeStatus status) {
		return (status == NoticeStatus.OPENED);
	}

	private static String describe(final Notice n) {
		final String desc = " id:" + n.getId() + " type:" + NoticeTypeMapper.fromString(n.type) + " title:" + n.getTitle();
		return desc;
	}

	public static boolean isInRange(final long nStartDate, final long nEndDate, final DateRangeMode mode) {
		boolean result = false;
		// Shifts the local clock onto server time by adding the server-minus-local offset.
		// Example: server 10,000, local 9,000 and now 50,000 give 51,000.
		final long nShowDate = NotificationManager.getServerTimestamp() - NotificationManager.getLocalTimestamp() + System.currentTimeMillis();
		// A time equal to the close time is still in range; only a later time fails.
		if (nShowDate > nEndDate) {
			logger.debug("filtered by close timestamp!!");
		} else if (mode == DateRangeMode.BETWEEN_OPEN_CLOSE && nShowDate < nStartDate) {
			// Nothing
		} else {
			result = true;
		}
		return result;
	}

    /**
     * True stores a record for the id with the current time; false deletes the record for that id.
     */
    final public static void updateShown(final long nId, final boolean aShown) {
        NotificationDatabase notificationDatabase = new NotificationDatabase(LineNoticeConfig.getContext());
        if(aShown) {
        	notificationDatabase.insertOrUpdate(nId, null, System.currentTimeMillis());
        } else {
			notificationDatabase.deleteNotification(nId);
			logger.debug("delete db data. noticeId -> " + nId);
		}
    }

	final private static boolean hasValidTargets(final Notice n, final boolean isStrict) {
		boolean result = true;
		// A null target list imposes no constraint; the first target that fails rejects the
		// notice.
		final List<NoticeTarget> targets = n.getTargets();
		if (targets != null) {
			for (NoticeTarget target : targets) {
				if (isTargetVersionValid(target, isStrict) == false) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Milliseconds in an hour, multiplied by a notice's interval in isValidInterval.
	 */
	public static long hourMillis = (long) (1000 * 3600);

	private static boolean isValidInterval(final Notice n) {
		boolean result = true;
		final long nNID = n.getId();
		// 반복 가능 메시지 처리
		if (n.isRepeat()) {
			final NotificationDatabase notificationDatabase = new NotificationDatabase(LineNoticeConfig.getContext());
			final NotificationDatabase.NotificationRecord noticeDb = notificationDatabase.selectNotification(nNID);
			if (noticeDb != null) {
				if (noticeDb.readTimestamp != 0) {
					// A repeat notice waits interval hours after its read time. Example: interval
					// 24 with readTimestamp R makes it showable from R + 86,400,000 ms. A zero
					// readTimestamp leaves the result true.
					result = System.currentTimeMillis() >= noticeDb.readTimestamp + (n.getInterval() * hourMillis);
				}
			} else {
				// A repeat notice with no database record is not shown.
				logger.debug("isValidInterval : not exist DB!, notification id -> " + nNID);
				result = false;
			}
		}
		return result;
	}

	private static boolean isAvailableVersion(final Notice n, final boolean isStrict) {
		final boolean result = hasValidTargets(n, isStrict);
		return result;
	}

	// v2
	private static boolean isAvailableTargets(final NoticeItem n) {
		boolean result = true;
		List<NoticeTarget> targets = n.getTargets();
		if (targets != null) {
			for (NoticeTarget target : targets) {
				if (isTargetVersionValid(target, true) == false) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
	
	public static boolean isWhiteListed(Notice n) {
		boolean result = false;
		// Only maintenance notices can be white-listed, and only when the stored "white_list"
		// preference is true.
		if (NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.maintenance) {
			result = LineNoticePrefs.getBoolean2("white_list", false);
		} else {
			result = false;
		}
		return result;
	}

	private static boolean isTargetVersionValid(final NoticeTarget target, final boolean isStrict) {
		// r: -1 older than, 0 same as, 1 newer than the server version
		int r = -1;
		boolean res = true;
		if (target != null) {
			String nowVer = "";
			if (target.getTargetType() == VersionType.appVer) {
				nowVer = DeviceInfo2.getAppVer();
			} else {
				nowVer = DeviceInfo2.getPlatformVer();
			}
			String serverVer = target.getValue();

			// Compares the dot-separated integer parts of the device version and the target value,
			// after truncateVersion, stopping at the first part that differs.
			Scanner sc1 = new Scanner(VersionUtil.truncateVersion(nowVer, 3));
			Scanner sc2 = new Scanner(VersionUtil.truncateVersion(serverVer, 3));
			sc1.useDelimiter("\\.");
			sc2.useDelimiter("\\.");
			int i1, i2;
			boolean decided = false;
			while (sc1.hasNextInt() && sc2.hasNextInt()) {
				i1 = sc1.nextInt();
				i2 = sc2.nextInt();
				if (i1 < i2) {
					r = -1;
					decided = true;
					break;
				} else if (i1 > i2) {
					r = 1;
					decided = true;
					break;
				}
			}
			// When all shared parts are equal, the longer side decides. A non-zero extra device
			// part gives 1, a non-zero extra target part keeps -1, and anything else gives 0.
			// Examples: 2.1 against 2.1.0 gives 0, 2.1.5 against 2.1 gives 1, and 2.1 against
			// 2.1.3 stays -1.
			if (!decided) {
				if (sc1.hasNextInt() && sc1.nextInt() != 0) {
					r = 1;
				} else if (!sc2.hasNextInt() || sc2.nextInt() == 0) {
					r = 0;
				}
			}

			// "le" fails only when the device is newer. "eq" passes on an equal version, and in
			// non-strict mode also on an older device. "ge" always passes in non-strict mode, and
			// in strict mode needs the device to be at least the target. Any other condition, or a
			// null target, passes.
			if (target.getCondition().equalsIgnoreCase("le")) {
				if (r > 0) {
					res = false;
					logger.debug("filtered by " + target.getTargetType() + " version! " + nowVer + " le " + serverVer);
				}
			} else if (target.getCondition().equalsIgnoreCase("eq")) {
				if ((isStrict == false && r < 0) || r == 0) {
					res = true;
				} else {
					res = false;
					logger.debug("filtered by " + target.getTargetType() + " version! " + nowVer + " eq " + serverVer);
				}
			} else if (target.getCondition().equalsIgnoreCase("ge")) {
				if (isStrict == false || r >= 0) {
					res = true;
				} else {
					res = false;
					logger.debug("filtered by " + target.getTargetType() + " version! " + nowVer + " ge " + serverVer);
				}
			}
		}
		return res;
	}
}
