// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not served by a registry): a small working
// re-implementation on androidx RecyclerView with the members this project calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** BRVAH's ALPHAIN, the one load animation the project asks for. */
    private static final int ALPHAIN = 1;
    private static final long ANIMATION_DURATION = 300;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    protected List<T> mData;

    private final int layoutResId;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RecyclerView recyclerView;
    private int loadAnimation;
    private int lastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** As BRVAH 2.x: the adapter now shows data (an empty list for null) and redraws every item. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** With ALPHAIN, fades each item in the first time it appears. */
    public void openLoadAnimation(int animationType) {
        // Any type other than ALPHAIN gives no animation in this stub, whereas BRVAH 2.x also
        // animates its scale and slide-in types.
        this.loadAnimation = animationType;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** The view with viewId in the item shown at position, or null when that item has no view now. */
    public View getViewByPosition(int position, int viewId) {
        // With no RecyclerView known, either from bindToRecyclerView or from attaching, this stub
        // gives null, where BRVAH 2.x throws a RuntimeException asking for the RecyclerView to be
        // bound first.
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    @Override
    public int getItemCount() {
        // This stub has no header, footer, load-more or empty views, so the count is the data size
        // alone, whereas BRVAH 2.x adds those views to its count.
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        K holder = createBaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    /** Makes the holder for an item view; an adapter whose K is a subclass of BaseViewHolder overrides this. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int clicked = holder.getAdapterPosition();
                if (onItemClickListener != null && clicked != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, clicked);
                }
            });
        }
        convert(holder, mData.get(position));
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (loadAnimation != ALPHAIN || position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        holder.itemView.setAlpha(0f);
        holder.itemView.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
    }

    @Override
    public void onViewDetachedFromWindow(K holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.animate().cancel();
        holder.itemView.setAlpha(1f);
    }

    void dispatchItemChildClick(View view, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }
}
