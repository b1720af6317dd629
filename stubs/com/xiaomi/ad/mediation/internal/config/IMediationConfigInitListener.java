// Stand-in for the Xiaomi ad SDK (MiMo mediation), which no registry serves: see README.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
