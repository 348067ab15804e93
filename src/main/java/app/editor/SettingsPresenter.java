package app.editor;

import android.content.Context;

import app.contract.SettingsPresenterBase;
import app.model.PlaceholderModel;

/**
 * Keeps a context and a PlaceholderModel and declares no methods of its own.
 */
public final class SettingsPresenter extends SettingsPresenterBase {
   private final Context context;
   private PlaceholderModel repository;

   public SettingsPresenter(Context mContext) {
      super();
      this.context = mContext;
      this.repository = new PlaceholderModel();
   }
}
