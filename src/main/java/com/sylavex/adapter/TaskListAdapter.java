/*
 * Backs a RecyclerView of tasks: plain rows show a task's title, "advert" rows host the task's ad
 * view, and when loadMore is set a footer sits after the last task. Binding the footer shows the
 * loading or end layout and, unless the list has ended or a load is in flight, asks the load-more
 * listener for the next page on a later main-loop turn. setData appends that page and clears the
 * loading flag, and showEndView stops further requests. Clicks on task rows and ad rows go to the
 * item click listener.
 */
package com.sylavex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.adview.AdContainerView;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.sylavex.holder.TaskViewHolder;

import java.util.ArrayList;
import java.util.List;

import core.common.listener.OnItemClickListener;
import core.common.listener.OnLoadMoreListener;

/**
 * The news list: task rows, "advert" rows showing their ad, and a footer that asks for more when
 * it comes into view, until showEndView.
 */
public class TaskListAdapter extends RecyclerView.Adapter<TaskViewHolder> {
    private static final int TYPE_TASK = 0;
    private static final int TYPE_ADVERT = 1;
    private static final int TYPE_FOOTER = 2;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final List<TaskEntity> tasks = new ArrayList<>();
    private final boolean loadMore;
    private int loadingLayout;
    private int endLayout;
    /**
     * ended stops all further load-more requests; loading keeps repeated footer binds from asking
     * twice for the same page.
     */
    private boolean ended;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener<TaskEntity> onItemClickListener;

    /**
     * The tasks are copied, so later changes to the caller's list do not reach the adapter.
     */
    public TaskListAdapter(Activity activity, List<TaskEntity> tasks, boolean loadMore) {
        this.activity = activity;
        this.tasks.addAll(tasks);
        this.loadMore = loadMore;
    }

    public void setLoadingLayout(int layout) {
        loadingLayout = layout;
    }

    public void setEndLayout(int layout) {
        endLayout = layout;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<TaskEntity> listener) {
        onItemClickListener = listener;
    }

    public void showEndView() {
        ended = true;
        loading = false;
        // The footer is the item right after the last task, at position tasks.size().
        notifyItemChanged(tasks.size());
    }

    /**
     * Appends the next page; the footer, still in view, may ask for the one after.
     */
    public void setData(List<TaskEntity> page) {
        loading = false;
        int start = tasks.size();
        tasks.addAll(page);
        // With 10 tasks and a page of 5, rows 10 to 14 are inserted and the footer, now at 15, is
        // rebound; if it is still in view, that bind asks for the next page, since loading is now
        // false.
        notifyItemRangeInserted(start, page.size());
        notifyItemChanged(tasks.size());
    }

    /**
     * The ads' rows are shown again as they are now.
     */
    public void onResume() {
        // Rebinds every row, so advert rows re-attach each task's current ad view.
        notifyDataSetChanged();
    }

    /**
     * The ads leave their rows.
     */
    public void onDestroy() {
        // Only detaches the ad views from their rows; the tasks and their views stay in the list.
        for (TaskEntity task : tasks) {
            if (task.adView != null && task.adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) task.adView.getParent()).removeView(task.adView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only when loadMore is set.
        return tasks.size() + (loadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, because tasks.get(tasks.size()) would be out of range.
        if (position == tasks.size()) {
            return TYPE_FOOTER;
        }
        return "advert".equals(tasks.get(position).type) ? TYPE_ADVERT : TYPE_TASK;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Footer and advert rows are both bare FrameLayouts but keep distinct view types, so
        // RecyclerView never hands one kind's holder to the other.
        if (viewType == TYPE_FOOTER) {
            view = new FrameLayout(activity);
        } else if (viewType == TYPE_ADVERT) {
            view = new FrameLayout(activity);
        } else {
            TextView title = new TextView(activity);
            title.setTextColor(Color.BLACK);
            title.setTextSize(16);
            title.setPadding(24, 24, 24, 24);
            view = title;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TaskViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            FrameLayout footer = (FrameLayout) holder.itemView;
            footer.removeAllViews();
            int layout = ended ? endLayout : loadingLayout;
            // A layout id of 0 means none was set, and the footer stays empty.
            if (layout != 0) {
                LayoutInflater.from(activity).inflate(layout, footer, true);
            }
            if (!ended && !loading && onLoadMoreListener != null) {
                loading = true;
                // asked once the list has laid out, since an answer may change the list
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMoreListener.onLoadMore(false);
                    }
                });
            }
            return;
        }
        final TaskEntity task = tasks.get(position);
        if (type == TYPE_ADVERT) {
            FrameLayout row = (FrameLayout) holder.itemView;
            row.removeAllViews();
            AdContainerView ad = task.adView;
            if (ad != null) {
                // A view can have only one parent, and a recycled row may still hold this ad, so
                // it is detached before being added here.
                if (ad.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
                row.addView(ad);
                ad.setItemClickListener(new AdContainerView.ItemClickListener() {
                    @Override
                    public void onItemClick(TaskViewHolder clicked, TaskEntity item, int index) {
                        click(holder, task, position);
                    }
                });
            }
            return;
        }
        ((TextView) holder.itemView).setText(task.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(holder, task, position);
            }
        });
    }

    private void click(TaskViewHolder holder, TaskEntity task, int position) {
        if (onItemClickListener != null) {
            // Passes on the row's holder, the task and the position captured at bind time, with 0
            // as the last argument.
            onItemClickListener.onItemClick(holder, task, position, 0);
        }
    }
}
