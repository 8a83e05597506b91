package com.solnotec.pb.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * A tracking event message. The proto2 "required" fields (timestamp, app, did) must be set, or
 * build() fails.
 */
public interface MdTrackingRROrBuilder extends

    // @@protoc_insertion_point(interface_extends:tracking.MdTrackingRR)
    MessageOrBuilder {

  /**
   * <code>required string timestamp = 1;</code>
   * @return The timestamp.
   */
  String getTimestamp();
  /**
   * <code>required string timestamp = 1;</code>
   * @return The bytes for timestamp.
   */
  ByteString
      getTimestampBytes();

  /**
   * <code>optional .tracking.MdTrackingRR.EventType event_type = 2;</code>
   * @return The enum numeric value on the wire for eventType.
   */
  int getEventTypeValue();
  /**
   * <code>optional .tracking.MdTrackingRR.EventType event_type = 2;</code>
   * @return The eventType.
   */
  MdTrackingRR.EventType getEventType();

  /**
   * <code>required .tracking.MdTrackingRR.App app = 3;</code>
   * @return Whether the app field is set.
   */
  boolean hasApp();
  /**
   * <code>required .tracking.MdTrackingRR.App app = 3;</code>
   * @return The app.
   */
  MdTrackingRR.App getApp();
  /**
   * <code>required .tracking.MdTrackingRR.App app = 3;</code>
   */
  MdTrackingRR.AppOrBuilder getAppOrBuilder();

  /**
   * <code>required .tracking.MdTrackingRR.DeviceId did = 4;</code>
   * @return Whether the did field is set.
   */
  boolean hasDid();
  /**
   * <code>required .tracking.MdTrackingRR.DeviceId did = 4;</code>
   * @return The did.
   */
  MdTrackingRR.DeviceId getDid();
  /**
   * <code>required .tracking.MdTrackingRR.DeviceId did = 4;</code>
   */
  MdTrackingRR.DeviceIdOrBuilder getDidOrBuilder();

  /**
   * <code>optional .tracking.MdTrackingRR.SdkConfig adsource = 5;</code>
   * @return Whether the adsource field is set.
   */
  boolean hasAdsource();
  /**
   * <code>optional .tracking.MdTrackingRR.SdkConfig adsource = 5;</code>
   * @return The adsource.
   */
  MdTrackingRR.SdkConfig getAdsource();
  /**
   * <code>optional .tracking.MdTrackingRR.SdkConfig adsource = 5;</code>
   */
  MdTrackingRR.SdkConfigOrBuilder getAdsourceOrBuilder();

  /**
   * <code>optional string sdk_version = 6;</code>
   * @return The sdkVersion.
   */
  String getSdkVersion();
  /**
   * <code>optional string sdk_version = 6;</code>
   * @return The bytes for sdkVersion.
   */
  ByteString
      getSdkVersionBytes();

  /**
   * <code>optional string slot_id = 7;</code>
   * @return The slotId.
   */
  String getSlotId();
  /**
   * <code>optional string slot_id = 7;</code>
   * @return The bytes for slotId.
   */
  ByteString
      getSlotIdBytes();

  /**
   * <code>optional string request_id = 8;</code>
   * @return The requestId.
   */
  String getRequestId();
  /**
   * <code>optional string request_id = 8;</code>
   * @return The bytes for requestId.
   */
  ByteString
      getRequestIdBytes();
}
