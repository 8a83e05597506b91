/*
 * Serializable mirror of the protobuf Event, which lets events be stored as objects and turned
 * back into messages. getEventBean copies the Event fields into a new bean. getEvent goes the
 * other way and swaps empty or null strings for UNKNOWN before passing them to the protobuf
 * builder. The restore loop in UbixAdManger reads beans from shared preferences and passes each
 * one through getEvent.
 */
package com.evvolin.bean;

import android.text.TextUtils;

import com.evvolin.data.daq.Event;

import java.io.Serializable;
import java.util.HashMap;

public class EventBean implements Serializable {

    public String userId_ = "";
    public String wifiMac_ = "";
    public String ssid_ = "";

    public String eventGuid_ = "";//事件guid
    public String eventCode_ = "";
    public int day_first;//最早安装的时间
    public int day_before;//最早打开过app的时间
    public String pageName_ = "";//页面名称
    public String pageUrl_ = "";//页面url
    public String pageGuid_ = "";//页面guid
    public String refUrl_ = "";//来源url
    public String refGuid_ = "";//来源guid
    public String launchGuid_ = "";//启动guid
    public String channelOpen_ = "";//打开渠道
    public double latitude = 11;//经纬度
    public double longitude = 12;//经纬度

    public long event_time = 0;//事件发生时间

    public String event_guid = "";//事件guid
    public String event_code = "";//事件编码
    public int carrier_code = 0;//运营商编码
    public int conn_type;//连接类型 0-未知 1-Ethernet 2-WI-FI 3-无线蜂窝网络(未知网络) 4-2G 5-3G 6-4G 7-5G
    public int screen_orient;//0-未知 1-竖向 2-横向
    /**
     * Free-form attributes, copied whole into and out of the Event's attrs map.
     */
    public HashMap<String, String> attrMap = new HashMap<>();

    private static String defaultValue = "UNKNOWN";

    /**
     * Protobuf-java setters reject null, so both null and empty strings become UNKNOWN here: ""
     * gives "UNKNOWN", while "p1" stays "p1".
     */
    private static String valueOrDefault(String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        return value;
    }

    public static Event getEvent(EventBean bean) {
        // Every string goes through valueOrDefault, and numbers are copied unchanged. The event
        // guid and code are each set twice, and the later values from event_guid and event_code
        // replace those from eventGuid_ and eventCode_.
        Event event = Event.newBuilder()
                .putAllAttrs(bean.attrMap)
                .setUserId(valueOrDefault(bean.userId_))
                .setWifiMac(valueOrDefault(bean.wifiMac_))
                .setSsid(valueOrDefault(bean.ssid_))
                .setEventCode(valueOrDefault(bean.eventCode_))
                .setEventGuid(valueOrDefault(bean.eventGuid_))
                .setPageName(valueOrDefault(bean.pageName_))
                .setPageUrl(valueOrDefault(bean.pageUrl_))
                .setPageGuid(valueOrDefault(bean.pageGuid_))
                .setRefUrl(valueOrDefault(bean.refUrl_))
                .setRefGuid(valueOrDefault(bean.refGuid_))
                .setLaunchGuid(valueOrDefault(bean.launchGuid_))
                .setChannelOpen(valueOrDefault(bean.channelOpen_))
                .setLatitude(bean.latitude)
                .setLongitude(bean.longitude)
                .setEventTime(bean.event_time)
                .setEventGuid(valueOrDefault(bean.event_guid))
                .setEventCode(valueOrDefault(bean.event_code))
                .setCarrierCode(bean.carrier_code)
                .setConnType(bean.conn_type)
                .setScreenOrient(bean.screen_orient)
                .setDayFirst(bean.day_first)
                .setDayBefore(bean.day_before)
                .build();

        bean.attrMap.putAll(event.getAttrsMap());
        return event;
    }

    public static EventBean getEventBean(Event event) {
        EventBean bean = new EventBean();
        bean.userId_ = (event.getUserId());
        bean.wifiMac_ = (event.getWifiMac());
        bean.ssid_ = (event.getSsid());

        // Both guid fields, and likewise both code fields, get the same value, so the two pairs
        // agree whichever one getEvent reads last.
        bean.eventGuid_ = (event.getEventGuid());
        bean.eventCode_ = (event.getEventCode());
        bean.pageName_ = (event.getPageName());
        bean.pageUrl_ = (event.getPageUrl());
        bean.pageGuid_ = (event.getPageGuid());
        bean.refUrl_ = (event.getRefUrl());
        bean.refGuid_ = (event.getRefGuid());
        bean.launchGuid_ = (event.getLaunchGuid());
        bean.channelOpen_ = (event.getChannelOpen());
        bean.latitude = event.getLatitude();
        bean.longitude = event.getLongitude();
        bean.event_time = event.getEventTime();
        bean.event_guid = event.getEventGuid();
        bean.event_code = event.getEventCode();
        bean.carrier_code = event.getCarrierCode();
        bean.conn_type = event.getConnType();
        bean.screen_orient = event.getScreenOrient();

        bean.day_first = event.getDayFirst();
        bean.day_before = event.getDayBefore();
        // Adds to the empty map of a new bean, so the bean holds exactly the message's attributes.
        bean.attrMap.putAll(event.getAttrsMap());
        return bean;
    }
}
