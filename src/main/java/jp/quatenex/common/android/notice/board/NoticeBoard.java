/*
 * Keeps a category-keyed registry of board settings and starts the board screen with a category,
 * an open type and an optional document id. Access to the registry is synchronized on the class,
 * so registration and lookup may come from any thread.
 */
package jp.quatenex.common.android.notice.board;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import unnamed.BoardInfo;
import unnamed.LineNoticeConfig;

/**
 * Registered boards by category, and the entry that opens a board or one of its documents in
 * NoticeBoardActivity.
 */
public final class NoticeBoard {
	private static final HashMap<String, BoardInfo> boards = new HashMap<String, BoardInfo>();
	/**
	 * Volatile, so a value set from any thread is seen by later readers.
	 */
	private static volatile long newCountCacheSeconds = 60;

	/**
	 * A later registration of the same category replaces the earlier one.
	 */
	public static synchronized void register(BoardInfo boardInfo) {
		boards.put(boardInfo.category, boardInfo);
	}

	/**
	 * null when the category was never registered.
	 */
	public static synchronized BoardInfo find(String category) {
		return boards.get(category);
	}

	public static void setNewCountCacheSeconds(long seconds) {
		newCountCacheSeconds = seconds;
	}

	public static void openBoard(String category) {
		start(category, 0, null);
	}

	public static void openTopic(String category, String documentId) {
		start(category, 1, documentId);
	}

	/**
	 * openType 0 opens the board and 1 opens one document; the board case sends a null documentId.
	 * The new-task flag is what lets startActivity run from a context that is not an activity.
	 */
	private static void start(String category, int openType, String documentId) {
		Context context = LineNoticeConfig.getContext();
		Intent intent = new Intent(context, NoticeBoardActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("openType", openType);
		intent.putExtra("documentId", documentId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
