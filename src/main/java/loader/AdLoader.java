package loader;

import android.content.Context;
import android.os.Handler;

/**
 * One ad network's loader for one placement. It reports to the manager's handler: {@link #LOADED} with the ad as
 * obj, {@link #FAILED} (the manager tries the next network) and {@link #CLOSED}.
 */
public abstract class AdLoader {
    public static final int LOADED = 1001;
    public static final int FAILED = 1002;
    public static final int CLOSED = 1003;

    private final Handler handler;

    protected AdLoader(Handler handler) {
        this.handler = handler;
    }

    public abstract void load(Context context);

    protected void notifyLoaded(Object ad) {
        handler.obtainMessage(LOADED, ad).sendToTarget();
    }

    protected void notifyFailed() {
        handler.sendEmptyMessage(FAILED);
    }

    protected void notifyClosed() {
        handler.sendEmptyMessage(CLOSED);
    }
}
