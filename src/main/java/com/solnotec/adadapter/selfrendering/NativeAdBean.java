package com.solnotec.adadapter.selfrendering;

import java.util.ArrayList;
import java.util.List;

/**
 * One self-rendered ad's material, for the app to render.
 */
public class NativeAdBean {
    public String platformName;
    public String title;
    public String description;
    public String source;
    public List<String> imageList = new ArrayList<>();
    public long price;
}
