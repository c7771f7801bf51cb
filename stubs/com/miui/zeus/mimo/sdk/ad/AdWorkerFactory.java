// Stand-in for Xiaomi's ad SDK (not rebuilt here): a load always finds one ad, and a show presents
// it; a reward video then plays to its end and is dismissed.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new Worker(listener);
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String posId, AdType type) {
        return new Worker(null);
    }

    private static class Worker implements IAdWorker, IRewardVideoAdWorker {
        private MimoAdListener listener;

        Worker(MimoAdListener listener) {
            this.listener = listener;
        }

        public void setListener(MimoRewardVideoListener listener) {
            this.listener = listener;
        }

        public void load(String posId) {
            load();
        }

        public void load() {
            listener.onAdLoaded(1);
        }

        public void show() {
            listener.onAdPresent();
            if (listener instanceof MimoRewardVideoListener) {
                MimoRewardVideoListener video = (MimoRewardVideoListener) listener;
                video.onVideoStart();
                video.onVideoComplete();
                video.onAdDismissed();
            }
        }
    }
}
