/*
 * Two service kinds with no data of their own; callers branch on them.
 */
package unnamed;

/**
 * LINE uses the first-party hosts, LINE3RD the third-party ones.
 */
public enum ServiceType {
	LINE,
	LINE3RD
}
