package listener;

/**
 * Receives the body of a server reply, or null when the request failed.
 */
public interface BackListener {
    void back(String data);
}
