/*
 * Ordered list of query parameters: addParam appends one pair, duplicates included, and
 * SimpleHttpClient emits the pairs in this order.
 */
package unnamed;

import java.util.ArrayList;

public final class ParamList extends ArrayList<QueryParam> {

    public ParamList() {
        super();
    }
    
    public ParamList(int capacity) {
        super(10);
    }

    public final void addParam(String key, String value) {
        add(new QueryParam(key, value));
    }
}
