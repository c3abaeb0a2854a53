package tasks;

/**
 * Work run by {@link AppState#runWithProgress} off the UI thread.
 */
public interface Job {
    void run(AppState state);
}
