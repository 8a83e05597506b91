package com.video.lizhi.server.entry;

import android.content.Context;

import com.video.lizhi.AppGlobals;
import com.video.lizhi.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's ad settings: which GDT and CSJ slots fill the banner, the column list and the list
 * cells. They ship with the app (res/raw/tv_ad_config.json) and are read once.
 */
public class TvADEntry {
    /**
     * Filled on the first load and shared afterwards.
     */
    private static TvADEntry cached;
    private List<BannerBean> banner;
    private ArrayList<ColumnBean> column;
    private SectionBean game;
    private SectionBean detailrecommend;
    private SectionBean all_tv;

    /**
     * Needs AppGlobals.init first, since it reads the app context. A failed read caches empty
     * settings and is not retried.
     */
    public static synchronized TvADEntry loadADInfo() {
        if (cached == null) {
            cached = fromJson(read(AppGlobals.getContext()));
        }
        return cached;
    }

    private static String read(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.tv_ad_config);
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes the whole stream one token. An empty file makes next()
            // throw, which gives "{}".
            return scanner.useDelimiter("\\A").next();
        } catch (Exception e) {
            // "{}" gives settings with every part null.
            return "{}";
        }
    }

    /**
     * The settings of a JSON text; a part that is missing stays null.
     */
    public static TvADEntry fromJson(String text) {
        // Parts read before a failure are kept. A bad column entry leaves the column list partly
        // filled and game, detailrecommend and all_tv null.
        TvADEntry entry = new TvADEntry();
        try {
            JSONObject json = new JSONObject(text);
            JSONArray banners = json.optJSONArray("banner");
            if (banners != null) {
                entry.banner = new ArrayList<>();
                for (int i = 0; i < banners.length(); i++) {
                    // getJSONObject throws on a non-object entry, which ends the whole read at
                    // that point.
                    entry.banner.add(new BannerBean(banners.getJSONObject(i)));
                }
            }
            JSONArray columns = json.optJSONArray("column");
            if (columns != null) {
                entry.column = new ArrayList<>();
                for (int i = 0; i < columns.length(); i++) {
                    entry.column.add(new ColumnBean(columns.getJSONObject(i)));
                }
            }
            entry.game = SectionBean.of(json.optJSONObject("game"));
            entry.detailrecommend = SectionBean.of(json.optJSONObject("detailrecommend"));
            entry.all_tv = SectionBean.of(json.optJSONObject("all_tv"));
        } catch (Exception e) {
            // what could be read stays
        }
        return entry;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public ArrayList<ColumnBean> getColumn() {
        return column;
    }

    public SectionBean getGame() {
        return game;
    }

    public SectionBean getDetailrecommend() {
        return detailrecommend;
    }

    public SectionBean getAll_tv() {
        return all_tv;
    }

    /**
     * The GDT (g_) and CSJ (c_) slot ids of a place, for an image and a video ad.
     */
    public static class HdBean {
        private final JSONObject json;

        HdBean(JSONObject json) {
            // A null json becomes empty, so each getter returns "" instead of throwing.
            this.json = json == null ? new JSONObject() : json;
        }

        public String getG_imgid() {
            return json.optString("g_imgid");
        }

        public String getG_videoid() {
            return json.optString("g_videoid");
        }

        public String getC_imgid() {
            return json.optString("c_imgid");
        }

        public String getC_videoid() {
            return json.optString("c_videoid");
        }
    }

    /**
     * A list's ad place.
     */
    public static class SectionBean {
        protected final JSONObject json;

        SectionBean(JSONObject json) {
            // Never null here: of rejects null, and subclasses get their objects from
            // getJSONObject.
            this.json = json;
        }

        static SectionBean of(JSONObject json) {
            return json == null ? null : new SectionBean(json);
        }

        public HdBean getHd() {
            // A missing "hd" gives an HdBean whose ids are all "". Each call builds a new one.
            return new HdBean(json.optJSONObject("hd"));
        }
    }

    /**
     * A banner ad slot of a column, at an index; adtype 1 GDT, 2 CSJ, 3 the app's own.
     */
    public static class BannerBean extends SectionBean {

        BannerBean(JSONObject json) {
            super(json);
        }

        public String getColumn_id() {
            return json.optString("column_id");
        }

        public String getIndex() {
            return json.optString("index");
        }

        /**
         * Numeric text counts too, so "3" gives 3. A missing or non-numeric index gives 0, the
         * same as the first slot.
         */
        public int getIndexInt() {
            return json.optInt("index");
        }

        public String getAdtype() {
            return json.optString("adtype");
        }

        public String getLink_url() {
            return json.optString("link_url");
        }

        public String getTitle() {
            return json.optString("title");
        }

        public String getPic() {
            return json.optString("pic");
        }
    }

    /**
     * An ad row of the column list, at an index; adtype 1 GDT, else CSJ; isvideo "0" for images.
     */
    public static class ColumnBean extends SectionBean {

        ColumnBean(JSONObject json) {
            super(json);
        }

        public String getAdtype() {
            return json.optString("adtype");
        }

        public String getIndex() {
            return json.optString("index");
        }

        public String getIsvideo() {
            return json.optString("isvideo");
        }
    }
}
