/*
 * Binds avatar choices as circle images whose URL is avatarBaseUrl followed by each item's avatar
 * path, and shows the check view on items marked clicked.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.bean.user.AvatarInfo;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;

import java.util.List;

public final class AvatarAdapter extends BaseQuickAdapter<AvatarInfo, BaseViewHolder>
{
    /**
     * Defaults to empty, so until setAvatarBaseUrl is called the item's avatar value alone is
     * loaded as the URL; the setter does not rebind rows already shown.
     */
    @NonNull
    private String avatarBaseUrl = "";

    public AvatarAdapter(@NonNull List mAvatars) {
        super(R.layout.item_list_avatar, mAvatars);
    }

    @NonNull
    public final String getAvatarBaseUrl() {
        return avatarBaseUrl;
    }

    public final void setAvatarBaseUrl(@NonNull String url) {
        avatarBaseUrl = url;
    }

    @Override
    protected void convert(@Nullable BaseViewHolder helper, @Nullable AvatarInfo item) {
        if (helper != null && item != null) {
            ImageView avatarView = (ImageView)helper.getView(R.id.mAvatarView);
            ImageView chooseView = (ImageView)helper.getView(R.id.mChooseView);
            MyImageLoader.loadCircleImage(avatarBaseUrl + item.getAvatar(), avatarView);
            chooseView.setVisibility(item.isClicked() ? 0 : 8);
        }

    }
}
