/*
 * Gives contract.UnregisterPresenter a name under app.contract and adds no members.
 */
package app.contract;

public abstract class UnregisterPresenter extends contract.UnregisterPresenter {
}
