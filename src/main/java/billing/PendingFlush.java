package billing;

import java.util.ArrayList;

/**
 * Runs the work that waited in a queue for the store's connection, in the order it came.
 */
public final class PendingFlush implements Runnable {
    public final PendingQueue queue;

    public PendingFlush(PendingQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        ArrayList<Runnable> waiting = new ArrayList<>(queue.pending);
        queue.pending.clear();
        for (Runnable work : waiting) {
            work.run();
        }
    }
}
