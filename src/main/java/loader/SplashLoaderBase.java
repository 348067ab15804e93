package loader;

import android.content.Context;
import android.os.Handler;

import callback.SplashAdCallback;

/**
 * A splash network's loader: the same reports as {@link AdLoader}, and the load also gets the splash callback so the
 * adapter can hand its close listener to it.
 */
public abstract class SplashLoaderBase extends AdLoader {

    protected SplashLoaderBase(Handler handler) {
        super(handler);
    }

    public abstract void load(Context context, SplashAdCallback callback);

    @Override
    public void load(Context context) {
        load(context, null);
    }
}
