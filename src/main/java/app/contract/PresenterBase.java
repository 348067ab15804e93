package app.contract;

/**
 * Same presenter as contract.PresenterBase.
 */
public abstract class PresenterBase extends contract.PresenterBase {
}
