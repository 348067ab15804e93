package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;

public abstract class UnregisterPresenter extends BasePresenter<UnregisterView> {
    public abstract void fetchAccountStatus(HashMap hashMap);

    public abstract void deleteAccount(HashMap hashMap);

    public abstract void cancelAccountDeletion(HashMap hashMap);

    public void queryUnregisterStatus(HashMap hashMap) {
        fetchAccountStatus(hashMap);
    }

    public void submitUnregister(HashMap hashMap) {
        deleteAccount(hashMap);
    }

    public void cancelUnregister(HashMap hashMap) {
        cancelAccountDeletion(hashMap);
    }
}
