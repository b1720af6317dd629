// Stand-in for the Xiaomi game-centre SDK (sign-in, billing, exit dialog), which no registry
// serves: see README. It answers on the main looper, as the SDK's own dialogs would.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * miLogin signs in a new account (code 0) each time; miUniPay answers unpaid (-18003); miAppExit
 * answers 10001 (exit). A test may set the next answer of each.
 */
public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int PAY_FAILURE = -18003;
    public static final int EXIT_CONFIRMED = 10001;

    private static final MiCommplatform instance = new MiCommplatform();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastUid = 100000L;
    private boolean userAgreed;
    private Integer nextLoginCode;
    private Integer nextPayCode;
    private Integer nextExitCode;
    private MiBuyInfo lastBuyInfo;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public boolean isUserAgreed() {
        return userAgreed;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = nextLoginCode != null ? nextLoginCode : LOGIN_SUCCESS;
        nextLoginCode = null;
        final MiAccountInfo account = code == LOGIN_SUCCESS
                ? new MiAccountInfo(++lastUid, UUID.randomUUID().toString(), "player" + lastUid) : null;
        mainHandler.post(() -> listener.finishLoginProcess(code, account));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        final int code = nextPayCode != null ? nextPayCode : PAY_FAILURE;
        nextPayCode = null;
        mainHandler.post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = nextExitCode != null ? nextExitCode : EXIT_CONFIRMED;
        nextExitCode = null;
        mainHandler.post(() -> listener.onExit(code));
    }

    /** For tests: the code the next miLogin answers. */
    public void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    /** For tests: the code the next miUniPay answers, such as 0 for paid. */
    public void setNextPayCode(int code) {
        nextPayCode = code;
    }

    /** For tests: the code the next miAppExit answers. */
    public void setNextExitCode(int code) {
        nextExitCode = code;
    }

    /** For tests: the purchase the last miUniPay was handed. */
    public MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }
}
