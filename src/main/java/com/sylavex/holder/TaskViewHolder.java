package com.sylavex.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the news list.
 */
public class TaskViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps no state beyond the row's view.
     */
    public TaskViewHolder(View itemView) {
        super(itemView);
    }
}
