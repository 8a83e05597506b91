package com.solnotec.pb.api;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * The configuration response from the server. Every field is optional, so unset ints read as 0 and
 * the lists as empty.
 */
public interface ResponseOrBuilder extends

    // @@protoc_insertion_point(interface_extends:solnotec.Response)
    MessageOrBuilder {

  /**
   * <code>optional int32 status = 1;</code>
   * @return The status.
   */
  int getStatus();

  /**
   * <code>optional int32 interval_init = 2;</code>
   * @return The intervalInit.
   */
  int getIntervalInit();

  /**
   * <code>optional int32 interval_param = 3;</code>
   * @return The intervalParam.
   */
  int getIntervalParam();

  /**
   * <code>repeated .solnotec.Response.Strategy strategy = 4;</code>
   */
  List<Response.Strategy>
  getStrategyList();
  /**
   * <code>repeated .solnotec.Response.Strategy strategy = 4;</code>
   */
  Response.Strategy getStrategy(int index);
  /**
   * <code>repeated .solnotec.Response.Strategy strategy = 4;</code>
   */
  int getStrategyCount();
  /**
   * <code>repeated .solnotec.Response.Strategy strategy = 4;</code>
   */
  List<? extends Response.StrategyOrBuilder>
  getStrategyOrBuilderList();
  /**
   * <code>repeated .solnotec.Response.Strategy strategy = 4;</code>
   */
  Response.StrategyOrBuilder getStrategyOrBuilder(
      int index);

  /**
   * <code>optional bool debug = 5;</code>
   * @return The debug.
   */
  boolean getDebug();

  /**
   * <code>optional .solnotec.CollectMoudle collect_module = 6;</code>
   * @return Whether the collectModule field is set.
   */
  boolean hasCollectModule();
  /**
   * <code>optional .solnotec.CollectMoudle collect_module = 6;</code>
   * @return The collectModule.
   */
  CollectMoudle getCollectModule();
  /**
   * <code>optional .solnotec.CollectMoudle collect_module = 6;</code>
   */
  CollectMoudleOrBuilder getCollectModuleOrBuilder();
}
