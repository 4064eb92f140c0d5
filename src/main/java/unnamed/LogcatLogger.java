/*
 * Logs to logcat under one tag of at most 23 characters, checked in the constructor. Only the
 * error methods write, each gated by Log.isLoggable at ERROR for the tag. debug is gated by
 * LineNoticeConfig.isInitialized and info by isLoggable at INFO, and neither writes anything.
 * noopLogger is one shared instance.
 */
package unnamed;

import android.util.Log;

/**
 * logcat 에 로그를 기록하는 클래스.
 */
public final class LogcatLogger {

    /**
     * Its tag is only one character long, well within the 23-character limit.
     */
    public static final LogcatLogger noopLogger = new LogcatLogger("n");

    /** 태그 */
    protected final String tag;


    /**
     * 인자로 들어온 태그를 갖는 LogcatLogger 를 생성하고 반환한다.
     *
     * @param tag 태그
     * @throws NullPointerException     when tag is null
     * @throws IllegalArgumentException when tag's length is more than 23
     */
    public LogcatLogger(final String tag) throws NullPointerException, IllegalArgumentException {
        super();

        // expect throws NullPointerException

        if (23 < tag.length()) {
            // A tag of exactly 23 characters passes; one of 24 or more ends up here.
            throw new IllegalArgumentException("tag's length is over 23. : " + tag);
        }

        this.tag = tag;
    }

    /**
     * 디버그 메시지를 만들기만 하고 출력하지는 않는다.
     *
     * @param msg 내용
     */
    public final void debug(Object msg) {
        // Builds the text but writes nothing, so debug output never reaches logcat.
        if (LineNoticeConfig.isInitialized() && msg != null) {
            if (msg instanceof Throwable) {
                ((Throwable) msg).getMessage();
            } else {
                msg.toString();
            }
        }
    }

    /**
     * 에러 로그를 출력한다.
     *
     * @param msg 출력할 내용
     */
    public final void error(Object msg) {
        // Writes only when logging at ERROR level is enabled for this tag.
        if (Log.isLoggable(tag, Log.ERROR)) {
            // A null message is written as the literal text null.
            if (msg == null) {
                Log.e(tag, "null");
            } else if (msg instanceof Throwable) {
                final Throwable throwable = (Throwable) msg;
                // For a Throwable, both its message and its stack trace are written.
                Log.e(tag, throwable.getMessage(), throwable);
            } else {
                Log.e(tag, msg.toString());
            }
        }
    }

    /**
     * 에러 로그를 출력한다.
     *
     * @param msg 출력할 내용
     * @param tr  함께 기록할 예외
     */
    public final void error(Object msg, Throwable tr) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            // A null message becomes the text null, and tr's stack trace is written with it.
            Log.e(tag, msg == null ? "null" : msg.toString(), tr);
        }
    }

    /**
     * 인포 메시지를 만들기만 하고 출력하지는 않는다.
     *
     * @param msg 내용
     */
    public final void info(Object msg) {
        // Like debug, this builds the text but never writes it.
        if (Log.isLoggable(tag, Log.INFO) && msg != null) {
            if (msg instanceof Throwable) {
                ((Throwable) msg).getMessage();
            } else {
                msg.toString();
            }
        }
    }
}
