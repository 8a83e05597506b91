package com.solnotec.pb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.Descriptors;

import org.junit.Test;

public class SdkConfigTest {

    @Test
    public void builtConfigParsesBackEqualAndNamesItsFields() throws Exception {
        SdkConfig config = SdkConfig.newBuilder()
                .setPlatformId(SdkConfig.Platform.KUAISHOU)
                .setAppId("app-1")
                .setSlotId("slot-9")
                .setKeywords1("k1").setKeywords2("k2").setKeywords3("k3")
                .setTimeout(3000)
                .setBidPrice(125L)
                .setRenderMethod(2)
                .setExt("{\"a\":1}")
                .build();

        SdkConfig parsed = SdkConfig.parseFrom(config.toByteArray());
        assertEquals(config, parsed);
        assertEquals(SdkConfig.Platform.KUAISHOU, parsed.getPlatformId());
        assertEquals("slot-9", parsed.getSlotId());
        assertEquals(125L, parsed.getBidPrice());
        assertTrue(parsed.toString().contains("slot_id: \"slot-9\""));
        assertTrue(parsed.toString().contains("platform_id: KUAISHOU"));

        Descriptors.Descriptor descriptor = mediationConfigProto.getDescriptor()
                .findMessageTypeByName("SdkConfig");
        assertEquals(SdkConfig.getDescriptor(), descriptor);
        assertEquals("app_id", descriptor.findFieldByNumber(2).getName());
        assertEquals("ext", descriptor.findFieldByNumber(10).getName());
    }

    @Test
    public void unknownPlatformNumberSurvivesAsUnrecognized() throws Exception {
        SdkConfig config = SdkConfig.newBuilder().setPlatformIdValue(42).build();
        SdkConfig parsed = SdkConfig.parseFrom(config.toByteArray());
        assertEquals(42, parsed.getPlatformIdValue());
        assertEquals(SdkConfig.Platform.UNRECOGNIZED, parsed.getPlatformId());
    }
}
