// Stand-in for Xiaomi's ad SDK (not rebuilt here): the answer to MimoSdk.init.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
