package com.solnotec.adadapter.template;

import com.solnotec.pb.api.Response;
import com.solnotec.pb.api.SdkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * How one placement loads, from its strategy in the init Response: the bidding sources, the
 * waterfall sources by price (highest first), the batch size and the timeouts.
 */
public class LoadConfig {
    public final List<SdkConfig> biddingList;
    public final List<SdkConfig> waterfallList;
    public final int concurrentNum;
    public final int parallelTimeout;
    public final int totalTimeout;
    public final String description;
    private final Response.Strategy strategy;

    public LoadConfig(Response.Strategy strategy) {
        this.strategy = strategy;
        // Copied so the waterfall can be sorted; the strategy's own lists stay as they are.
        biddingList = new ArrayList<>(strategy.getBiddingListList());
        waterfallList = new ArrayList<>(strategy.getWaterfallListList());
        // Highest bid first, since other is compared against one. Equal prices keep their server
        // order, as Collections.sort is stable.
        Collections.sort(waterfallList, new Comparator<SdkConfig>() {
            @Override
            public int compare(SdkConfig one, SdkConfig other) {
                return Long.compare(other.getBidPrice(), one.getBidPrice());
            }
        });
        // At least one source per batch, even when the strategy gives 0 or less.
        concurrentNum = Math.max(1, strategy.getConcurrentNum());
        parallelTimeout = strategy.getParallelTimeout();
        totalTimeout = strategy.getTotalTimeout();
        // Slot id and strategy id joined by a space, e.g. "s1 42".
        description = strategy.getMediationSlotId() + " " + strategy.getStrategyId();
    }

    /**
     * The strategy, which the event reports name.
     */
    public Response.Strategy getConfigId() {
        return strategy;
    }
}
