package com.evvolin.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad's material, for the app to render itself.
 */
public class NativeFeedBean {
    public long price;
    public String title;
    public String description;
    public String source;
    /**
     * Starts empty, not null.
     */
    public List<String> imageList = new ArrayList<>();
}
