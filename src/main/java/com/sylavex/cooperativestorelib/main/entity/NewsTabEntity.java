package com.sylavex.cooperativestorelib.main.entity;

/**
 * A news tab.
 */
public class NewsTabEntity {
    /**
     * The tab's id, passed as "cid" in its page requests.
     */
    public String cid;
    public String title;
}
