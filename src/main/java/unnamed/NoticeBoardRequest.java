/*
 * Builds query parameters for a notice-board fetch of one category, adding the local notice
 * revision, a stored per-category timestamp and a new-mark term to the base parameters; setRequest
 * must run first.
 */
package unnamed;

import java.util.ArrayList;

public final class NoticeBoardRequest<UnifiedNoticesData> extends ApiFetcher<UnifiedNoticesData> {
    private String category;
    private ArrayList<String> extraKeys;

    public final void setRequest(String str, ArrayList<String> arrayList) {
        this.category = str;
        this.extraKeys = arrayList;
    }

    @Override
    protected final void configureParams(ParamList paramList) {
        super.configureParams(paramList);
        paramList.addParam("notificationLocalRv", "" + NotificationManager.getLastRevision());
        long j = LineNoticePrefs.getLong2("board_request_timestamp_" + this.category, 0L);
        // 0 is the stored default, meaning no timestamp saved, so the parameter is left out.
        if (j != 0) {
            paramList.addParam("noticeTimestamp", "" + j);
        }
        int i = jp.quatenex.common.android.notice.board.NoticeBoard.find(this.category).newMarkTerm;
        if (i > 0) {
            paramList.addParam("noticeNewTerm", "" + i);
        }
        appendLgCategories(paramList, this.extraKeys);
    }
}
