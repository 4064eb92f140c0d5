/*
 * Timer task that disconnects its ThriftConnector when it fires. The shared closed flag lets the
 * disconnect run only once per flag reset, and any error is only logged.
 */
package unnamed;

import android.util.Log;

import java.util.TimerTask;

final class CloseTimerTask extends TimerTask {

	final ThriftConnector connector;

	CloseTimerTask(ThriftConnector connector) {
		this.connector = connector;
	}

	@Override
	public final void run() {
		try {
			if (this.connector.closed.compareAndSet(false, true))
				this.connector.disconnect();
		} catch (Exception e) {
			Log.e("[NELO2] ThriftConnector",
					new StringBuilder("[ThriftConnector] Close thrift transport error occur : ").append(e.getMessage())
							.toString());
		}
	}
}
