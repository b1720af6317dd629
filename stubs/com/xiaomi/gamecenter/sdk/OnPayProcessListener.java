// Stand-in for the Xiaomi game-centre SDK, which no registry serves: see README.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
