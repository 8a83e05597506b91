package com.sylavex.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.sylavex.holder.TaskViewHolder;

/**
 * An ad in a news list row; its item click listener hears a click on it.
 */
public class AdContainerView extends FrameLayout {
    /**
     * Null until set; this class only holds the listener and calls it nowhere itself.
     */
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        /**
         * Gets the row's holder, its task and its position.
         */
        void onItemClick(TaskViewHolder holder, TaskEntity item, int position);
    }

    public AdContainerView(Context context) {
        super(context);
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
