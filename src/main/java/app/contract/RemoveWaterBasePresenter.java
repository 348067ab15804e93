package app.contract;

/**
 * RemoveWaterPresenter's base.
 */
public abstract class RemoveWaterBasePresenter extends m6.RemoveWaterBasePresenter {
}
