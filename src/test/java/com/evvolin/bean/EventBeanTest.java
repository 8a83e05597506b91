/*
 * Checks that an EventBean survives conversion to the protobuf Event, a trip through bytes, and
 * conversion back, field by field.
 */
package com.evvolin.bean;

import static org.junit.Assert.assertEquals;

import com.evvolin.data.daq.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBeanTest {

    @Test
    public void beanConvertsToEventAndBack() throws Exception {
        EventBean bean = new EventBean();
        bean.userId_ = "u1";
        bean.pageName_ = "splash";
        bean.event_code = "click";
        bean.event_guid = "g-1";
        bean.event_time = 1234L;
        bean.conn_type = 2;
        bean.latitude = 30.5;
        bean.attrMap.put("slot", "100");

        // Serializing to bytes and parsing again checks the wire form, not only the in-memory
        // builder.
        Event event = Event.parseFrom(EventBean.getEvent(bean).toByteArray());
        assertEquals("u1", event.getUserId());
        assertEquals("click", event.getEventCode());
        assertEquals("g-1", event.getEventGuid());
        // The bean sets no ssid, and the converted event reports "UNKNOWN" for it.
        assertEquals("UNKNOWN", event.getSsid());
        assertEquals("100", event.getAttrsMap().get("slot"));

        EventBean back = EventBean.getEventBean(event);
        assertEquals("u1", back.userId_);
        assertEquals("splash", back.pageName_);
        // Converting back fills both eventCode_ and event_code from the one event code.
        assertEquals("click", back.eventCode_);
        assertEquals("click", back.event_code);
        assertEquals(1234L, back.event_time);
        assertEquals(2, back.conn_type);
        assertEquals(30.5, back.latitude, 0);
        assertEquals("100", back.attrMap.get("slot"));
    }
}
