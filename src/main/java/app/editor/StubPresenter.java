/*
 * Presenter whose upload method does nothing. It only stores the context and a PlaceholderModel
 * created in the constructor, and the shown code uses neither.
 */
package app.editor;

import android.content.Context;

import contract.PresenterBase;
import app.model.PlaceholderModel;

import java.util.HashMap;

public final class StubPresenter extends PresenterBase {
    private final Context context;
    private PlaceholderModel repository;

    public StubPresenter(Context mContext) {
        this.context = mContext;
        repository = new PlaceholderModel();
    }

    @Override
    public void upload(HashMap map, String localPath) {
    }

}
