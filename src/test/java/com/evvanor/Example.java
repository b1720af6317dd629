/*
 * Runs one game session against the SDK under Robolectric and prints each callback. The steps are
 * app start, user agreement, init with a listener, login, a 600-fen (6-yuan) payment, a role
 * report, then reward, interstitial and splash ads in turn, and finally the exit view. After each
 * step that answers later, wait600 idles the main looper so its callbacks are printed before the
 * next step starts.
 */
package com.evvanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: does a game's part with the SDK under Robolectric and prints every callback it hears,
 * with the SDK's own log (D/QxSDK lines). It asserts nothing. Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output, the SDK's D/QxSDK lines included, to standard output,
        // mixed in order with the printed callbacks.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application application = activity.getApplication();
        QxSDK sdk = QxSDK.getInstance();
        // The application serves as both arguments; SDKManager keeps only the first.
        sdk.applicationAttachBaseContext(application, application);
        sdk.applicationOnCreate(application);
        sdk.userAgreement(activity, agreed -> print("userAgreement: " + agreed));
        sdk.init(activity, new QxInitParams(), new QxSDK.QxSDKListener() {
            public void onInitSuccess() { print("onInitSuccess"); }
            public void onInitFailed(int errcode, String errMsg) { print("onInitFailed " + errcode); }
            public void onLoginSuccess(QxUser user) { print("onLoginSuccess " + user.userId + " " + user.loginData); }
            public void onLoginFailed(int errcode, String errMsg) { print("onLoginFailed " + errcode); }
            public void onLogout() { print("onLogout"); }
            public void onPaySuccess(QxOrder order) { print("onPaySuccess " + order); }
            public void onPayFailed(int errcode, String errMsg) { print("onPayFailed " + errcode + " " + errMsg); }
            public void onExitSuccess() { print("onExitSuccess"); }
        });
        sdk.login(activity);
        wait600();
        // The amount is in fen, so 600 is 6 yuan; the empty callBackInfo is passed on as it is.
        sdk.pay(activity, new QxOrder("order-1001", 600, ""));
        wait600();
        sdk.roleLogin(activity, new QxRoleData());
        print("platform: " + sdk.getPlatformName() + ", hasExitView: " + sdk.hasExitView());

        // Ads start through ChannelApi.initIaa, called by reflection; the wait after it lets the
        // ad SDK finish init before any view is created.
        Object channel = Class.forName("com.evvanor.channel.api.ChannelApi").getDeclaredConstructor().newInstance();
        channel.getClass().getMethod("initIaa", Activity.class).invoke(channel, activity);
        wait600();
        for (String kind : new String[] {"reward", "interstitial", "splash"}) {
            OnAdRevenueListener listener = adListener(kind);
            // Picks the factory for each kind; the loop runs reward, then interstitial, then
            // splash.
            AdRevenueView view = kind.equals("reward") ? sdk.createRewardAdView(activity, listener)
                    : kind.equals("interstitial") ? sdk.createInterstitialAdView(activity, listener)
                    : sdk.createSplashAdView(activity, listener);
            view.load(activity);
            wait600();
            print(kind + " isReady: " + view.isReady());
            // Every kind is shown with a container, because a splash fails without one.
            view.show(kind + "_scenario", new FrameLayout(activity));
            wait600();
        }
        sdk.showExitView(activity);
        wait600();
    }

    private static OnAdRevenueListener adListener(String kind) {
        return new OnAdRevenueListener() {
            public void onAdLoadedSuccess() { print(kind + " onAdLoadedSuccess"); }
            public void onAdLoadFailed(String code, String msg) { print(kind + " onAdLoadFailed " + code); }
            public void onAdShow() { print(kind + " onAdShow"); }
            public void onAdClick() { print(kind + " onAdClick"); }
            public void onAdShowFailed(String code, String msg) { print(kind + " onAdShowFailed " + code); }
            public void onAdVideoEnd() { print(kind + " onAdVideoEnd"); }
            public void onAdShowClosed(boolean isReward) { print(kind + " onAdShowClosed reward=" + isReward); }
        };
    }

    /** Lets the stand-ins answer on the main looper, past the adapter's 500 ms guard. */
    private static void wait600() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void print(String line) {
        // The ">> " prefix sets these lines apart from the log lines in the same output.
        System.out.println(">> " + line);
    }
}
