/*
 * Binds PuzzleType items into list cells, each shown either as a tool entry (icon plus name) or as
 * a layout preview card. Previews of puzzle type 2 are drawn live by a PuzzleView with touch
 * turned off, while every other type loads a single image chosen from the item's path, an assets
 * file, one of two bundled drawables or a raw image path. A selection stroke follows isClicked and
 * only the first cell gets a left spacer. Every branch sets the visibility of both alternatives,
 * because a recycled holder keeps whatever the previous item left showing.
 */
package com.briretra.pictureedit.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.PuzzleType;
import com.briretra.pictureedit.widgets.puzzle.view.PuzzleView;

import java.util.List;


public final class PuzzleTypeAdapter extends BaseQuickAdapter<PuzzleType,BaseViewHolder>{


    public PuzzleTypeAdapter(List mDatas) {
        super(R.layout.item_list_puzzle_type,mDatas);
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleType item) {
        // A null holder or item leaves the cell unbound rather than throwing.
        if(helper == null || item == null )return;
        ImageView puzzleImg = (ImageView) helper.getView(R.id.item_puzzle_type);
        View strokeView = helper.getView(R.id.item_puzzle_stroke);
        LinearLayout toolLayout = (LinearLayout) helper.getView(R.id.item_tool_layout);
        ImageView toolView = (ImageView) helper.getView(R.id.item_tool_view);
        TextView toolText = (TextView) helper.getView(R.id.item_tool_text);
        CardView typeLayout = (CardView) helper.getView(R.id.item_type_layout);
        View spaceLeft = helper.getView(R.id.item_space_left);
        PuzzleView squarePuzzle = (PuzzleView)helper.getView(R.id.square_puzzle);
        // The spacer pads only the start of the list; other positions must hide it explicitly,
        // since a recycled holder from position 0 would still show it.
        if(helper.getAdapterPosition() == 0){
            spaceLeft.setVisibility(View.VISIBLE);
        }else{
            spaceLeft.setVisibility(View.GONE);
        }
        if(item.isClicked()){
            strokeView.setVisibility(View.VISIBLE);
        }else{
            strokeView.setVisibility(View.GONE);
        }

        // A tool cell hides the preview card entirely, and a preview cell hides the tool layout,
        // so exactly one of the two is visible per cell.
        if(item.isTool()){
            toolLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.GONE);
            MyImageLoader.loadImageNormal(item.getResId(),toolView);
            toolText.setText(item.getName());
        }else{
            toolLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.VISIBLE);
            // The PuzzleView is reconfigured on every bind (6 px lines in the dark background
            // color, inner and outer lines drawn) before its layout is set, so a reused view
            // carries no settings from another item.
            if(item.getPuzzleType() == 2 ){
                squarePuzzle.setVisibility(View.VISIBLE);
                puzzleImg.setVisibility(View.GONE);
                squarePuzzle.setLineSize(6);
                squarePuzzle.setLineColor(ContextCompat.getColor(mContext, R.color.color_bg_0D0D0D));
                squarePuzzle.setNeedDrawLine(true);
                squarePuzzle.setNeedDrawOuterLine(true);
                // With touch disabled the preview only displays the layout and cannot be edited
                // from the list.
                squarePuzzle.setTouchEnable(false);
                squarePuzzle.setPuzzleLayout(item.getPuzzleLayout() );
            }else {
                squarePuzzle.setVisibility(View.GONE);
                puzzleImg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getPath())) {
                    if (item.isAssets()) {
                        MyImageLoader.loadImageNormal("file:///android_asset/" + item.getImagePath(), puzzleImg);
                    } else {
                        // The image paths "1" and "2" are mapped to bundled drawables instead of
                        // being handed to the loader as paths; any other value is passed through
                        // unchanged.
                        if("1".equals(item.getImagePath())){
                            MyImageLoader.loadImageNormal(R.drawable.icon_joint_default_1,puzzleImg);
                        }else if("2".equals(item.getImagePath())){
                            MyImageLoader.loadImageNormal(R.drawable.icon_joint_default_2,puzzleImg);
                        }else{
                            MyImageLoader.loadImageNormal(item.getImagePath(), puzzleImg);
                        }
                    }
                } else {
                    MyImageLoader.loadImageNormal(item.getPath(), puzzleImg);
                }
            }
        }

    }



}
