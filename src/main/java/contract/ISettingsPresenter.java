package contract;

import com.briretra.baseproject.base.BasePresenter;

/**
 * SourceDetailActivity's presenter.
 */
public abstract class ISettingsPresenter extends BasePresenter<ISettingsView> {
}
