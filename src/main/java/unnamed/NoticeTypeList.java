/*
 * Holds the notice types to show, null meaning no type filter in filterNotifications;
 * addDefaultTypes creates the list when null and appends five fixed types on every call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NoticeTypeList {
    public List<NoticeTypeMapper> types = null;

    public final void addDefaultTypes() {
        if (this.types == null) {
            this.types = new ArrayList();
        }
        this.types.add(NoticeTypeMapper.update);
        this.types.add(NoticeTypeMapper.system);
        this.types.add(NoticeTypeMapper.forceupdate);
        this.types.add(NoticeTypeMapper.maintenance);
        this.types.add(NoticeTypeMapper.page);
    }
}
