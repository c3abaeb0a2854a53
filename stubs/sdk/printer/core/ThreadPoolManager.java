// Stand-in for the Gprinter SDK demo's thread pool (sdk.printer.core.ThreadPoolManager; vendor demo code, not
// served by any registry). Only the members the app calls.
package sdk.printer.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    private static ThreadPoolManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    /** Runs task on a pool thread. */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
