// Stand-in for Xiaomi's ad SDK (not rebuilt here): an interstitial worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String posId);

    void show();
}
