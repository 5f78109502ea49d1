package callback;

/**
 * Reports the outcome of an operation (network call, dialog button, background task) to its caller.
 * The result is whatever the operation hands back: a Boolean, a response body, an error String...
 */
public interface ResultCallback2 {

    void onResult(Object result);
}
