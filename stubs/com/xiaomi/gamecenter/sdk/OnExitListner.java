// Stand-in for Xiaomi's game centre (not rebuilt here): the answer to the exit dialog.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
