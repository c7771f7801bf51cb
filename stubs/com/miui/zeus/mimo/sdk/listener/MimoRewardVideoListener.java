// Stand-in for Xiaomi's ad SDK (not rebuilt here): what a reward-video worker reports.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoComplete();

    void onVideoPause();

    void onVideoStart();
}
