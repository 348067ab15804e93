package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

/**
 * Presenter of the source lists: each subclass overrides the one request its screen makes.
 */
public abstract class PresenterBase extends BasePresenter<SourceView> {

    public void loadLocalSources(HashMap<String, String> map, String localPath) {
    }

    public void upload(HashMap map, String localPath) {
    }
}
