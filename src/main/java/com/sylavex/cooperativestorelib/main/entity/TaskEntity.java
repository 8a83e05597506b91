package com.sylavex.cooperativestorelib.main.entity;

import com.sylavex.adview.AdContainerView;

import org.json.JSONObject;

/**
 * One row of the news list: a task (an article to read), or an "advert" row that shows its adView.
 */
public class TaskEntity {
    public String type;
    public String title;
    public String url;
    public String cid;
    public String aid;
    public String detailBackActive;
    /**
     * Never read from JSON; it stays null until an ad row is given its view.
     */
    public AdContainerView adView;

    /**
     * Missing keys become "", never null, so fields need no null check. adView stays null.
     */
    public static TaskEntity fromJson(JSONObject json) {
        TaskEntity task = new TaskEntity();
        task.type = json.optString("type");
        task.title = json.optString("title");
        task.url = json.optString("url");
        task.cid = json.optString("cid");
        task.aid = json.optString("aid");
        task.detailBackActive = json.optString("detailBackActive");
        return task;
    }
}
