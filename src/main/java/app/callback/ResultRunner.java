package app.callback;

/**
 * Runs a task and returns its result.
 */
public interface ResultRunner {

    /**
     * Work whose return value execute hands back to the caller unchanged.
     */
    interface ResultTask<T> {

        T run();

    }

    <T> T execute(ResultTask<T> task);

}
