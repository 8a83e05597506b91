/*
 * Buffers SDK events in a synchronized list and uploads them in one protobuf SDKDaq to the
 * server's /event path. report takes and clears the whole queue under the list's lock, so
 * concurrent calls never send the same event twice. On success every cache slot is cleared; on
 * failure up to the first 30 events of that batch are written to slots 0 to 29, overwriting older
 * entries at those indexes.
 */
package com.evvolin.network;

import android.content.Context;
import android.os.Build;

import com.evvolin.UbixAdSetting;
import com.evvolin.bean.AdConstant;
import com.evvolin.bean.EventBean;
import com.evvolin.data.daq.Event;
import com.evvolin.data.daq.SDKDaq;
import com.evvolin.util.AndroidUtils;
import com.evvolin.util.USharePreUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Queues the SDK's events and uploads them as one SDKDaq. Events that fail to upload are kept in
 * preferences under "ubix_ssp_value"+i (at most 30), which lanuchSDK restores.
 */
public class EventReportManager {
    public static final String CACHE_KEY = "ubix_ssp_value";
    public static final int CACHE_SIZE = 30;

    private static EventReportManager instance;
    private final Context context;
    /**
     * Shared with callers through getEventList; iteration and bulk copies must hold this list's
     * lock.
     */
    private final List<Event> eventList = Collections.synchronizedList(new ArrayList<Event>());

    private EventReportManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventReportManager(context);
        }
        return instance;
    }

    public List<Event> getEventList() {
        // Returns the live list, not a copy; events added to it wait for the next report.
        return eventList;
    }

    /**
     * Uploads every queued event; callBack, when given, hears how it went.
     */
    public void report(final CallBackUtil.CallBackDefault callBack) {
        final List<Event> events;
        synchronized (eventList) {
            // Nothing is sent when the queue is empty or collection is turned off; in the latter
            // case events stay queued.
            if (eventList.isEmpty() || AdConstant.collectStatus == AdConstant.collectClose) {
                return;
            }
            // Copy and clear happen under one lock, so an event added meanwhile waits for the next
            // report.
            events = new ArrayList<>(eventList);
            eventList.clear();
        }
        // Device and app fields are read at upload time, not when each event happened.
        SDKDaq daq = SDKDaq.newBuilder()
                .setAppId(AdConstant.appId)
                .setSdkVer(AdConstant.sdkVersion)
                .setOaid(UbixAdSetting.oaid)
                .setDeviceBrand(Build.BRAND)
                .setDeviceModel(Build.MODEL)
                .setOsType(1)
                .setOsVer(Build.VERSION.RELEASE)
                .setAppCode(AndroidUtils.getPackageName())
                .setAppVer(AndroidUtils.getVersionName())
                .setUseragent(AdConstant.userAgent)
                .setUploadTime(System.currentTimeMillis())
                .setTimeZone(TimeZone.getDefault().getRawOffset())
                .addAllEvents(events)
                .build();
        CallBackUtil.post(CallBackUtil.url(context, "/event"), "application/x-protobuf", daq.toByteArray(),
                new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onResponse(byte[] body) {
                        // A successful upload clears all 30 slots, whatever batch wrote them.
                        for (int i = 0; i < CACHE_SIZE; i++) {
                            USharePreUtil.remove(context, CACHE_KEY + i);
                        }
                        if (callBack != null) {
                            callBack.onResponse(body);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Slot i holds event i of the failed batch: 40 events fill slots 0 to 29
                        // and drop the rest, while 5 events rewrite slots 0 to 4 and leave 5 to 29
                        // as they were. The events are not put back in the queue.
                        for (int i = 0; i < events.size() && i < CACHE_SIZE; i++) {
                            USharePreUtil.putObject(context, CACHE_KEY + i, EventBean.getEventBean(events.get(i)));
                        }
                        if (callBack != null) {
                            callBack.onFailure(code, msg);
                        }
                    }
                });
    }
}
