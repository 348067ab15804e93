/*
 * Passes each event to the superclass's i first, then also forwards five video events (progress,
 * finish, play, resume, pause) to ud(onTag, data); other tags reach only the superclass.
 */
package zenvivex.video;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ud.c_2;

public abstract class AbstractVideoView extends c_2 {
    public AbstractVideoView(Context context) {
        super(context);
    }

    @Override
    public void i(String onTag, String data) {
        super.i(onTag, data);
        switch (onTag) {
            case "onVideoProgress":
            case "onVideoFinish":
            case "onVideoPlay":
            case "onVideoResume":
            case "onVideoPause": {
                ud(onTag, data);
            }
            break;
        }
    }

    @Override
    public void ud() {
        super.ud();
    }
}
