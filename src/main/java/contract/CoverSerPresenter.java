package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

/**
 * CoverSerActivity's presenter: the screen asks for loadCoverList, the presenter implements
 * loadCovers.
 */
public abstract class CoverSerPresenter extends BasePresenter<CoverSerView> {
    public abstract void loadCovers(HashMap<?, ?> map);

    public void loadCoverList(HashMap map) {
        loadCovers(map);
    }
}
