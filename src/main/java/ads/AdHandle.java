package ads;

/**
 * A loaded or loading ad placement; the screen releases it when it goes away, after which it reports nothing.
 */
public interface AdHandle {
    void release();

    default void destroy() {
        release();
    }
}
