package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Billing work that needs the connection to the store. Once the queue is ready (connected) work is
 * posted to the main thread; before that it waits here until a PendingFlush runs it.
 */
public class PendingQueue {
    public boolean ready;
    public final ArrayList<Runnable> pending = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable work) {
        if (ready) {
            handler.post(work);
        } else {
            pending.add(work);
        }
    }
}
