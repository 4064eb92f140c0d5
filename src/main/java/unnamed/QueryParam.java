/*
 * Immutable pair whose fields are set once in the constructor; nothing here rejects a null name or
 * value.
 */
package unnamed;

/**
 * One query parameter; SimpleHttpClient encodes the value only.
 */
public final class QueryParam {
    private final String name;
    private final String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}
