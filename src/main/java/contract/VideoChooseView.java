/*
 * Receives the loaded video list as a raw List.
 */
package contract;

import com.briretra.baseproject.base.BaseView;

import java.util.List;

public interface VideoChooseView extends BaseView {
    void onVideosLoaded(List dataList);
}
