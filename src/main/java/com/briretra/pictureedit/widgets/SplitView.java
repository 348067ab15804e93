/*
 * A list of puzzle pieces shown in a RecyclerView, where at most one item is selected at a time.
 * The constructor inflates the layout and then wires up the list and its adapter. Tapping a row
 * toggles that item's clicked flag, and selectedIndex records its position. getSelectBitmap gives
 * callers the current choice, or null when nothing is chosen.
 */
package com.briretra.pictureedit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.bean.PuzzleInfo;
import com.briretra.pictureedit.mvp.ui.adapter.SplitImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SplitView extends RelativeLayout {

    private SplitImageAdapter adapter;
    private List items;



    private boolean selectionLocked = false;


    /**
     * Needs recyclerView from initRecyclerView. Change animations are turned off so that
     * notifyItemChanged redraws the toggled rows in place.
     */
    private void setupList() {
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SplitImageAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Adapter positions index into items, so items must stay in the same order as the
                // adapter's rows.
                PuzzleInfo pieceImageItem = (PuzzleInfo) items.get(position);

                // Tapping the selected row clears it, and tapping another row clears the old one
                // first. For example, with 2 selected, tapping 5 unsets 2, sets 5 and stores 5.
                // Tapping 5 again unsets it and stores -1.
                if (selectedIndex == position) {
                    pieceImageItem.setClicked(false);
                    SplitView.this.adapter.notifyItemChanged(position);
                    selectedIndex = -1;
                } else {
                    if (selectedIndex != -1) {
                        PuzzleInfo imageItem = (PuzzleInfo) items.get(selectedIndex);
                        imageItem.setClicked(false);
                        SplitView.this.adapter.notifyItemChanged(selectedIndex);
                    }

                    pieceImageItem.setClicked(true);
                    SplitView.this.adapter.notifyItemChanged(position);
                    selectedIndex = position;
                }

            }
        });
    }

    private void initRecyclerView(){

        View view = LayoutInflater.from(context).inflate(R.layout.puzzle_split_layout,this,true);
        recyclerView = (RecyclerView)view.findViewById(R.id.image_list);
    }



    /**
     * -1 means no selection. Any other value is an index into items.
     */
    private int selectedIndex = -1;


    public interface ImageItemClickListener{

    }

    public void setOnImageItemClickListener(ImageItemClickListener listnere){

    }


    private RecyclerView recyclerView;
    private List bitmapList;

    private Context context;
    private final int screenWidth;

    public SplitView(Context context) {
        this(context,null);
    }

    public SplitView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Fields are set before initRecyclerView and setupList, which read context and items.
     */
    public SplitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        items = new ArrayList();
        bitmapList = new ArrayList();
        screenWidth = DisplayUtil.getScreenWidth(context);
        initRecyclerView();
        setupList();
    }

    /**
     * Returns null for an empty list or when nothing is selected, otherwise the selected piece.
     */
    public PuzzleInfo getSelectBitmap() {
        if (items == null || items.size() == 0 || selectedIndex == -1) {
            return null;
        }

        return (PuzzleInfo) items.get(selectedIndex);
    }

}
