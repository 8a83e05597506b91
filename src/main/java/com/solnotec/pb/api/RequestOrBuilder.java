package com.solnotec.pb.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Protobuf type {@code solnotec.Request}
 */
public interface RequestOrBuilder extends

    // @@protoc_insertion_point(interface_extends:solnotec.Request)
    MessageOrBuilder {

  /**
   * <code>optional string timestamp = 1;</code>
   * @return The timestamp.
   */
  String getTimestamp();
  /**
   * <code>optional string timestamp = 1;</code>
   * @return The bytes for timestamp.
   */
  ByteString
      getTimestampBytes();

  /**
   * <code>optional .solnotec.Request.App app = 2;</code>
   * @return Whether the app field is set.
   */
  boolean hasApp();
  /**
   * <code>optional .solnotec.Request.App app = 2;</code>
   * @return The app.
   */
  Request.App getApp();
  /**
   * <code>optional .solnotec.Request.App app = 2;</code>
   */
  Request.AppOrBuilder getAppOrBuilder();

  /**
   * <code>optional .solnotec.Request.Device device = 3;</code>
   * @return Whether the device field is set.
   */
  boolean hasDevice();
  /**
   * <code>optional .solnotec.Request.Device device = 3;</code>
   * @return The device.
   */
  Request.Device getDevice();
  /**
   * <code>optional .solnotec.Request.Device device = 3;</code>
   */
  Request.DeviceOrBuilder getDeviceOrBuilder();

  /**
   * <code>optional string sdk_version = 4;</code>
   * @return The sdkVersion.
   */
  String getSdkVersion();
  /**
   * <code>optional string sdk_version = 4;</code>
   * @return The bytes for sdkVersion.
   */
  ByteString
      getSdkVersionBytes();

  /**
   * <pre>
   ///广告位id
   * </pre>
   *
   * <code>repeated string mediation_slot_id = 5;</code>
   * @return A list containing the mediationSlotId.
   */
  List<String>
      getMediationSlotIdList();
  /**
   * <pre>
   ///广告位id
   * </pre>
   *
   * <code>repeated string mediation_slot_id = 5;</code>
   * @return The count of mediationSlotId.
   */
  int getMediationSlotIdCount();
  /**
   * <pre>
   ///广告位id
   * </pre>
   *
   * <code>repeated string mediation_slot_id = 5;</code>
   * @param index The index of the element to return.
   * @return The mediationSlotId at the given index.
   */
  String getMediationSlotId(int index);
  /**
   * <pre>
   ///广告位id
   * </pre>
   *
   * <code>repeated string mediation_slot_id = 5;</code>
   * @param index The index of the value to return.
   * @return The bytes of the mediationSlotId at the given index.
   */
  ByteString
      getMediationSlotIdBytes(int index);

  /**
   * <code>optional bool log_ready = 6;</code>
   * @return The logReady.
   */
  boolean getLogReady();
}
