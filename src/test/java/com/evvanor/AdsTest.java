/*
 * Tests the ad path end to end under Robolectric. ChannelApi.initIaa starts the ad SDK and QxSDK
 * hands out the views. Each listener callback is recorded in events as a short string, so a test
 * can assert the whole sequence in order. Time on the main looper moves only when a test advances
 * it, so each assertion sees exactly what is due after a given wait.
 */
package com.evvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evvanor.admonetize.AdvenueXiaomiApi;
import com.evvanor.channel.api.ChannelApi;
import com.evvanor.common.QxSDK;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ads, from ChannelApi.initIaa and QxSDK as a game calls them. Each test starts as a
 * freshly started app: the adapter's static init state is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Filled in call order; a load failure or show failure keeps only its code, after the colon.
     */
    private final List<String> events = new ArrayList<>();
    private final OnAdRevenueListener listener = new OnAdRevenueListener() {
        public void onAdLoadedSuccess() { events.add("loaded"); }
        public void onAdLoadFailed(String code, String msg) { events.add("loadFailed:" + code); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdShowFailed(String code, String msg) { events.add("showFailed:" + code); }
        public void onAdVideoEnd() { events.add("videoEnd"); }
        public void onAdShowClosed(boolean isReward) { events.add("closed:" + isReward); }
    };
    private Activity activity;
    private final QxSDK sdk = QxSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        // A long field is reset to 0L and the others to false. The cast to Object boxes each
        // value, because Field.set takes an Object.
        for (String name : new String[] {"isExecuted", "isInitialized", "mLastClickTime"}) {
            Field field = AdvenueXiaomiApi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == long.class ? (Object) 0L : (Object) false);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the log switch from the test config. LoggerUtil.d stays silent unless
        // SDK_LOG_SWITCH reads true, and the log check in initIaaStartsTheAdSdk needs it on.
        sdk.applicationOnCreate(activity.getApplication());
    }

    /** Lets 600 ms pass, past the adapter's 500 ms guard, and runs what is due by then. */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void initAds() {
        // A new ChannelApi each time. The ad state the tests check lives in AdvenueXiaomiApi's
        // static fields, which setUp resets.
        new ChannelApi().initIaa(activity);
        later();
    }

    @Test
    public void initIaaStartsTheAdSdk() throws Exception {
        // ChannelApi is built by class name and initIaa is called through reflection.
        Object channel = Class.forName("com.evvanor.channel.api.ChannelApi").getDeclaredConstructor().newInstance();
        channel.getClass().getMethod("initIaa", Activity.class).invoke(channel, activity);
        // Still false right after initIaa: the init only runs once the looper is idled.
        assertFalse(AdvenueXiaomiApi.isInitialized);
        later();
        assertTrue(AdvenueXiaomiApi.isInitialized);
        // Checks that the channel wrote this exact message under the QxSDK tag.
        assertTrue(ShadowLog.getLogsForTag("QxSDK").stream().anyMatch(log -> log.msg.equals("游戏工程反射-登录成功")));
    }

    @Test
    public void rewardVideoPlaysToItsReward() {
        initAds();
        AdRevenueView view = sdk.createRewardAdView(activity, listener);
        view.load(activity);
        later();
        assertTrue(view.isReady());
        view.show("level_end");
        // runOneTask runs only the next queued task. After it, the shown ad no longer counts as
        // ready.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(view.isReady());
        later();
        // The trailing "loaded" shows that a reward view loads its next ad by itself after it
        // closes.
        assertEquals(Arrays.asList("loaded", "show", "videoEnd", "closed:true", "loaded"), events);
    }

    @Test
    public void skippedRewardVideoClosesWithoutReward() {
        initAds();
        AdRevenueView view = sdk.createRewardAdView(activity, listener);
        view.load(activity);
        later();
        // The next show is skipped, so there is no videoEnd and the close reports false.
        MMRewardVideoAd.skipNextShow();
        view.show("level_end", new FrameLayout(activity));
        later();
        assertEquals(Arrays.asList("loaded", "show", "closed:false", "loaded"), events);
    }

    @Test
    public void rewardSlotsRotateAfterEachCloseAndWrap() {
        initAds();
        AdRevenueView view = sdk.createRewardAdView(activity, listener);
        List<String> slots = new ArrayList<>();
        view.load(activity);
        later();
        for (int i = 0; i < 2; i++) {
            slots.add(MMAdRewardVideo.getLastSlotId());
            view.show("level_end");
            later();
        }
        slots.add(MMAdRewardVideo.getLastSlotId());
        // Three loads over two slots: the initial load, then a reload after each close. The
        // position steps from 0 to (0+1)%2 = 1, then to (1+1)%2 = 0, so the first slot comes back.
        assertEquals(Arrays.asList("reward_slot_1", "reward_slot_2", "reward_slot_1"), slots);
    }

    @Test
    public void rewardUsesTheSingleSlotKeyWhenTheListIsEmpty() {
        initAds();
        // This activity's config has an empty reward slot list, so the load falls back to the
        // single slot key.
        Activity other = Robolectric.buildActivity(OtherConfigActivity.class).setup().get();
        sdk.createRewardAdView(other, listener).load(other);
        later();
        assertEquals("reward_slot_single", MMAdRewardVideo.getLastSlotId());
    }

    @Test
    public void rewardLoadBeforeAdInitIsReplayedAfterThreeSeconds() {
        later();
        new ChannelApi().initIaa(activity);
        AdRevenueView view = sdk.createRewardAdView(activity, listener);
        view.load(activity);
        // At 2900 ms the early load is not ready yet. After 600 ms more (3500 ms) it is, so the
        // replay falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(view.isReady());
        later();
        assertTrue(view.isReady());
    }

    @Test
    public void failedAdInitFailsTheWaitingLoadAndIsTriedAgain() {
        later();
        MiMoNewSdk.failNextInit();
        new ChannelApi().initIaa(activity);
        sdk.createRewardAdView(activity, listener).load(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // The failed init ends the waiting load with one loadFailed event and nothing else.
        assertEquals(Arrays.asList("loadFailed:" + MiMoNewSdk.ERROR_NOT_INITIALIZED), events);
        // A second initIaa after a failure still runs and succeeds, so a failed init leaves
        // isInitialized false instead of blocking retries.
        initAds();
        assertTrue(AdvenueXiaomiApi.isInitialized);
    }

    @Test
    public void interstitialLoadsAndShows() {
        // Before the ad SDK starts, no interstitial view is handed out and the call returns null.
        assertNull(sdk.createInterstitialAdView(activity, listener));
        initAds();
        AdRevenueView view = sdk.createInterstitialAdView(activity, listener);
        view.load(activity);
        later();
        assertTrue(view.isReady());
        view.show("pause");
        later();
        assertFalse(view.isReady());
        // Unlike a reward ad, an interstitial reports no reload after its close, and the close
        // reports false.
        assertEquals(Arrays.asList("loaded", "show", "videoEnd", "closed:false"), events);
    }

    @Test
    public void interstitialWithoutSlotIdFailsToLoad() {
        initAds();
        Activity other = Robolectric.buildActivity(OtherConfigActivity.class).setup().get();
        AdRevenueView view = sdk.createInterstitialAdView(other, listener);
        view.load(other);
        later();
        assertFalse(view.isReady());
        // Exactly one event: the load fails and nothing further is reported.
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("loadFailed:"));
    }

    @Test
    public void splashShowsIntoItsContainer() {
        initAds();
        AdRevenueView view = sdk.createSplashAdView(activity, listener);
        view.load(activity);
        // Shown right after load with no wait, since a container is given.
        view.show("launch", new FrameLayout(activity));
        later();
        assertEquals(Arrays.asList("loaded", "show", "closed:false"), events);
    }

    @Test
    public void splashWithoutContainerFails() {
        initAds();
        AdRevenueView view = sdk.createSplashAdView(activity, listener);
        view.load(activity);
        view.show("launch");
        // Without a container, the show fails at once with code -1, before any time passes.
        assertEquals(Arrays.asList("loaded", "showFailed:-1"), events);
    }
}
