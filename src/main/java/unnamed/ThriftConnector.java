/*
 * Opens a framed, binary-protocol Thrift connection when constructed and sends one event per
 * sendEvent call. Each send converts the event's fields to byte buffers and waits for the server's
 * acknowledgement code. close does not close the connection at once: it schedules a CloseTimerTask
 * on a daemon timer after timeoutMillis, so the connection stays usable until then. disconnect
 * closes the transport and cancels the timer. The closed flag is shared with CloseTimerTask so
 * that the delayed disconnect runs only once.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public final class ThriftConnector implements Transport{
	TSocket socket = null;
	TTransport transport = null;
	TBinaryProtocol protocol = null;
	AckedAppendService.AckedAppendClient client = null;
	/**
	 * CloseTimerTask sets this to true just before it disconnects, and close stops scheduling once
	 * it is true.
	 */
	AtomicBoolean closed = new AtomicBoolean(false);
	private boolean debug = false;
	private Timer timer = null;
	private TimerTask closeTask = null;
	/**
	 * Delay before a scheduled close, capped at maxTimeoutMillis. Example: 300000 is stored as
	 * 180000, while 10000 is kept.
	 */
	private int timeoutMillis = 30 * 1000;
	private int maxTimeoutMillis = 180 * 1000;

	/**
	 * transport.open() can throw, and then the constructor fails before the timer exists.
	 */
	public ThriftConnector(String serverUrl, int port, int timeoutMillis, boolean debug) throws Exception {
		this.debug = debug;

		new StringBuilder("[ThriftConnector] host : ").append(serverUrl).append(" / port : ").append(port).toString();

		// The socket uses the timeout argument as given, not the capped close delay.
		socket = new TSocket(serverUrl, port, timeoutMillis);
		transport = new TFramedTransport(socket);
		protocol = new TBinaryProtocol(transport);
		client = new AckedAppendService.AckedAppendClient(protocol);
		transport.open();

		// A daemon timer, so a pending close does not keep the JVM alive.
		timer = new Timer(true);
		closed.set(false);
		if (timeoutMillis > maxTimeoutMillis)
			this.timeoutMillis = maxTimeoutMillis;
		else {
			this.timeoutMillis = timeoutMillis;
		}
	}

	/**
	 * Encodes with the platform default charset. Any failure, such as a null string, is logged and
	 * gives null.
	 */
	private static ByteBuffer toByteBuffer(String str) {
		ByteBuffer value = null;
		try {
			value = ByteBuffer.wrap(str.getBytes());
		} catch (Exception e) {
			Log.w("[NELO2] ThriftConnector", "[toByteBuffer] error occur : " + e);
		}
		return value;
	}

	@Override
	public final void sendEvent(NeloEvent logData, boolean method) throws TTransportException {
		try {
			AppendEvent neloLog = new AppendEvent();
			neloLog.projectName = logData.getProjectName();
			neloLog.projectVersion = logData.getProjectVersion();
			neloLog.host = logData.getHost();
			neloLog.logSource = logData.getLogSource();
			neloLog.logType = logData.getLogType();

			byte[] bodyArray = logData.getBody().getBytes();
			neloLog.body = bodyArray == null ? null : ByteBuffer.wrap(bodyArray);
			neloLog.setSendTime(logData.getSendTime());
			// Entries with empty keys are skipped and empty values become "-". The fields map is
			// created only when the first usable entry appears.
			for (Map.Entry<String, String> entry : logData.getCustomFields().entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();

				if (!TextUtils.isEmpty(key)) {
					if (TextUtils.isEmpty(value)) {
						value = "-";
					}

					if (TextUtils.isEmpty(value)) {
						value = null;
					}

					ByteBuffer byteValue = toByteBuffer(value);
					if (neloLog.fields == null) {
						neloLog.fields = new HashMap<String, ByteBuffer>();
					}
					neloLog.fields.put(key, byteValue);
				}
			}

			AckedAppendService.AckedAppendClient client = this.client;
			// The request is written first and the acknowledgement read next, on the same client.
			client.ackedAppend(neloLog);
			ResultCode result = client.receiveAckedAppend();
			// DENY and any other non-OK code both throw, which lands in the TTransportException
			// handler below.
			if (result != ResultCode.OK) {
				if (result == ResultCode.DENY) {
					if (!method) {
						Log.e("[NELO2] ThriftConnector", new StringBuilder("[ThriftConnector] sendMessage (")
								.append(System.currentTimeMillis()).append(") send failed..  Deny message : ")
								.append(result.toString()).toString());
					}
					throw new TTransportException("[ThriftConnector] sendMessage Send failed..   throw TTransportException : Deny Message ");
				}
				if (!method) {
					Log.e("[NELO2] ThriftConnector", new StringBuilder("[ThriftConnector] sendMessage (")
							.append(System.currentTimeMillis()).append(") send failed..  Error occur : ")
							.append(result.toString()).toString());
				}
				throw new TTransportException("[ThriftConnector] sendMessage Send failed..   throw TTransportException : Error occur");
			}

			new StringBuilder("[ThriftConnector] sendMessage (").append(System.currentTimeMillis())
					.append(") send succeed..").toString();
		} catch (TTransportException e) {
			if (!method) {
				Log.e("[NELO2] ThriftConnector", new StringBuilder("[ThriftConnector] sendMessage (")
						.append(System.currentTimeMillis()).append(") send failed..")
						.append("   TTransportException").append(" : ")
						.append(e.getMessage()).toString());
			}

			if (this.client != null) {
				this.client = null;
			}
			if (this.protocol != null) {
				this.protocol = null;
			}
			if (this.transport != null) {
				this.transport.close();
				this.transport = null;
			}
			throw new TTransportException(
					new StringBuilder("[ThriftConnector] sendMessage Send failed..   throw TTransportException : ")
							.append(e.getMessage()).toString());
		} catch (Exception e) {
			Log.e("[NELO2] ThriftConnector", new StringBuilder("[ThriftConnector] sendMessage (")
					.append(System.currentTimeMillis()).append(") send failed..")
					.append("   Exception").append(" : ")
					.append(e.toString()).append(" / message : ").append(e.getMessage()).toString());
		}
	}

	@Override
	public final synchronized void disconnect() {
		if (this.transport != null) {
			this.transport.close();
			this.transport = null;
		}
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	@Override
	public final synchronized boolean isOpen() {
		return (this.transport != null) && (transport.isOpen());
	}

	@Override
	public final synchronized void close() {
		try {
			if ((this.closed.get()) || (this.timer == null)) {
				new StringBuilder("[ThriftConnector] close (").append(System.currentTimeMillis())
						.append(") called close  : already Closed").toString();
			} else {
				new StringBuilder("[ThriftConnector] close (").append(System.currentTimeMillis())
						.append(") called close").toString();
				if (this.closeTask != null) {
					this.closeTask.cancel();
					this.closeTask = null;
				}

				// the transport is closed only after the delay, so it can be reused meanwhile
				this.closeTask = new CloseTimerTask(this);
				this.timer.schedule(this.closeTask, this.timeoutMillis);
			}
		} catch (Exception e) {
			Log.e("[NELO2] ThriftConnector",
					new StringBuilder("[ThriftConnector] close occur error : ").append(e.toString())
							.append(" / ").append(e.getMessage()).toString());
			Log.e("[NELO2] ThriftConnector", "[ThriftConnector] force close transport");
			disconnect();
		}
	}
}
