package com.solnotec.bean;

/**
 * Both fields are int flags, not booleans. Only 0 and 1 have a meaning given here.
 */
public class ExtraBean {
    //    控制跳过按钮展示格式 1:【不跳过 X】  0:【关闭 X】
    public int SplashMappingType = 1;

    //跳转样式 1:拆分为头部和底部(有跳转箭头) 0:完整展示(无跳转箭头)
    public int SplashClickType = 0;
}
