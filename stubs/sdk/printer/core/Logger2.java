// Stand-in for the Gprinter SDK demo's named thread factory (sdk.printer.core.Logger2; vendor demo code, not
// served by any registry). Only the members the app calls.
package sdk.printer.core;

import java.util.concurrent.atomic.AtomicInteger;

public class Logger2 {

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public Logger2(String name) {
        this.name = name;
    }

    /** A thread named "&lt;name&gt;-&lt;n&gt;" that runs task. */
    public Thread newThread(Runnable task) {
        return new Thread(task, name + "-" + count.incrementAndGet());
    }
}
