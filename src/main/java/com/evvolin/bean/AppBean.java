/*
 * Default app description whose name, package and version are read from AndroidUtils each time an
 * instance is created.
 */
package com.evvolin.bean;

import com.evvolin.util.AndroidUtils;

public class AppBean {

    public String app_id = "12117";
    public String name = AndroidUtils.getAppName();//应用名称
    public String package_name = AndroidUtils.getPackageName();//应用包名
    public String version = AndroidUtils.getVersionName();
    public String geo = "{\"latitude\":39.93297556603f,\"longitude\":116.4202012303f}";
    public boolean is_paid_app = false;
}
