/*
 * Presenter contract for UnregisterView: each public Map method copies its argument into a new
 * HashMap and passes it to the matching abstract request.
 */
package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public abstract class UnregisterPresenter extends BasePresenter<UnregisterView> {
    public abstract void fetchAccountStatus(HashMap hashMap);

    public abstract void deleteAccount(HashMap hashMap);

    public abstract void cancelAccountDeletion(HashMap hashMap);

    /**
     * A null map fails in the copy with a NullPointerException.
     */
    public void queryUnregisterStatus(Map map) {
        fetchAccountStatus(new HashMap(map));
    }

    public void submitUnregister(Map map) {
        deleteAccount(new HashMap(map));
    }

    public void cancelUnregister(Map map) {
        cancelAccountDeletion(new HashMap(map));
    }
}
