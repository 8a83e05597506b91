package com.solnotec.pb.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * The per-platform ad source configuration. SDKStatus uses its Platform enum to decide whether the
 * matching SDK can load.
 */
public interface SdkConfigOrBuilder extends

    // @@protoc_insertion_point(interface_extends:com.solnotec.pb.api.SdkConfig)
    MessageOrBuilder {

  /**
   * <pre>
   ///平台id
   * </pre>
   *
   * <code>optional .solnotec.Platform platform_id = 1;</code>
   * @return The enum numeric value on the wire for platformId.
   */
  int getPlatformIdValue();
  /**
   * <pre>
   ///平台id
   * </pre>
   *
   * <code>optional .solnotec.Platform platform_id = 1;</code>
   * @return The platformId.
   */
  SdkConfig.Platform getPlatformId();

  /**
   * <pre>
   ///平台广告id
   * </pre>
   *
   * <code>optional string slot_id = 2;</code>
   * @return The slotId.
   */
  String getSlotId();
  /**
   * <pre>
   ///平台广告id
   * </pre>
   *
   * <code>optional string slot_id = 2;</code>
   * @return The bytes for slotId.
   */
  ByteString
      getSlotIdBytes();

  /**
   * <pre>
   ///平台appid
   * </pre>
   *
   * <code>optional string app_id = 3;</code>
   * @return The appId.
   */
  String getAppId();
  /**
   * <pre>
   ///平台appid
   * </pre>
   *
   * <code>optional string app_id = 3;</code>
   * @return The bytes for appId.
   */
  ByteString
      getAppIdBytes();

  /**
   * <pre>
   ///价格
   * </pre>
   *
   * <code>optional int64 bid_price = 4;</code>
   * @return The bidPrice.
   */
  long getBidPrice();

  /**
   * <pre>
   ///收集补充
   * </pre>
   *
   * <code>optional string ext = 5;</code>
   * @return The ext.
   */
  String getExt();
  /**
   * <pre>
   ///收集补充
   * </pre>
   *
   * <code>optional string ext = 5;</code>
   * @return The bytes for ext.
   */
  ByteString
      getExtBytes();

  /**
   * <pre>
   ///渲染方式
   * </pre>
   *
   * <code>optional int32 render_method = 6;</code>
   * @return The renderMethod.
   */
  int getRenderMethod();

  /**
   * <pre>
   ///超时时间
   * </pre>
   *
   * <code>optional int32 timeout = 7;</code>
   * @return The timeout.
   */
  int getTimeout();

  /**
   * <code>optional string keywords_1 = 20;</code>
   * @return The keywords1.
   */
  String getKeywords1();
  /**
   * <code>optional string keywords_1 = 20;</code>
   * @return The bytes for keywords1.
   */
  ByteString
      getKeywords1Bytes();

  /**
   * <code>optional string keywords_2 = 21;</code>
   * @return The keywords2.
   */
  String getKeywords2();
  /**
   * <code>optional string keywords_2 = 21;</code>
   * @return The bytes for keywords2.
   */
  ByteString
      getKeywords2Bytes();

  /**
   * <code>optional string keywords_3 = 22;</code>
   * @return The keywords3.
   */
  String getKeywords3();
  /**
   * <code>optional string keywords_3 = 22;</code>
   * @return The bytes for keywords3.
   */
  ByteString
      getKeywords3Bytes();
}
