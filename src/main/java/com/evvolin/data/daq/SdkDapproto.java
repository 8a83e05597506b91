/*
 * Builds the protobuf file descriptor for three top-level message types and one nested type once,
 * when the class loads. For each type it keeps the Descriptor and a FieldAccessorTable that
 * matches field accessor name stems to fields for reflective access. The static initializer parses
 * the embedded serialized data first and then assigns every static field below from it, in order.
 * As a result, getDescriptor and the package-private fields are ready as soon as class
 * initialization finishes. Both registration methods leave the given registry unchanged.
 */
package com.evvolin.data.daq;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class SdkDapproto {
    /**
     * The private constructor means the class is only a holder for static descriptor state and
     * cannot be instantiated from outside.
     */
    private SdkDapproto() {
    }

    /**
     * Casts a full ExtensionRegistry to the lite overload so both registry kinds share one body;
     * ExtensionRegistry extends ExtensionRegistryLite, so the cast cannot fail.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * The body adds nothing to the registry, so calling this through either overload has no
     * effect.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Returns the value assigned in the static block; class initialization runs that block before
     * any outside call can reach this method.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Written once, by the static initializer below, and read elsewhere only through
     * getDescriptor.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    /**
     * Each descriptor below is looked up by its position in the parsed file, and its accessor
     * table binds that descriptor to the name stems listed for it.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_ubix_SDKDaq_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_ubix_SDKDaq_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_ubix_Event_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_ubix_Event_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_ubix_Event_AttrsEntry_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_ubix_Event_AttrsEntry_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_ubix_ABTest_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_ubix_ABTest_fieldAccessorTable;

    static {
        // The serialized descriptor is split into concatenated string literals inside one array
        // element; the escapes must stay byte-exact, because a parse failure here makes class
        // initialization itself fail.
        String[] descriptorData = {
                "\n\022ubix_sdk_daq.proto\022\004ubix\"\264\004\n\006SDKDaq\022\021" +
                        "\n\tclient_id\030\001 \001(\t\022\014\n\004idfa\030\002 \001(\t\022\014\n\004idfv" +
                        "\030\003 \001(\t\022\014\n\004imei\030\004 \001(\t\022\014\n\004oaid\030\005 \001(\t\022\022\n\nan" +
                        "droid_id\030\006 \001(\t\022\013\n\003mac\030\007 \001(\t\022\014\n\004imsi\030\010 \001(" +
                        "\t\022\014\n\004gaid\030\t \001(\t\022\017\n\007sdk_ver\030\n \001(\t\022\023\n\013devi" +
                        "ce_type\030\013 \001(\005\022\024\n\014device_brand\030\014 \001(\t\022\024\n\014d" +
                        "evice_model\030\r \001(\t\022\017\n\007os_type\030\016 \001(\005\022\016\n\006os" +
                        "_ver\030\017 \001(\t\022\020\n\010language\030\020 \001(\t\022\023\n\013screen_s" +
                        "ize\030\021 \001(\t\022\024\n\014screen_pixel\030\022 \001(\t\022\022\n\naccoun" +
                        "t_id\030\023 \001(\t\022\016\n\006app_id\030\024 \001(\t\022\020\n\010app_code\030\025 " +
                        "\001(\t\022\017\n\007app_ver\030\026 \001(\t\022\023\n\013upload_time\030\027 \001(\003" +
                        "\022\021\n\ttime_zone\030\030 \001(\003\022\021\n\tuseragent\030\031 \001(\t\022\025" +
                        "\n\rchannel_store\030\032 \001(\t\022\027\n\017channel_install" +
                        "\030\033 \001(\t\022\026\n\016channel_update\030\034 \001(\t\022\033\n\006events\030" +
                        "\035 \003(\0132\013.ubix.Event\022\013\n\003env\030\036 \001(\005\"\274\004\n\005Even" +
                        "t\022\017\n\007user_id\030\001 \001(\t\022\013\n\003age\030\002 \001(\005\022\016\n\006gender" +
                        "\030\003 \001(\005\022\020\n\010wifi_mac\030\004 \001(\t\022\014\n\004ssid\030\005 \001(\t\022\024\n" +
                        "\014carrier_code\030\006 \001(\005\022\021\n\tconn_type\030\007 \001(\005\022\025" +
                        "\n\rscreen_orient\030\010 \001(\005\022\021\n\tday_first\030\t \001(\005" +
                        "\022\022\n\nday_before\030\n \001(\005\022\020\n\010latitude\030\013 \001(\001\022\021\n" +
                        "\tlongitude\030\014 \001(\001\022\022\n\nevent_time\030\r \001(\003\022\022\n\n" +
                        "event_guid\030\016 \001(\t\022\022\n\nevent_code\030\017 \001(\t\022\021\n\t" +
                        "page_name\030\020 \001(\t\022\020\n\010page_url\030\021 \001(\t\022\021\n\tpage" +
                        "_guid\030\022 \001(\t\022\017\n\007ref_url\030\023 \001(\t\022\020\n\010ref_guid\030" +
                        "\024 \001(\t\022\023\n\013launch_guid\030\025 \001(\t\022\017\n\007is_back\030\026 " +
                        "\001(\005\022\022\n\nnet_status\030\027 \001(\005\022\024\n\014channel_open\030" +
                        "\030 \001(\t\022\035\n\007ab_test\030\031 \003(\0132\014.ubix.ABTest\022%\n\005a" +
                        "ttrs\030\032 \003(\0132\026.ubix.Event.AttrsEntry\032,\n\nAtt" +
                        "rsEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028\001\"#" +
                        "\n\006ABTest\022\n\n\002id\030\001 \001(\t\022\r\n\005value\030\002 \001(\tB(\n\021co" +
                        "m.ubix.data.daqB\013SdkDapprotoP\001Z\004ubixb\006proto3"
        };
        // The empty dependency array means this descriptor is built without referring to any other
        // FileDescriptor.
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        });
        // Indexes 0, 1 and 2 select top-level messages in the order they appear in the serialized
        // data, so reordering that data would bind the wrong descriptors here.
        internal_static_ubix_SDKDaq_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Holds 30 stems, matched to the descriptor's fields by position; a missing or shifted
        // stem would misdirect reflective get and set calls for every field after it.
        internal_static_ubix_SDKDaq_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_ubix_SDKDaq_descriptor,
                new String[]{"ClientId", "Idfa", "Idfv", "Imei", "Oaid", "AndroidId", "Mac", "Imsi", "Gaid", "SdkVer", "DeviceType", "DeviceBrand", "DeviceModel", "OsType", "OsVer", "Language", "ScreenSize", "ScreenPixel", "AccountId", "AppId", "AppCode", "AppVer", "UploadTime", "TimeZone", "Useragent", "ChannelStore", "ChannelInstall", "ChannelUpdate", "Events", "Env",});
        internal_static_ubix_Event_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // Holds 26 stems, again matched by position, with the last two, AbTest and Attrs, for the
        // repeated and map-valued fields.
        internal_static_ubix_Event_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_ubix_Event_descriptor,
                new String[]{"UserId", "Age", "Gender", "WifiMac", "Ssid", "CarrierCode", "ConnType", "ScreenOrient", "DayFirst", "DayBefore", "Latitude", "Longitude", "EventTime", "EventGuid", "EventCode", "PageName", "PageUrl", "PageGuid", "RefUrl", "RefGuid", "LaunchGuid", "IsBack", "NetStatus", "ChannelOpen", "AbTest", "Attrs",});
        // Taken from the Event descriptor's nested types rather than from the file, since
        // getMessageTypes lists only top-level messages; its Key and Value stems back the Attrs
        // map entries.
        internal_static_ubix_Event_AttrsEntry_descriptor =
                internal_static_ubix_Event_descriptor.getNestedTypes().get(0);
        internal_static_ubix_Event_AttrsEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_ubix_Event_AttrsEntry_descriptor,
                new String[]{"Key", "Value",});
        // ABTest is the third top-level message; once its table is assigned, every static final
        // field holds a value and initialization completes.
        internal_static_ubix_ABTest_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_ubix_ABTest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_ubix_ABTest_descriptor,
                new String[]{"Id", "Value",});
    }

}
