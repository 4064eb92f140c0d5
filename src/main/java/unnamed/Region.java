/*
 * The two regions a build can target: global or China.
 */
package unnamed;

public enum Region {
    CHINA,
    GLOBAL,
}
