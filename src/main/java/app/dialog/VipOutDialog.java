/*
 * Shows a dialog with cancel and confirm buttons above a two-column grid of privileges supplied
 * through VipOutBuilder, reporting taps through VipOutListener. The builder sets the list before
 * build() passes the activity to initDialog. getContentViewCus inflates the layout, wires the
 * buttons and fills the grid.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.base.dialog.BaseDialog;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.adapter.Privilege2Adapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class VipOutDialog extends BaseDialog implements View.OnClickListener {
    private VipOutListener listener;
    /**
     * Raw list handed unchanged to Privilege2Adapter; its element type is whatever that adapter
     * expects.
     */
    private List privileges;


    private void initPrivilegeList(RecyclerView privilegeList) {

        // Two items per row, so e.g. five privileges fill three rows, the last holding one item.
        privilegeList.setLayoutManager(new GridLayoutManager(mContext, 2));
        Privilege2Adapter adapter = new Privilege2Adapter(privileges);
        privilegeList.setAdapter(adapter);

    }

    public void setListener(VipOutListener listener) {
        this.listener = listener;
    }

    @Override
    public View getContentViewCus(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_vip_out_layout, null);
        TextView backTe = view.findViewById(R.id.dialog_ask_cancel);
        TextView sureTe = view.findViewById(R.id.dialog_ask_sure);
        RecyclerView privilegeList = view.findViewById(R.id.privilege_list);
        //点击事件
        backTe.setOnClickListener(this);
        sureTe.setOnClickListener(this);

        //初始化特权说明
        initPrivilegeList(privilegeList);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) return;

        int id = v.getId();

        // Cancel dismisses before notifying the listener, while confirm notifies first and then
        // dismisses.
        if (id == R.id.dialog_ask_cancel) {
            dismiss();
            if (listener != null) listener.onClickCancel();

        } else if (id == R.id.dialog_ask_sure) {
            if (listener != null) listener.onClickSure();
            dismiss();
        }

    }

    @Override
    public void onShowListener() {


    }

    @Override
    public void onDissMissListener() {

    }

    public interface VipOutListener {
        void onClickCancel();

        void onClickSure();
    }

    private VipOutDialog() {

    }

    public static class VipOutBuilder {

        private WeakReference activityRef;
        private VipOutDialog dialog;

        public VipOutBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity);
            dialog = new VipOutDialog();
        }

        public VipOutDialog build() {
            // The constructor always sets activityRef; the activity it refers to may be null, and
            // initDialog then receives null.
            if (activityRef != null) {
                Activity activity = (Activity) activityRef.get();
                dialog.initDialog(activity);
            }
            return dialog;
        }

        public VipOutBuilder setPrivileges(List privileges) {
            dialog.privileges = privileges;
            return this;
        }


    }
}
