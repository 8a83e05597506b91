/*
 * Loads self-rendered feed ads from several ad platforms, first through a bidding round and then
 * through a waterfall ordered by price. loadNativeFeed resets the request state, starts the total
 * timer and calls loadBidding, which creates each bidder's adapter by reflection and counts the
 * requests still pending in biddingNum. Results from every adapter and from the timers arrive at
 * the listener built by setFeedLoadListener. Once no bids are pending, biddingSort picks the top
 * bid and either delivers it or merges it into the waterfall. loadWaterful loads the waterfall one
 * window at a time through loadAd, and failures start the next window or end in the error
 * callback. After a success, registerNativeView, onResume and onDestory forward to the adapter
 * stored for sucessConfig, so they depend on state left by a finished load.
 */
package com.solnotec.adadapter.selfrendering.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.evvolin.util.AndroidUtils;
import com.solnotec.adadapter.IBaseListener;
import com.solnotec.adadapter.UniteAdParams;
import com.solnotec.adadapter.TimerController;
import com.solnotec.adadapter.selfrendering.INativeFeedAdActionListener;
import com.solnotec.adadapter.selfrendering.NativeAdBean;
import com.solnotec.adadapter.template.AdTemplate;
import com.solnotec.bean.AdConstant;
import com.solnotec.bean.ErrorInfo;
import com.solnotec.bean.SDKStatus;
import com.solnotec.network.InitNetworkManager;
import com.solnotec.network.AdEventParams;
import com.solnotec.network.ReportClient;
import com.solnotec.pb.api.SdkConfig;
import com.solnotec.util.NumberParser;
import com.solnotec.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 信息流管理中心
 */
@Keep
public class NativeFeedManger extends AdTemplate {
	/**
	 * Adapters created for waterfall entries, keyed by the config each one loaded. The map is
	 * cleared on every loadNativeFeed and later used to find the adapter of the ad that was shown.
	 */
	HashMap<SdkConfig, NativeFeedAdapter> nativeFeedAdapterMap = new HashMap<>();
	// 每个广告平台对应的子类
	HashMap<SdkConfig, NativeFeedAdapter> biddingAdapterMap = new HashMap<>();
	/**
	 * onError compares this count with the waterfall size to decide when every entry has failed.
	 */
	public int loadFailedTimes = 0;//请求失败次数
	private String logTag = "-------信息流自渲染 ";
	/**
	 * Configs of bidders that returned ads. biddingSort orders the list by descending price, so
	 * index 0 is the winning bid.
	 */
	private ArrayList<SdkConfig> biddingSuccessConfigList = new ArrayList<>();
	/**
	 * Ads returned by each successful bidder. When that bidder wins, these ads are delivered
	 * without a new request.
	 */
	private ConcurrentHashMap<SdkConfig, List<NativeAdBean>> biddingSuccessDataMap = new ConcurrentHashMap<>();
	/**
	 * Number of bidding requests still pending. biddingAdd raises it and each answer lowers it.
	 * biddingSort sets it to -1, so the sort runs at most once per round.
	 */
	private AtomicInteger biddingNum = new AtomicInteger(0);
	/**
	 * Configs that hit their per-source timeout. Any later success or error from them is ignored.
	 */
	private ArrayList<SdkConfig> parallelTimeoutConfigList = new ArrayList<>();
	private String placementId;
	private boolean isloadBidding = false;// 是否在加载竞价广告中
	private boolean haveBidding = false;//是否有竞价广告
	/**
	 * True when the delivered ad came from a bid, so the lifecycle calls look in biddingAdapterMap
	 * before nativeFeedAdapterMap.
	 */
	private boolean isShowBidding = false;

	public NativeFeedManger(Activity mActivity) {
		this.mActivity = mActivity;
	}


