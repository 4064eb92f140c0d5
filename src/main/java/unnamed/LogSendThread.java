/*
 * An endless worker that pulls events from a LogQueue and sends each through the writer NeloLog
 * returns for that event's name. When the queue is empty it sleeps for one second rather than
 * blocking in take, and exceptions from sending or from the loop are logged so the thread keeps
 * running.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

final class LogSendThread extends Thread {

    private LogQueue queue = null;

    private boolean debug = false;


    public LogSendThread(final LogQueue queue) {
        this.queue = queue;
    }

    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    @Override
    public void run() {

        while (true) {
            try {
                NeloEvent log = null;

                if(queue.size() > 0) {
                    log = queue.take();
                } else {
                    SystemClock.sleep(1000);
                }

                if(log != null) {
                    try {
                       NeloLog.getLogWriter(log.getEventName()).sendNeloEvent(log);
                    } catch (Exception e) {
                        Log.e("[NELO2]", "[LogSendThread] transport.sendThriftEvent(log) error occur : " + e);
                    }
                }

            } catch (Exception tor) {
                Log.e("[NELO2]", "[LogSendThread] run() error occur : " + tor);
            }
        }
    }
}
