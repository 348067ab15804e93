/*
 * Lists java.io.File entries in a RecyclerView, showing an icon, a name and the modified time for
 * each, and switching between a per-row more button and a checkbox through two mode flags.
 * Checkbox state lives in the checkedStates array indexed by position, so the array must be as
 * long as the list; the constructor and setFiles size it and selectAll fills it. Row clicks,
 * checkbox clicks and more-button clicks all go to the OnFileActionListener by position.
 * setMoreShown, setSelectMode and selectAll each refresh every row.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.FileUtil;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * 文件展示的adapter
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {
    private final String tag = "FilePickerLeon";

    private int viewMode;

    private List files;
    private Context context;
    private FileFilter fileFilter;
    private long sizeLimit;
    private boolean multiSelect;

    /**
     * CheckBox被勾选的情况
     */
    private boolean[] checkedStates;
    /**
     * When true and select mode is off, the more button is hidden on every row; select mode hides
     * it regardless of this flag.
     */
    private boolean moreShown = false;

    private boolean selectMode;

    public OnFileActionListener listener;

    public FileAdapter(List files, Context context, FileFilter fileFilter,boolean multiSelect,long sizeLimit){
        this.files=files;
        this.context=context;
        this.fileFilter=fileFilter;
        this.multiSelect=multiSelect;
        this.sizeLimit=sizeLimit;
        // Sized to the list once, with every slot false. If the list changes size it must be
        // passed through setFiles so that each position stays inside the array.
        checkedStates = new boolean[files.size()];
    }

    public boolean isMoreShown() {
        return moreShown;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        final File file = (File) files.get(position);
        // Regular files whose suffix is exactly txt or doc get a fixed document icon. Other
        // regular files are loaded from their own path as images. Anything that is not a regular
        // file, such as a directory, gets the folder icon.
        if (file.isFile()){
            String suffix = FilePathManager.getFileSuffix(file.getAbsolutePath());
            if ("txt".equals(suffix)||"doc".equals(suffix)){
                MyImageLoader.loadImageNormal(R.drawable.icon_file_txt,holder.icon);
            }else {
                MyImageLoader.loadImageNormal(file.getAbsolutePath(),holder.icon);
            }
        }else {
            MyImageLoader.loadImageNormal(R.drawable.icon_file_dir,holder.icon);
        }
        holder.name.setText(FilePathManager.getFileNameFromPath(file.getAbsolutePath()));
        holder.detail.setText(context.getString(R.string.file_updata_time,FileUtil.getFileLastModifiedTime(file)));

        // Select mode wins: the checkbox is shown and the more button hidden. Outside it the
        // checkbox is hidden and the more button follows moreShown; for example, selectMode false
        // with moreShown true hides both.
        if (selectMode) {
            holder.moreLayout.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            if (moreShown){
                holder.moreLayout.setVisibility(View.GONE);
            }else {
                holder.moreLayout.setVisibility(View.VISIBLE);
            }
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the checkbox fires the checked-change listener set below, so a row
                // click updates checkedStates before the listener is told.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                if (listener!= null) {
                    listener.onItemSelected(position);
                }
            }
        });

        // A CheckBox toggles itself on click, so this handler only notifies the listener; the
        // state is written by the checked-change listener.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!= null){
                    listener.onItemSelected(position);
                }
            }
        });

        // The old listener is cleared first because this holder may be recycled from another row.
        // Otherwise, restoring this row's state would fire it and write into the previous row's
        // slot.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedStates[position]);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkedStates[position] = isChecked;
            }
        });
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onMoreClicked(position);
                }
            }
        });
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contentView;
        contentView = View.inflate(context, R.layout.item_list_file, null);
        FileViewHolder holder = new FileViewHolder(contentView);
        return holder;
    }

    public void setMoreShown(boolean moreShown) {
        this.moreShown = moreShown;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setListener(OnFileActionListener listener) {
        this.listener = listener;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Replaces the list and resets every check to false without notifying, so the caller must
     * refresh the adapter itself.
     */
    public void setFiles(List files) {
        this.files = files;
        checkedStates = new boolean[files.size()];
    }

    /**
     * 选中或者取消选中全部
     */
    public void selectAll(boolean isSelected) {
        // Fills every slot, then a full rebind lets each row's checkbox pick up the new value in
        // onBindViewHolder.
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = isSelected;
        }
        notifyDataSetChanged();
    }

    public interface OnFileActionListener {
        /**
         * 点击了更多按钮
         *
         * @param position 当前被点击的文件在files中的序号
         */
        void onMoreClicked(int position);

        /**
         * 文件选中状态发生变化的回调
         *
         * @param position 当前的文件在files中的序号
         */
        void onItemSelected(int position);
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them instead of
     * searching again.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private RelativeLayout root;
        private TextView name;
        private TextView detail;
        private CheckBox checkBox;
        private LinearLayout moreLayout;

        public FileViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_type);
            root = (RelativeLayout) itemView.findViewById(R.id.layout_item_root);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            detail = (TextView) itemView.findViewById(R.id.tv_detail);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.item_more_layout);
        }
    }
}