	/**
	 * The first waterfall entry is taken as the highest waterfall price. If it pays strictly more
	 * than the winning bid, the bid is added to the list, the list is re-sorted and the waterfall
	 * loads. On a tie, a lower price or an empty waterfall, the stored bid ads are delivered
	 * directly. Example: a bid of 300 against a top of 500 goes into the waterfall, while a bid of
	 * 500 against 500 is delivered at once.
	 */
	private void biddingConfigInsertWaterful(SdkConfig config) {
		long price = config.getBidPrice();
		if (loadConfig.waterfallList.size() > 0) {
			showLog(logTag, "bidding " + loadConfig.waterfallList.get(0).getPlatformId().name() + "最高价格 " + price + " 瀑布流最高价 " + loadConfig.waterfallList.get(0).getBidPrice() + " size " + loadConfig.waterfallList.size());
			if (loadConfig.waterfallList.get(0).getBidPrice() > price) {
				// The price is set to the value it already had, so the built message has equal
				// fields and still equals config. This lets the equality check in loadAd serve the
				// stored ads for it.
				loadConfig.waterfallList.add(config.toBuilder().setBidPrice(price).build());
				// Sorts by descending bid price.
				Collections.sort(loadConfig.waterfallList, new Comparator<SdkConfig>() {
					@Override
					public int compare(SdkConfig a, SdkConfig b) {
						long res = b.getBidPrice() - a.getBidPrice();
						return (int) res;
					}
				});
				showLog(logTag, "-----biddingConfigInsertWaterful ");
				loadWaterful();
				return;
			}
		}
		setFeedLoadListener().nativeAdLoad(biddingSuccessDataMap.get(config), config);
	}

	/**
	 * 竞价比较，返回相关的价格比较成功
	 */
	private void biddingSort() {
		// The bidding phase ends here, so adapters loaded after this point run as waterfall
		// requests.
		this.adParams.isBidding = false;
		if (biddingNum.get() == 0) {
			biddingNum.set(-1);
			try {
				if (biddingSuccessConfigList != null && biddingSuccessConfigList.size() > 0) {
					Collections.sort(biddingSuccessConfigList, new Comparator<SdkConfig>() {
						@Override
						public int compare(SdkConfig a, SdkConfig b) {
							long res = b.getBidPrice() - a.getBidPrice();
							return (int) res;
						}
					});
					// Every bidder's timer tag is cleared. Each losing bid (index 1 onward) gets a
					// bidding-success event, and the winner at index 0 goes on to the waterfall
					// comparison.
					for (int i = 0; i < biddingSuccessConfigList.size(); i++) {
						removeTimertaskTag(biddingSuccessConfigList.get(i));
						if (i > 0) {
							showLog(logTag, "------biddingSuccess 上报bidding : " + biddingSuccessConfigList.get(i).getPlatformId().name() + " " + biddingSuccessConfigList.get(i).getBidPrice());
							addRedirectBiddingSuccEvent(biddingSuccessConfigList.get(i));
						}
					}
					//继续去判断利润最大的进入瀑布流去比较
					biddingConfigInsertWaterful(biddingSuccessConfigList.get(0));
				} else {
					//瀑布流加载广告
					if (loadConfig.waterfallList.size() > 0) {
						showLog(logTag, "-----allWaterfullConfigList size");
						loadWaterful();
					} else {
						// There is no bid and no waterfall entry, so the timers stop and the
						// caller gets the no-ad error.
						cancelAllTimer();
						onErrorBack(new ErrorInfo(-1, "暂时无广告"));
					}
				}
			} catch (Exception e) {
				// If sorting throws, the same choice is made: load the waterfall, or fail when it
				// is empty.
				if (loadConfig.waterfallList.size() > 0) {
					showLog(logTag, "-----allWaterfullConfigList size");
					loadWaterful();
				} else {
					onErrorBack(new ErrorInfo(-1, "暂时无广告"));
				}
			}
		}
	}

	/**
	 * Wraps the caller's listener. A click or exposure first copies the adapter's isClicked or
	 * isExposed flag into this manager and fires the matching event, then forwards to the caller.
	 * Close is not forwarded here; it is reported through customEventViews in registerNativeView.
	 */
	private INativeFeedAdActionListener getActionListener(NativeFeedAdapter adapter, INativeFeedAdActionListener mAdActionListener) {
		return new INativeFeedAdActionListener() {
			@Override
			public void nativeAdClick(View view) {
				if (adapter != null) {
					isClickAd = adapter.isClicked;
				}
				clickEvent();
				if (mAdActionListener != null) {
					mAdActionListener.nativeAdClick(view);
				}
			}

			@Override
			public void nativeAdClose() {

			}

			@Override
			public void nativeAdExposure() {
				if (adapter != null) {
					isExpore = adapter.isExposed;
				}
				onAdExposureEvent();
				if (mAdActionListener != null) {
					mAdActionListener.nativeAdExposure();
				}
			}


		};
	}

