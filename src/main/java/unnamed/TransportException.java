/*
 * Checked exception for event and transport errors; one constructor also stores a detail string.
 */
package unnamed;

public final class TransportException extends Exception {
	String detail;

	public TransportException(String detail, String s) {
		super(s);
		this.detail = detail;
	}

	public TransportException(String s) {
		super(s);
	}
}
