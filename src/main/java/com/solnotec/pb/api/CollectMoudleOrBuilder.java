package com.solnotec.pb.api;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Settings for the data-collection module delivered inside Response.
 */
public interface CollectMoudleOrBuilder extends

    // @@protoc_insertion_point(interface_extends:solnotec.CollectMoudle)
    MessageOrBuilder {

  /**
   * <code>optional string domain = 1;</code>
   * @return The domain.
   */
  String getDomain();
  /**
   * <code>optional string domain = 1;</code>
   * @return The bytes for domain.
   */
  ByteString
      getDomainBytes();

  /**
   * <code>optional .solnotec.CollectMoudle.Mode mode = 2;</code>
   * @return Whether the mode field is set.
   */
  boolean hasMode();
  /**
   * <code>optional .solnotec.CollectMoudle.Mode mode = 2;</code>
   * @return The mode.
   */
  CollectMoudle.Mode getMode();
  /**
   * <code>optional .solnotec.CollectMoudle.Mode mode = 2;</code>
   */
  CollectMoudle.ModeOrBuilder getModeOrBuilder();

  /**
   * <code>optional int32 status = 4;</code>
   * @return The status.
   */
  int getStatus();
}
