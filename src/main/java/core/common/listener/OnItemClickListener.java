/*
 * Reports a tap on an item, with its holder, position and sub-position.
 */
package core.common.listener;

import com.sylavex.holder.TaskViewHolder;

public interface OnItemClickListener<T> {

    void onItemClick(TaskViewHolder viewHolder, T item, int position, int subPosition);
}
