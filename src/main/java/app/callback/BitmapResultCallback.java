package app.callback;

/**
 * The presenters' name for callback.BitmapResultCallback; one type, so a presenter's callback
 * goes straight into the models.
 */
public interface BitmapResultCallback extends callback.BitmapResultCallback {
}
