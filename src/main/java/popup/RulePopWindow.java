/*
 * Builder makes the window and calls initPopWindow with the activity and a size of 220dp in
 * pixels; the overrides below supply the content view, an alpha of 1 and animation style 0.
 */
package popup;

import android.app.Activity;
import android.view.View;

import com.briretra.baseproject.base.popuwindow.BasePopWindow;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.pictureedit.R;

/**
 * The VIP page's pay-rule tip shown over the question-mark icon.
 */
public class RulePopWindow extends BasePopWindow {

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
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        return mContext.getLayoutInflater().inflate(R.layout.pop_vip_rule_layout, null);
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public RulePopWindow build() {
            RulePopWindow popWindow = new RulePopWindow();
            // dip2px scales 220 by the screen density, so the window keeps the same physical size
            // on every screen.
            popWindow.initPopWindow(activity, DisplayUtil.dip2px(activity, 220f));
            return popWindow;
        }
    }
}
