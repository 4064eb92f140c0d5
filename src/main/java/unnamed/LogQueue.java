/*
 * A synchronized FIFO of pending events capped at 2000 entries. offer drops the oldest entry when
 * the queue is full and wakes any waiting takers, while take blocks until an event is available.
 */
package unnamed;

import android.util.Log;

import java.util.LinkedList;

final class LogQueue {

    private static int MAX_SIZE = 2000;


    private LinkedList<NeloEvent> queue = null;

    private boolean debug = false;

    public LogQueue() {
        queue = new LinkedList<>();
    }


    public void reset() {
    }


    public synchronized boolean offer(final NeloEvent event) {
        final int curSize = queue.size();
        new StringBuilder("[LogQueue] put : current / max > ").append(curSize).append(" / ").append(MAX_SIZE);

        // The oldest entry is dropped before the null check, so offering null into a full queue
        // still discards one entry and returns false.
        if(curSize >= MAX_SIZE) {
            queue.poll();
        }

        if(event == null) {
            return false;
        }

        queue.offer(event);

        notifyAll();

        return true;
    }

    public synchronized NeloEvent take() {


        NeloEvent result = queue.poll();
        // Loops because a wakeup does not guarantee an element is there; an interrupt is logged
        // and the wait resumes.
        while ( result == null ) {

            try {
                wait();

                result = queue.poll();
            } catch (InterruptedException e) {
                Log.e("[NELO2-LGOCAT] LogQue", "[LogQueue] get InterruptedException occured : " + e);
            }
        }

        return result;
    }

    public synchronized int size() {
        return queue == null ? -1 : queue.size();
    }

}
