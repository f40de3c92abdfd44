package listener;

/** Called back when a background job is done. */
public interface BackListener {
    void back(String result);
}
