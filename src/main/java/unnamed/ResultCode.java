/*
 * Maps each code to the fixed i32 sent on the wire, and findByValue maps an i32 back to its code.
 */
package unnamed;

import org.apache.thrift.TEnum;

/**
 * Answer of the log server to ackedAppend, sent as an i32.
 */
public enum ResultCode implements TEnum {
    OK(0), DENY(1);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Null for a value this client doesn't know.
     */
    public static ResultCode findByValue(int value) {
        // Linear scan over the constants: 1 gives DENY and 2 gives null, so callers must check for
        // null.
        for (ResultCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return null;
    }
}
