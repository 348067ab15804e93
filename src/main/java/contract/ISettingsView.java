package contract;

import com.briretra.baseproject.base.BaseView;

/**
 * SourceDetailActivity's view; SettingsPresenter tells it nothing beyond BaseView.
 */
public interface ISettingsView extends BaseView {
}
