package filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.briretra.pictureedit.bean.ParamEntity;
import com.briretra.pictureedit.mvp.ui.activity.FileManagerActivity;

/**
 * Opens the file manager ("作品管理") from a fragment: the root folder, the suffixes shown and the
 * size limit go to FileManagerActivity as its "param" extra. Multi-select puts no limit on the
 * number of selected files; single select allows one. The file manager has no camera entry, so
 * showCamera changes nothing.
 */
public class FilePickerBuilder {
    private Fragment fragment;
    private final ParamEntity paramEntity = new ParamEntity();

    public FilePickerBuilder fromFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public FilePickerBuilder rootPath(String rootPath) {
        paramEntity.setPath(rootPath);
        return this;
    }

    public FilePickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public FilePickerBuilder multiSelect(boolean multiSelect) {
        paramEntity.setMaxNum(multiSelect ? 0 : 1);
        return this;
    }

    public FilePickerBuilder maxFileSize(long maxFileSize) {
        paramEntity.setFileSize(maxFileSize);
        return this;
    }

    public FilePickerBuilder allowedTypes(String[] types) {
        paramEntity.setFileTypes(types);
        return this;
    }

    public void start() {
        Intent intent = new Intent(fragment.getActivity(), FileManagerActivity.class);
        intent.putExtra("param", paramEntity);
        fragment.startActivity(intent);
    }
}
