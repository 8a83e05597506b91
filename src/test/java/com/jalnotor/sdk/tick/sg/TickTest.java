/*
 * Tests the Tick ad loader chain against StandInServer: a pull request gives a real placement id,
 * an SG config is fetched and cached, an ad is requested and parsed, and an lp id may be fetched
 * from a separate API. ADListener results are collected in `calls` and `ads`, so order and failure
 * messages of each step can be asserted. Tracking tests read back the /tick/track hits, and one
 * test checks that the daemon task registry returns nothing for unknown names.
 */
package com.jalnotor.sdk.tick.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ap.android.trunk.sdk.core.APCore;
import com.jalnotor.sdk.tick.daemon.TickDaemonTaskManager;
import com.jalnotor.sdk.tick.outer.TickConfigHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TickTest {
    private static final String PULL_URL = StandInServer.BASE + "/tick/pull";
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled from the success callback; tests clear it along with calls before each new load.
     */
    private final List<ADLoader.AD> ads = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        context = RuntimeEnvironment.getApplication();
        // APCore receives the application context in setUp, ahead of every loadAD call.
        APCore.setContext(context);
    }

    private ADListener listener() {
        return new ADListener() {
            public void onRealPlacementID(String placementId) { calls.add("real " + placementId); }
            public void success(String slotId, String url, ADLoader.AD ad) { ads.add(ad); calls.add("success " + slotId); }
            public void failed(String slotId, String url, String msg) { calls.add("failed " + msg); }
        };
    }

    /**
     * Keeps only the first query parameter by cutting everything from the first '&', so
     * "e=click&ch=x" becomes "e=click".
     */
    private List<String> tracked() {
        return StandInServer.received("/tick/track").stream().map(r -> r.query.replaceAll("&.*", ""))
                .collect(Collectors.toList());
    }

    @Test
    public void loadsTheAdThroughTheChainInBothParseModes() throws Exception {
        // No SG script is stored before the first load; the load fetches and stores it.
        assertNull(TickConfigHandler.getSGJS(context));
        ADLoader.loadAD(context, "tick_1", PULL_URL, false, listener());
        Await.until("ad", () -> !ads.isEmpty());
        // The real placement id is reported before success.
        assertEquals(Arrays.asList("real real_1", "success tick_1"), calls);
        ADLoader.AD ad = ads.get(0);
        assertEquals("Tick ad", ad.getTitle());
        assertEquals("Tick ad", ad.getDescription());
        assertEquals(StandInServer.BASE + "/ubix/img/ad.png", ad.getImgUrl());
        assertEquals(StandInServer.BASE + "/tick/landing", ad.getLpUrl());
        assertTrue(ad.hasDeeplink() && ad.hasDownload() && !ad.isVideo());
        // In the non-parse mode the lp id can arrive after success, so it is awaited on the ad
        // object.
        Await.until("lp id", () -> "lp-1001".equals(ad.getLpID()));
        assertEquals("function sg(){return 1;}", TickConfigHandler.getSGJS(context));
        assertEquals(1, StandInServer.received("/tick/sg_config").size());

        calls.clear();
        ads.clear();
        // With the flag true, success is delivered only after the lp id, so it is present at once;
        // the SG config is not fetched again.
        ADLoader.loadAD(context, "tick_1", PULL_URL, true, listener());
        Await.until("ad after lp id", () -> !ads.isEmpty());
        assertEquals("lp-1001", ads.get(0).getLpID());
        assertEquals("the SG config is cached per key", 1, StandInServer.received("/tick/sg_config").size());
        assertTrue(StandInServer.received("/ap/api/api_7005").get(0).text().contains("\"campaign\":\"c1\""));

        // The ad is Serializable, and a copy read back keeps its title and lp id.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(ads.get(0));
        }
        ADLoader.AD copy = (ADLoader.AD) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Tick ad", copy.getTitle());
        assertEquals("lp-1001", copy.getLpID());

        calls.clear();
        ads.clear();
        // With the lp id API refused, the ad still loads and reports success, with a null lp id.
        StandInServer.refuse("/ap/api/api_7005", 500);
        ADLoader.loadAD(context, "tick_1", PULL_URL, true, listener());
        Await.until("ad without lp id", () -> calls.size() == 2);
        assertEquals("a failed lp id request still parses the ad", Arrays.asList("real real_1", "success tick_1"), calls);
        assertNull(ads.get(0).getLpID());
    }

    @Test
    public void eachStepFailsWithItsMessage() {
        // A null context fails synchronously, before any request.
        ADLoader.loadAD(null, "tick_1", PULL_URL, false, listener());
        assertEquals("failed the vlaue of context or slotID or placementID is null", calls.get(0));
        calls.clear();
        String[] placements = {"tick_unknown", "tick_nosg", "tick_noad", "tick_video"};
        for (int i = 0; i < placements.length; i++) {
            // Failures accumulate across placements, so each wait is for the running count i + 1.
            final long failures = i + 1;
            ADLoader.loadAD(context, placements[i], PULL_URL, false, listener());
            Await.until(placements[i], () -> calls.stream().filter(call -> call.startsWith("failed")).count() == failures);
        }
        // Each placement fails at a different step: no pull config gives no real-id callback,
        // while the others report their real id and then fail on SG config, ad request, or
        // parsing.
        assertEquals(Arrays.asList("failed no spull config found", "real real_nosg", "failed no sgsdk config found",
                "real real_noad", "failed request failed", "real real_video", "failed parse ad failed"),
                calls.stream().filter(call -> call.startsWith("failed") || call.startsWith("real")).collect(Collectors.toList()));
    }

    @Test
    public void trackingSendsEachUrlOnceAndListsInOrder() {
        ADLoader.loadAD(context, "tick_1", PULL_URL, false, listener());
        Await.until("ad", () -> !ads.isEmpty());
        ADEventTracking tracking = ads.get(0).getAdEventTracking();
        // Two impressions produce one show hit, and a click with deeplink adds a deeplink hit, so
        // five calls give five hits; they are sorted because the requests may arrive in any order.
        tracking.trackImpression();
        tracking.trackImpression();
        tracking.trackClick(true);
        tracking.trackDownloadStart();
        tracking.trackInstallSuccess();
        Await.until("tracked", () -> tracked().size() == 5);
        assertEquals(Arrays.asList("e=click", "e=deeplink", "e=downstart", "e=installsucc", "e=show"),
                tracked().stream().sorted().collect(Collectors.toList()));
        assertTrue(StandInServer.received("/tick/track").get(0).query.contains("ch=lizhi"));
        // No tracking call is logged with a null URL.
        assertTrue("a cleared field sends nothing", ShadowLog.getLogsForTag("ADEventTracking").stream()
                .noneMatch(log -> log.msg.equals("track: null")));

        StandInServer.reset();
        // start_urls holds '|'-separated URLs, each of which gets one hit in list order, so this
        // list is compared unsorted.
        ADLoader.AD video = ADLoader.AD.AdParser.create("{\"adInfo\":{\"imglist\":[\"i\"],\"title\":\"t\",\"description\":\"d\","
                + "\"curl\":\"c\",\"iurl\":\"i\",\"video_url\":\"v\",\"start_urls\":\"" + StandInServer.BASE + "/tick/track?e=vstart1|"
                + StandInServer.BASE + "/tick/track?e=vstart2\"}}", null, null);
        video.getAdEventTracking().trackVideoStart();
        Await.until("video tracked", () -> tracked().size() == 2);
        assertEquals(Arrays.asList("e=vstart1", "e=vstart2"), tracked());
    }

    @Test
    public void taskRegistryHasNoTaskForAnUnknownOrNullName() {
        // Lookup returns null for both an unknown name and null.
        assertNull(TickDaemonTaskManager.x("test"));
        assertNull(TickDaemonTaskManager.x(null));
    }
}
