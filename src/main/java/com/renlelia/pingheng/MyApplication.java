/*
 * Initializes the Xiaomi game-center platform and the Mimo ad SDK when the application process
 * starts, which on Android happens before any activity is created. Both calls take the Application
 * as context, and their listeners only write to the log, so neither outcome changes what the app
 * does next.
 */
package com.renlelia.pingheng;

import android.app.Application;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MyApplication extends Application {
    private String TAG = "yjx";

    //初始化 sdk 与广告
    @Override
    public void onCreate() {
        super.onCreate();

        // sdk初始化
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        // The permission list and result code handed to finishInitProcess are not inspected; a log
        // line is the only sign that initialization finished.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> permissions, int result) {
                Log.e(TAG, "finishInitProcess: ");
            }

            @Override
            public void onMiSplashEnd() {
                Log.e(TAG, "onMiSplashEnd: ");
            }
        });

        // 广告初始化
        MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                Log.e(TAG, "小米广告，初始化成功 onSdkInitSuccess: ");
            }

            @Override
            public void onSdkInitFailed() {
                Log.e(TAG, "小米广告，初始化失败  onSdkInitFailed: ");
            }
        });
    }
}
