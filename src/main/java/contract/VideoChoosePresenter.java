/*
 * Presenter contract for VideoChooseView: subclasses load the video list.
 */
package contract;

import com.briretra.baseproject.base.BasePresenter;

public abstract class VideoChoosePresenter extends BasePresenter<VideoChooseView> {
    public abstract void loadVideos();
}
