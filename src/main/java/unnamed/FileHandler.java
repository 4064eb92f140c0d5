/*
 * Persists NeloEvents to a per-project, per-session file queue and moves them out again. The
 * constructor builds the file path from the project's log directory, project name and session id,
 * then opens a BoundedFileQueue with a NeloEventSerializer. The queue stays null if the project
 * isn't initialized; if opening throws, the queue is nulled and the partly created file is
 * deleted. saveEvent drains the shared in-memory LogQueue into the file, while checkExistingLog,
 * takeExistingLogs and clearLog drain the file back out by peeking and removing entries.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileHandler {

    /**
     * Null when construction was skipped or failed; the public methods other than toString check
     * for this and then warn, return -1 or an empty result, or do nothing.
     */
    private BoundedFileQueue<NeloEvent> queue = null;

    private final boolean debug;

    @SuppressWarnings("unchecked")
    public FileHandler(String projectName, boolean debug) {

        this.debug = debug;

        String fileName = null;

        try {
            if (NeloLog.isInitialized(projectName)) {
                String appName = projectName;

                String sessionId = NeloLog.getSessionId(projectName);
                // The session id falls back to "nelo2", giving a file named like
                // <project>_<session>.1_0.nelolog inside the project's log directory.
                sessionId = com.nhncorp.nelo2.android.util.StringUtils.defaultIfNull(sessionId, "nelo2");
                appName += "_" + sessionId;

                fileName = NeloLog.getLogDirectory(projectName) + File.separator
                        + com.nhncorp.nelo2.android.util.StringUtils.toFileName(appName) + ".1_0.nelolog";

                File f = new File(fileName);
                queue = new BoundedFileQueue<>(f, new NeloEventSerializer(this), debug);

                new StringBuilder("[FileHandler] queue Header : ").append(queue.getHeader());
            }

        } catch (Exception e) {
            Log.e("[NELO2]", "[FileHandler] init failed : " + e.toString() +
                    " / message : " + e.getMessage());

            queue = null;

            if(fileName != null) {
                try {
                    File f = new File(fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                } catch (Exception e2) {
                    Log.e("[NELO2]", "[FileHandler] init failed and failed to delete file : " + e2.getMessage());
                }
            }
        }
    }

    public int getMaxFileSize() {

        // -1 signals that there is no queue.
        return queue != null ? queue.getMaxFileSize() : -1;
    }


    public void setMaxFileSize(final int maxFileSize) {

        if (queue != null) {
            new StringBuilder("[FileHandler] setMaxFileSize : ").append(maxFileSize);
            queue.setMaxFileSize(maxFileSize);
        }
    }

    public void saveEvent(final NeloEvent event) {

        try {
            if (queue == null) {
                Log.w("[NELO2]", "[FileHandler] saveNeloEventToDevice neloFileQueue is not initialized");
            } else {

                // A null event is not stored here.
                if (event != null) {
                    queue.add(event);
                }

                // Moves each pending in-memory event whose name matches this event's name,
                // ignoring case, into the file. Other events are set aside, and the loop stops
                // once the LogQueue reports size 0.
                final LogQueue logQueue = NeloLog.getFileManager();

                new StringBuilder("[saveNeloEventToDevice] Log queue : ").append(logQueue.size());
                final List<NeloEvent> events = new ArrayList<>();
                while (logQueue.size() != 0) {
                    final NeloEvent neloEvent = logQueue.take();
                    if (!event.getEventName().equalsIgnoreCase(neloEvent.getEventName())) {
                        events.add(neloEvent);
                        continue;
                    }
                    queue.add(neloEvent);
                }

                // 다른 이벤트명을 가진 경우에는 다시 Log Queue에 입력한다.
                for (NeloEvent neloEvent : events) {
                    logQueue.offer(neloEvent);
                }

                new StringBuilder("[saveNeloEventToDevice] File queue : ").append(queue.size())
                        .append(" / FileSize : ").append(queue != null ? queue.getFileSize() : 0)
                        .append(" / MaxFileSize : ").append(getMaxFileSize());
            }
        } catch (TransportException te) {
            Log.e("[NELO2]", "[FileHandler] saveNeloEventToDevice error occur : " + te.toString());
        }
    }

    public int checkExistingLog() {

        // Returns the number of stored events at the time of the call, or -1 when the queue is
        // missing or empty; the transfer itself runs later on a background thread.
        int queueSize = -1;

        if (queue == null || queue.size() <= 0) {
            Log.w("[NELO2]", "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
        } else {
            queueSize = queue.size();

            new CheckExistingLogTask().execute(queue);
        }

        return queueSize;
    }


    /**
     * Background task that replays stored events into the shared LogQueue, removing each file
     * entry after it is peeked; entries that read back as null are removed without being
     * forwarded. It returns the count it started with, or -1 when given other than one argument or
     * when an exception escapes.
     */
    @SuppressWarnings("unchecked")
    public final class CheckExistingLogTask extends AsyncTask<BoundedFileQueue<NeloEvent>, Integer, Integer> {

        @Override
        protected Integer doInBackground(BoundedFileQueue<NeloEvent>... params) {
            try {
                if (params.length != 1) {
                    return -1;
                }

                BoundedFileQueue<NeloEvent> neloFileQueue = params[0];
                final int FileQueueSize = neloFileQueue.size();
                new StringBuilder("[FileHandler] checkExistingLog Queue Size : ").append(FileQueueSize);


                // Runs a fixed number of times, counted before starting; a TransportException on
                // one entry is logged and the loop goes on to the next.
                for (int i = 0; i < FileQueueSize; i++) {
                    try {
                        final NeloEvent event = queue.peek();
                        if (event != null) {
                            final LogQueue logQueue = NeloLog.getFileManager();
                            logQueue.offer(event);
                            queue.remove();
                        } else {
                            queue.remove();
                        }
                    } catch (TransportException te) {
                        Log.e("[NELO2]", "[FileHandler] checkExistingLog error occur : " + te.toString());
                    }
                }


                return FileQueueSize;
            } catch (Exception e) {
                Log.e("[NELO2]", "[NeloLog] FileCheckLogExistAsyncTask : check exist log > " + e.getMessage());
            }

            return -1;
        }
    }

    /**
     * The same drain as the task, but synchronous, and it returns the events in queue order; when
     * nothing is stored it returns an immutable empty list.
     */
    public List<NeloEvent> takeExistingLogs() {

        List<NeloEvent> events = Collections.emptyList();

        if (queue == null || queue.size() <= 0) {
            Log.w("[NELO2]", "[FileHandler] checkExistingLog neloFileQueue is not initialized or empty");
        } else {
            final int FileQueueSize = queue.size();
            events = new ArrayList<NeloEvent>();

            new StringBuilder("[FileHandler] checkExistingLog Queue Size : ").append(FileQueueSize);

            for (int i = 0; i < FileQueueSize; i++) {
                try {
                    final NeloEvent event = queue.peek();
                    if (event != null) {
                        events.add(event);
                        queue.remove();
                    } else {
                        queue.remove();
                    }
                } catch (TransportException te) {
                    Log.e("[NELO2]", "[FileHandler] checkExistingLog error occur : " + te.toString());
                }
            }
        }

        return events;
    }


    /**
     * Discards the stored entries by peeking and removing as many times as the count present at
     * the start.
     */
    public void clearLog() {
        if (queue == null || queue.size() <= 0) {
            Log.w("[NELO2]", "[FileHandler] clearLog neloFileQueue is not initialized or empty");
            return;
        }

        final int FileQueueSize = queue.size();
        new StringBuilder("[FileHandler] clearLog Queue Size : Before ").append(FileQueueSize);

        for (int i = 0; i < FileQueueSize; i++) {
            try {
                queue.peek();
                queue.remove();
            } catch (TransportException te) {
                Log.e("[NELO2]", "[FileHandler] checkExistingLog error occur : " + te.toString());
            }
        }

        new StringBuilder("[FileHandler] clearLog Queue Size : After ").append(queue.size());
    }

    @Override
    public String toString() {
        return "FileHandler{" +
                "neloFileQueue=" + queue +
                '}';
    }
}
