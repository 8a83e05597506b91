package com.video.lizhi.server.entry;

/**
 * One item of the home banner carousel: a show, or an ad (adtype 1 GDT with its data, 2 CSJ, 3 the
 * app's own with its link and picture).
 */
public class BannerList {
    private String title;
    /**
     * Kept as text: "1", "2" or "3".
     */
    private String adtype;
    private String posId;
    /**
     * Untyped, because it holds the network's ad for the item; for adtype 1 callers cast it to the
     * GDT data.
     */
    private Object adData;
    private String jump_link;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public Object getAdData() {
        return adData;
    }

    public void setAdData(Object adData) {
        this.adData = adData;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
