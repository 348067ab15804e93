/*
 * Inflates a two-item popup, 140 dp wide through Builder, with an alpha of 1 and animation style
 * 0. Each item dismisses the popup, then passes 1 (save) or 2 (exit) to the one stored listener.
 * Both setters write that same field, so whichever runs last wins. No listener is needed: a tap
 * with none set only closes the popup.
 */
package a7;

import android.app.Activity;
import android.view.View;

import com.briretra.baseproject.base.popuwindow.BasePopWindow;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.pictureedit.R;

/**
 * The editors' exit menu, shown under the back button when there are unsaved edits: item 1 saves
 * and exits, item 2 exits without saving. The menu closes after either.
 */
public class EditMenuPopup extends BasePopWindow {
    private OnMenuItemListener listener;

    public interface OnMenuItemListener {
        void onMenuItemClick(int menuType);
    }

    public void setOnMenuItemListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setOnMenuItemListener; it replaces the single listener rather than adding one.
     */
    public void setOnItemClickListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public float getShowAlphaCus() {
        return 1f;
    }

    @Override
    public int getAnimStyleCus() {
        return 0;
    }

    @Override
    public View getContentViewCus(Activity mContext) {
        View view = mContext.getLayoutInflater().inflate(R.layout.pop_edit_menu, null);
        view.findViewById(R.id.pop_menu_save).setOnClickListener(v -> onItem(1));
        view.findViewById(R.id.pop_menu_exit).setOnClickListener(v -> onItem(2));
        return view;
    }

    private void onItem(int menuType) {
        // The popup is dismissed before the listener runs, so it is already closed whatever the
        // listener does next.
        dismiss();
        if (listener != null) {
            listener.onMenuItemClick(menuType);
        }
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public EditMenuPopup build() {
            EditMenuPopup popup = new EditMenuPopup();
            // The 140 dp width is turned into pixels for the current display before the window is
            // set up.
            popup.initPopWindow(activity, DisplayUtil.dip2px(activity, 140f));
            return popup;
        }
    }
}
