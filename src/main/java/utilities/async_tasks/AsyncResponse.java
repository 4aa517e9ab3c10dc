package utilities.async_tasks;

/**
 * Callback of RemoteAsync: type is the request's tag, response the body the server sent.
 */
public interface AsyncResponse {
    void processFinish(String type, String response);
}