	/**
	 * Loads waterfall entries in the range [start, end) and stops at the first index out of range.
	 * An entry that fails inside the inner try is skipped silently, while any other exception ends
	 * the whole batch. Each entry's slot id is lent to adParams while it loads.
	 */
	private void loadAd(int start, int end) {
		for (int i = start; i < end; i++) {
			try {
				if (isOutOfRange(i)) {
					break;
				}
				SdkConfig sdkConfig = loadConfig.waterfallList.get(i);
				// An entry with no keywords3 gets its list index as a tag, for example "2" for
				// entry 2. Bid configs already carry "bidding" plus their index, so they are kept
				// unchanged.
				if (TextUtils.isEmpty(sdkConfig.getKeywords3())) {
					sdkConfig = loadConfig.waterfallList.get(i).toBuilder().setKeywords3("" + i).build();
				}
				adParams.placementId = sdkConfig.getSlotId();
				showLog(logTag, "第" + (concurrentLoad + 1) + "次瀑布流" + sdkConfig.getPlatformId().name() + " 价格 " + sdkConfig.getBidPrice() + " 并发数： " + loadConfig.concurrentNum + " adNum: " + adParams.adNum);
				NativeFeedAdapter nativeFeedAdapter = null;
				// Only self-rendered entries whose platform passes checkSDK are loaded. Any other
				// entry is sent to onError with sdkNotSupport or renderError, which onError does
				// not report as a fail event.
				boolean isSelfRender = sdkConfig.getRenderMethod() == renderSelf;
				try {
					if (isSelfRender && checkSDK(sdkConfig.getPlatformId())) {
						// The winning bid merged into the waterfall is recognized by equality, and
						// its stored ads are delivered instead of starting a new request.
						if (biddingSuccessConfigList != null && biddingSuccessConfigList.size() > 0 && biddingSuccessConfigList.get(0).equals(sdkConfig)) {
							//直接展示竞价成功的广告
							isShowBidding = true;
							showLog(logTag, "直接展示bidding  " + sdkConfig.getPlatformId().name() + " " + sdkConfig.getSlotId());
							showLog(logTag, "直接展示bidding size " + biddingSuccessDataMap.get(biddingSuccessConfigList.get(0)).size());
							setFeedLoadListener().nativeAdLoad(biddingSuccessDataMap.get(biddingSuccessConfigList.get(0)), sdkConfig);
						} else {
							String mediaFileName = "";
							// Each supported platform is mapped to the adapter class name that is
							// loaded by reflection. An unlisted platform gets an sdkNotSupport
							// error and the loop moves on to the next entry.
							if (SdkConfig.Platform.KUAISHOU.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.f.d";
							} else if (SdkConfig.Platform.UBIX.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.i.c";
							} else if (SdkConfig.Platform.JINGMEI.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.e.c";
							} else if (SdkConfig.Platform.BAIDU.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.b.b";
							} else if (SdkConfig.Platform.PANGLE.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.h.c";
							} else if (SdkConfig.Platform.GDT.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.c.d";
							} else if (SdkConfig.Platform.HUAWEI.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.d.b";
							} else if (SdkConfig.Platform.SIGMOB.equals(sdkConfig.getPlatformId())) {
								mediaFileName = "com.solnotec.b.g.b";
							} else {
								setFeedLoadListener().onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, sdkConfig, ""));
								continue;
							}
							// If the class cannot be loaded or created, the empty inner catch
							// skips the entry with no error callback.
							Class<?> AdapterClazz = Class.forName(mediaFileName);
							nativeFeedAdapter = (NativeFeedAdapter) AdapterClazz.newInstance();
							if (nativeFeedAdapter != null) {
								// The adapter is registered before its load starts, so lifecycle
								// calls can find it once it succeeds.
								nativeFeedAdapterMap.put(sdkConfig, nativeFeedAdapter);
								timesAdd(sdkConfig);
								nativeFeedAdapter.loadAd(mActivity, sdkConfig, adParams, setFeedLoadListener());
							}
						}
					} else {
						if (!checkSDK(sdkConfig.getPlatformId())) {
							setFeedLoadListener().onError(new ErrorInfo(AdConstant.ErrorCode.sdkNotSupport, AdConstant.sdkNotSupportMsg, sdkConfig, ""));
						} else {
							setFeedLoadListener().onError(new ErrorInfo(AdConstant.ErrorCode.renderError, AdConstant.renderErrorMsg, sdkConfig, ""));
						}
					}
				} catch (Exception e) {

				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		// The caller's params keep its placement id for the next load.
		adParams.placementId = requestPlacementId;
	}

	/**
	 * Starts a request for each self-rendered bidder whose platform may bid and can load; other
	 * entries are skipped without an error. After the loop it chooses one path: settle the round
	 * at once, wait for pending bids under a timer, or move to the waterfall or fail.
	 */
	private void loadBidding(INativeFeedLoadCallbackListener loadListener) {
		showLog(logTag, "------开始加载  bidding size " + loadConfig.biddingList.size() + " adNum " + adParams.adNum);
		if (loadConfig.biddingList.size() > 0) {
			try {
				for (int i = 0; i < loadConfig.biddingList.size(); i++) {
					// Each bid config is tagged "bidding" plus its index, for example "bidding0".
					// The tagged config is the key in biddingAdapterMap.
					SdkConfig sdkConfig = loadConfig.biddingList.get(i).toBuilder().setKeywords3("bidding" + i).build();
					NativeFeedAdapter nativeFeedAdapter = null;
					boolean isSelfRender = sdkConfig.getRenderMethod() == renderSelf;
					showLog(logTag, "------bidding   name  " + sdkConfig.getPlatformId().name());
					adParams.placementId = sdkConfig.getSlotId();
					if (isSelfRender) {
						// Answers that arrive while bidders are still being started only record
						// their result and return, so the sort cannot run before every bid has
						// been counted.
						isloadBidding = true;
						adParams.isBidding = true;
						if (sdkConfig.getPlatformId() == SdkConfig.Platform.UBIX && SDKStatus.isPlatformCanload(SdkConfig.Platform.UBIX)) {
							Class<?> newsAdapter = Class.forName("com.solnotec.b.i.c");
							nativeFeedAdapter = (NativeFeedAdapter) newsAdapter.newInstance();
						} else if (sdkConfig.getPlatformId() == SdkConfig.Platform.BAIDU && SDKStatus.isPlatformCanload(SdkConfig.Platform.BAIDU)) {
							Class<?> newsAdapter = Class.forName("com.solnotec.b.b.b");
							nativeFeedAdapter = (NativeFeedAdapter) newsAdapter.newInstance();
						} else if (sdkConfig.getPlatformId() == SdkConfig.Platform.KUAISHOU && SDKStatus.isPlatformCanload(SdkConfig.Platform.KUAISHOU)) {
							Class<?> newsAdapter = Class.forName("com.solnotec.b.f.d");
							nativeFeedAdapter = (NativeFeedAdapter) newsAdapter.newInstance();
						} else if (sdkConfig.getPlatformId() == SdkConfig.Platform.GDT && SDKStatus.isPlatformCanload(SdkConfig.Platform.GDT)) {
							Class<?> newsAdapter = Class.forName("com.solnotec.b.c.d");
							nativeFeedAdapter = (NativeFeedAdapter) newsAdapter.newInstance();
						} else {
							continue;
						}
						if (nativeFeedAdapter != null) {
							biddingAdapterMap.put(sdkConfig, nativeFeedAdapter);
							// Counted before the load, so an answer given inside loadAd finds its slot.
							biddingAdd(sdkConfig);
							nativeFeedAdapter.loadAd(mActivity, sdkConfig, adParams, setFeedLoadListener());
						}
					}
				}
			} catch (Exception e) {
				// An exception stops the remaining bidders from starting, but the decision below
				// still runs.
				e.printStackTrace();
			}
		}
		isloadBidding = false;
		adParams.placementId = requestPlacementId;
		// With bids pending, haveBidding sends later answers to biddingSort.
		this.haveBidding = biddingNum.get() > 0;
		if (biddingNum.get() == 0 && !biddingSuccessConfigList.isEmpty()) {
			// Every bidder answered inside loadAd, so the round is settled now.
			this.haveBidding = true;
			biddingSort();
			return;
		}
		showLog(logTag, "------开始加载Feed  bidding可用数量 " + biddingNum);
		if (biddingNum.get() > 0) {
			//开启超时倒计时
			showLog(logTag, "开启Bidding 超时定时器：时间 " + adParams.parallelTimeout + " timerTaskConfigList " + timerTaskConfigList.size());
			// Times out the pending bidders after adParams.parallelTimeout. Their timeouts arrive
			// in onError as parallelTimeout errors.
			timerController.startTaskTimer(adParams.parallelTimeout, timerTaskConfigList);
		} else {
			// 上报请求失败
			if (loadConfig.waterfallList.size() == 0 && biddingNum.get() == 0) {
				// No bid is pending and the waterfall is empty, so a request-failure monitor event
				// is reported and the load ends through noEnableConfig.
				Map<String, String> map = AdEventParams.buildMonitorParams("monitor_ad_request_fail", requestId, 2, placementId);
				ReportClient.getInstance(AndroidUtils.getContext()).report("monitor_md", map);
				noEnableConfig(loadListener);
				cancelAllTimer();
				return;
			}
			// No bid is pending but the waterfall has entries, so the bidding flags are cleared
			// and the waterfall loads.
			adParams.isBidding = false;
			isloadBidding = false;
			showLog(logTag, "------loadWaterful");
			loadWaterful();
		}
	}

	/**
	 * 瀑布流加载广告
	 */
	private void loadWaterful() {
		// Clears the timer list so only this window's entries are timed, and returns early once
		// isCanCallback reports the load has already ended. getStartAndEnd sets the start and end
		// fields that choose the next window.
		showLog(logTag, "loadWaterful ");
		timerTaskConfigList.clear();
		if (!isCanCallback(this.loadListener)) {
			//已经加载成功，不进行其他操作
			return;
		}
		getStartAndEnd();
		loadAd(start, end);
        timerController.startTaskTimer(loadConfig.parallelTimeout, timerTaskConfigList);
	}

	/**
	 * Records the failure for every source. If a callback is still allowed, onError is posted
	 * through ThreadUtils, with the platform name put before the message when a config is known.
	 */
	private void onErrorBack(ErrorInfo errorInfo) {
		addAllFailed(errorInfo);
		showLog(logTag + "加载失败");
		if (isCanCallback(this.loadListener)) {
			ThreadUtils.post(new Runnable() {
				@Override
				public void run() {
					if (errorInfo.sdkConfig != null) {
						errorInfo.errorMsg = errorInfo.sdkConfig.getPlatformId().name() + " " + errorInfo.errorMsg;
					}
					loadListener.onError(errorInfo);
				}
			});
			// isTimeOut makes later onError calls return at once. On a total timeout, every config
			// still being timed gets a fail event.
			isTimeOut = AdConstant.ErrorCode.totalTimeout == errorInfo.code;
			if (AdConstant.ErrorCode.totalTimeout == errorInfo.code) {
				for (int i = 0; i < timerTaskConfigList.size(); i++) {
					addRedirectFailEvent(new ErrorInfo(errorInfo.code, errorInfo.errorMsg, timerTaskConfigList.get(i), ""));
				}
			}
		}
	}

	private void biddingAdd(final SdkConfig sdkConfig) {
		biddingNum.set(biddingNum.get() + 1);
		timesAdd(sdkConfig);
	}

	/**
	 * Returns a new listener on each call, but every listener works on this manager's shared
	 * fields. The TimerController gets one too, so timer expiries arrive here as errors.
	 */
	private NativeFeedInnerLoadCallbackListener setFeedLoadListener() {
		return new NativeFeedInnerLoadCallbackListener() {
			// Handles a batch of ads from one source. The order of checks is: drop answers after a
			// timeout, store bids, wait while bidders are still starting, settle the round, then
			// deliver the first waterfall success.
			@Override
			public void nativeAdLoad(List<NativeAdBean> infos, final SdkConfig sdkConfig) {
				if (sdkConfig == null) {
					return;
				}
				try {
					showLog(logTag, "加载成功 " + parallelTimeoutConfigList.size() + sdkConfig.getPlatformId().name() + " getSlotId: " + sdkConfig.getSlotId() + " price " + sdkConfig.getBidPrice() + " size: " + infos.size() + " " + biddingNum.get());
					removeTimertaskTag(sdkConfig);
					if (parallelTimeoutConfigList.contains(sdkConfig)) {
						showLog(logTag, "已触发过总超时，回调被拦截  " + sdkConfig.getPlatformId().name() + " getSlotId: " + sdkConfig.getSlotId());
						return;
					}
					// A positive count means a bidding round is open, so the answer is stored as a
					// bid.
					if (biddingNum.get() > 0) {
						biddingNum.set(biddingNum.get() - 1);
						biddingSuccessConfigList.add(sdkConfig);
						biddingSuccessDataMap.put(sdkConfig, infos);
					}
					if (isloadBidding) {
						return;
					}
					// The count is checked again inside biddingSort, which runs only when it is
					// exactly 0. Example: with two bidders the count goes 2 to 1 to 0, and the
					// second answer sorts. After the sort the count is -1, so later waterfall
					// answers skip this branch.
					if (biddingNum.get() >= 0 && haveBidding) {
						biddingSort();
						return;
					}
					// Only the first non-empty answer is delivered while isCanCallBackSuccess is
					// still set. Later ones only report a success event.
					if (infos.size() > 0) {
						if (isCanCallBackSuccess.get()) {
							cancelAllTimer();
							showLog(logTag + "加载成功");
							boolean isBiddingBack = true;
							// The shown ad counts as the bidding winner only when both its slot and
							// its price are the top bid's.
							if (biddingSuccessConfigList != null && (biddingSuccessConfigList.size() == 0 || (biddingSuccessConfigList.size() > 0 && (!biddingSuccessConfigList.get(0).getSlotId().equals(sdkConfig.getSlotId()) || biddingSuccessConfigList.get(0).getBidPrice() != sdkConfig.getBidPrice())))) {
								if (biddingSuccessConfigList.size() > 0) {
									showLog(logTag, "------biddingSuccess 补报事件: " + biddingSuccessConfigList.get(0).getPlatformId().name() + " " + biddingSuccessConfigList.get(0).getBidPrice() + " " + sdkConfig.getBidPrice());
								}
								isBiddingBack = false;
							}
							// biddingPrice is recorded only when the winning bid is the ad shown.
							// The close report in registerNativeView reads it.
							if (isBiddingBack && biddingSuccessConfigList.size() > 0) {
								biddingPrice = biddingSuccessConfigList.get(0).getBidPrice() + "";
							}
							addRedirectShowSuccEvent(sdkConfig, isBiddingBack);
							// When a waterfall ad wins over the top bid, the top bid's
							// bidding-success event is reported here instead.
							if (!isBiddingBack && biddingSuccessConfigList != null && biddingSuccessConfigList.size() > 0) {
								addRedirectBiddingSuccEvent(biddingSuccessConfigList.get(0));
							}
							isShowBidding = isBiddingBack;
							Map<String, String> params = new HashMap<>();
							params.put("ads_bid_cpm", successBiddingPrice);
							params.putAll(AdEventParams.buildRequestSuccessParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, 0, startTime));
							ReportClient.getInstance(mActivity).report("status_md_request_succ", params);
							showLog(logTag, "首先 加载成功 " + infos.get(0).platformName + " " + infos.size());
							// The flag is cleared before delivery, so no second answer can also be
							// delivered.
							isCanCallBackSuccess.set(false);
							((INativeFeedLoadCallbackListener) loadListener).nativeAdLoad(infos);
						} else {
							showLog(logTag, "加载成功 " + infos.get(0).platformName);
							addRedirectSuccEvent(sdkConfig);
						}
					} else {
						// An empty answer is this source's failure.
						onError(new ErrorInfo(-1, "信息流无广告", sdkConfig, ""));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Ignores errors from sources that hit their timeout and all errors after a total
			// timeout. A parallelTimeout error marks its config, so that source's late answer is
			// dropped.
			@Override
			public void onError(ErrorInfo errorInfo) {
				try {
					if (errorInfo.sdkConfig != null) {
						showLog(logTag, "加载失败 " + (sucessConfig == null) + errorInfo.sdkConfig.getPlatformId().name() + " errorMsg: " + errorInfo.errorMsg);
					}
					if (parallelTimeoutConfigList.contains(errorInfo.sdkConfig)) {
						return;
					}
					if (isTimeOut) {
						return;
					}
					if (AdConstant.ErrorCode.sdkNotSupport != errorInfo.code && AdConstant.ErrorCode.renderError != errorInfo.code) {
						addRedirectFailEvent(errorInfo);
					}
					if (errorInfo.code == AdConstant.ErrorCode.parallelTimeout) {
						parallelTimeoutConfigList.add(errorInfo.sdkConfig);
					}
					if (biddingNum.get() > 0) {
						biddingNum.set(biddingNum.get() - 1);
					}
					if (isloadBidding) {
						return;
					}
					if (biddingNum.get() >= 0 && haveBidding) {
						biddingSort();
						return;
					}
					// These counts are reached only after the bidding round is over, so they track
					// waterfall failures.
					loadFailedTimes++;
					concurrentFailedTimes++;
					if (isShouldLoadWaterfull()) {
						showLog(logTag, "-----isShouldLoadWaterfull");
						loadWaterful();
					}
					// Because && binds tighter than ||, a total timeout always reaches
					// onErrorBack. Otherwise the final error fires only when no ad has been
					// delivered and the failure count equals the waterfall size. Example: with
					// three waterfall entries, the third failure raises loadFailedTimes to 3 and
					// ends the load.
					if (isCanCallback(loadListener) && sucessConfig == null && isCanCallBackSuccess.get() && loadConfig != null && loadConfig.waterfallList.size() == loadFailedTimes || AdConstant.ErrorCode.totalTimeout == errorInfo.code) {
						showLog(logTag, "给开发者失败回调" + (sucessConfig == null));
						onErrorBack(errorInfo);
						isCanCallBackSuccess.set(false);
						cancelAllTimer();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	protected void baseLoadAd(IBaseListener loadListener) {
		super.baseLoadAd(loadListener);
		loadNativeFeed(adParams, (INativeFeedLoadCallbackListener) loadListener);
	}


	/**
	 * Per-request state is reset only after the isClose check, and a fresh TimerController is
	 * bound to a new listener. The load ends silently when init mode 1 has not finished
	 * initializing, or when init fails.
	 */
	public void loadNativeFeed(final UniteAdParams adParams, final INativeFeedLoadCallbackListener loadListener) {
		this.adParams = adParams;
		this.loadListener = loadListener;
		// "UNKNOWN" is used as the placement when none is given.
		addLoadMonitor(2, (null == adParams || TextUtils.isEmpty(adParams.placementId)) ? "UNKNOWN" : adParams.placementId);
		if (isClose(loadListener)) {
			return;
		}
		this.biddingSuccessDataMap.clear();
		this.nativeFeedAdapterMap.clear();
		this.biddingNum.set(0);
		this.isTimeOut = false;
		this.loadFailedTimes = 0;
		parallelTimeoutConfigList.clear();
		timerController = new TimerController(setFeedLoadListener());
		biddingSuccessConfigList.clear();
		if (InitNetworkManager.initMode == 1 && !isInit()) {
			return;
		}
		if (!init(2, adParams.placementId)) {
			return;
		}
		showLog(logTag + "开始加载");
		this.placementId = adParams.placementId;
		timerController.reset();
		timerController.startTotalTimer(loadConfig.totalTimeout);
		loadBidding(loadListener);
	}

	/**
	 * When a bid was shown, sucessConfig is replaced by the biddingAdapterMap key with the same
	 * slot id, so the map lookup uses the key that was stored. The bidding map is checked first
	 * and the waterfall map second. onResume and registerNativeView repeat this lookup.
	 */
	public void onDestory() {
		try {
			if (isShowBidding) {
				for (SdkConfig sdkConfig : biddingAdapterMap.keySet()) {
					if (sdkConfig.getSlotId().equals(sucessConfig.getSlotId())) {
						sucessConfig = sdkConfig;
					}
				}
				if (biddingAdapterMap != null && biddingAdapterMap.containsKey(sucessConfig)) {
					biddingAdapterMap.get(sucessConfig).destroy();
				} else if (nativeFeedAdapterMap != null && nativeFeedAdapterMap.containsKey(sucessConfig)) {
					nativeFeedAdapterMap.get(sucessConfig).destroy();
				}
			} else {
				if (nativeFeedAdapterMap != null && nativeFeedAdapterMap.containsKey(sucessConfig)) {
					nativeFeedAdapterMap.get(sucessConfig).destroy();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only drops the Activity reference; the adapter is released by onDestory.
	 */
	public void onDestroy() {
		this.mActivity = null;
	}

	public void onResume() {
		try {
			if (isShowBidding) {
				for (SdkConfig sdkConfig : biddingAdapterMap.keySet()) {
					if (sdkConfig.getSlotId().equals(sucessConfig.getSlotId())) {
						sucessConfig = sdkConfig;
					}
				}
				if (biddingAdapterMap != null && biddingAdapterMap.containsKey(sucessConfig)) {
					biddingAdapterMap.get(sucessConfig).resume();
				} else if (nativeFeedAdapterMap != null && nativeFeedAdapterMap.containsKey(sucessConfig)) {
					nativeFeedAdapterMap.get(sucessConfig).resume();
				}
			} else {
				if (nativeFeedAdapterMap != null && nativeFeedAdapterMap.containsKey(sucessConfig)) {
					nativeFeedAdapterMap.get(sucessConfig).resume();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Registers the caller's views on the shown ad's adapter and wraps the caller's listener so
	 * click and exposure events are reported.
	 */
	public void registerNativeView(int mateInterpret, ViewGroup group, List<View> clickViews, List<ImageView> closeViews, List<View> customEventViews, final INativeFeedAdActionListener listener) {
		try {
			if (isShowBidding) {
				for (SdkConfig sdkConfig : biddingAdapterMap.keySet()) {
					if (sdkConfig.getSlotId().equals(sucessConfig.getSlotId())) {
						sucessConfig = sdkConfig;
					}
				}
				if (biddingAdapterMap != null && biddingAdapterMap.containsKey(sucessConfig)) {
					biddingAdapterMap.get(sucessConfig).registerNativeView(mateInterpret, group, clickViews, closeViews, getActionListener(biddingAdapterMap.get(sucessConfig), listener));
				} else if (nativeFeedAdapterMap != null && nativeFeedAdapterMap.containsKey(sucessConfig)) {
					nativeFeedAdapterMap.get(sucessConfig).registerNativeView(mateInterpret, group, clickViews, closeViews, getActionListener(nativeFeedAdapterMap.get(sucessConfig), listener));
				}
			} else {
				if (nativeFeedAdapterMap != null && nativeFeedAdapterMap.containsKey(sucessConfig)) {
					nativeFeedAdapterMap.get(sucessConfig).registerNativeView(mateInterpret, group, clickViews, closeViews, getActionListener(nativeFeedAdapterMap.get(sucessConfig), listener));
				}
			}
			// Each custom event view acts as a close control. A click forwards nativeAdClose and
			// reports a close interaction while a callback is still allowed.
			if (customEventViews != null) {
				for (int i = 0; i < customEventViews.size(); i++) {
					customEventViews.get(i).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (isCanCallback(loadListener)) {
								if (listener != null) {
									listener.nativeAdClose();
								}
								if (sucessConfig != null && loadConfig.getConfigId() != null) {
									showLog(logTag, "广告关闭 " + sucessConfig.getPlatformId().name());
									Map<String, String> params = new HashMap<>();
									params.putAll(AdEventParams.buildInteractionParams(mActivity, requestId, loadConfig.getConfigId(), sucessConfig, "close"));
									String price = "";
									String bidModel = "";
									// If biddingPrice parses above 0, for example "300", it is
									// sent as ads_bid_cpm. Otherwise the shown config's price is
									// sent as ads_floor_cpm.
									if (NumberParser.parseLong(biddingPrice) > 0L) {
										price = biddingPrice;
										bidModel = "ads_bid_cpm";
									} else {
										price = sucessConfig.getBidPrice() + "";
										bidModel = "ads_floor_cpm";
									}
									params.put(bidModel, price);
									ReportClient.getInstance(mActivity).report("click_md_ad_interaction", params);
								}
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
