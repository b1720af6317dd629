/*
 * Tests drive QxSDK exactly as a game would and check what reaches the game's listener and what
 * reaches MiCommplatform. setUp runs the full startup sequence on the QxSDK singleton: attach base
 * context, application create, then init. The shared events list records each listener callback
 * and each Callback1 result as a string, in order. Tests that wait on MiCommplatform answers drain
 * the main looper first, because those answers are posted to it.
 */
package com.evvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;

import com.evvanor.base.tools.parmas.ConfigINIUtil;
import com.evvanor.channel.api.ChannelApi;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.futils.LoggerUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Account, payment and exit calls, through QxSDK as a game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class QxSDKTest {
    /**
     * Filled in callback order; after setUp its first entry is "init", so most assertions start
     * with it.
     */
    private final List<String> events = new ArrayList<>();
    private final QxSDK.QxSDKListener listener = new QxSDK.QxSDKListener() {
        public void onInitSuccess() { events.add("init"); }
        public void onInitFailed(int errcode, String errMsg) { events.add("initFailed"); }
        public void onLoginSuccess(QxUser userInfo) { events.add("login:" + userInfo.userId); }
        public void onLoginFailed(int errcode, String errMsg) { events.add("loginFailed:" + errcode); }
        public void onLogout() { events.add("logout"); }
        public void onPaySuccess(QxOrder qxOrder) { events.add("paid:" + qxOrder.getOrderId()); }
        public void onPayFailed(int errcode, String errMsg) { events.add("payFailed:" + errcode); }
        // Records whether the process was already killed when exit was reported, which shows the
        // order of the two steps.
        public void onExitSuccess() { events.add(ShadowProcess.wasKilled(Process.myPid()) ? "exitAfterKill" : "exit"); }
    };
    private final Callback1<Boolean> callback = result -> events.add("callback:" + result);
    private Activity activity;
    private QxSDK sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = QxSDK.getInstance();
        Application application = activity.getApplication();
        sdk.applicationAttachBaseContext(application, application);
        sdk.applicationOnCreate(application);
        sdk.init(activity, new QxInitParams(), listener);
        // Clears any kill recorded by an earlier test, so the wasKilled checks only see this
        // test's exit or logout.
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * Runs every task already posted to the main looper, including MiCommplatform answers and
     * QxSDK callbacks.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationOnCreateTurnsTheLogOnFromTheConfig() {
        LoggerUtil.setDebug(false);
        ShadowLog.clear();
        sdk.applicationOnCreate(activity.getApplication());
        assertFalse(ShadowLog.getLogsForTag("QxSDK").isEmpty());
    }

    @Test
    public void userAgreementIsAccepted() {
        sdk.userAgreement(activity, callback);
        assertEquals(Arrays.asList("init", "callback:true"), events);
    }

    @Test
    public void showPrivacyOpensTheConfiguredUrl() {
        sdk.showPrivacy(activity, callback);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/privacy.html", opened.getDataString());
        // Index 1 is used because index 0 is "init" from setUp.
        assertEquals("callback:true", events.get(1));
    }

    @Test
    public void showPrivacyWithoutUrlOpensNothing() {
        // This activity's assets hold a config whose settings are empty, so there is no privacy
        // URL to open.
        Activity other = Robolectric.buildActivity(OtherConfigActivity.class).setup().get();
        sdk.showPrivacy(other, callback);
        assertNull(shadowOf(other).getNextStartedActivity());
        assertEquals("callback:false", events.get(1));
    }

    @Test
    public void initReportsSuccessAndTellsXiaomiTheUserAgreed() {
        assertEquals(Arrays.asList("init"), events);
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
    }

    @Test
    public void loginFillsTheUserWithTheSessionData() throws Exception {
        sdk.login(activity);
        idle();
        QxUser user = QxUser.getInstance();
        assertEquals(Arrays.asList("init", "login:" + user.userId), events);
        assertEquals("player" + user.userId, user.nickName);
        assertEquals(user.userId, String.valueOf(user.loginData.getLong("uid")));
        // The app id is read from the config, not from the login answer.
        assertEquals("2882303761500000001", user.loginData.getString("appid"));
        assertFalse(user.loginData.getString("session").isEmpty());
        assertEquals(user.userId, new ChannelApi().getUserId());
    }

    @Test
    public void failedLoginIsReportedAndAskedAgainOnce() {
        for (int code : new int[] {-12, -102}) {
            events.clear();
            MiCommplatform.getInstance().setNextLoginCode(code);
            sdk.login(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            assertEquals(Arrays.asList("loginFailed:-1", "login:" + QxUser.getInstance().userId), events);
        }
    }

    @Test
    public void paySendsTheOrderInYuanAndReportsItPaid() {
        MiCommplatform.getInstance().setNextPayCode(0);
        sdk.pay(activity, new QxOrder("order-1", 600, "server-7"));
        idle();
        assertEquals(Arrays.asList("init", "paid:order-1"), events);
        MiBuyInfo sent = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals("order-1", sent.getCpOrderId());
        assertEquals("server-7", sent.getCpUserInfo());
        assertEquals(6, sent.getAmount());
    }

    @Test
    public void payFailuresReportXiaomisCode() {
        MiCommplatform.getInstance().setNextPayCode(-18004);
        sdk.pay(activity, new QxOrder("order-2", 100, ""));
        MiCommplatform.getInstance().setNextPayCode(-18006);
        sdk.pay(activity, new QxOrder("order-3", 100, ""));
        sdk.pay(activity, new QxOrder("order-4", 100, ""));
        idle();
        assertEquals(Arrays.asList("init", "payFailed:-18004", "payFailed:-18006", "payFailed:-18003"), events);
        assertEquals("cpUserInfo", MiCommplatform.getInstance().getLastBuyInfo().getCpUserInfo());
    }

    @Test
    public void exitViewEndsTheGameOnConfirm() {
        assertTrue(sdk.hasExitView());
        assertTrue(sdk.showExitView(activity));
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Arrays.asList("init", "exit"), events);
    }

    @Test
    public void exitViewCancelledLeavesTheGameGoing() {
        MiCommplatform.getInstance().setNextExitCode(10002);
        sdk.showExitView(activity);
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Arrays.asList("init"), events);
    }

    @Test
    public void logoutEndsTheGameWithoutCallback() {
        sdk.logout(activity);
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Arrays.asList("init"), events);
    }

    @Test
    public void roleReportsReachTheChannelQuietly() {
        sdk.roleLogin(activity, new QxRoleData());
        sdk.roleCreate(activity, new QxRoleData());
        sdk.roleLevelUp(activity, new QxRoleData());
        idle();
        assertEquals(Arrays.asList("init"), events);
    }

    @Test
    public void lifecycleCallsAreTaken() {
        sdk.onRestart(activity);
        sdk.onStart(activity);
        sdk.onResume(activity);
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, Activity.RESULT_OK, null);
        sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        sdk.onConfigurationChanged(new Configuration());
        sdk.onDestroy(activity);
        idle();
        assertEquals(Arrays.asList("init"), events);
    }

    @Test
    public void platformNameIsMi() {
        assertEquals("mi", sdk.getPlatformName());
    }

    @Test
    public void missingConfigKeyGivesTheDefault() {
        assertEquals("fallback", ConfigINIUtil.readConfigFromFile(activity, "NO_SUCH_KEY", "fallback"));
    }
}
