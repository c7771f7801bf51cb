/*
 * Hosts the Unity player and connects it to Xiaomi login, payment and exit dialogs, Mimo
 * interstitial and rewarded-video ads, and Umeng analytics. onCreate asks for phone-state
 * permission, starts login on a background thread, sets up q and Umeng, reads the interstitial
 * interval, starts the timed interstitial loop and finally builds the UnityPlayer view. Public
 * methods such as ShowWin, BuyRole and MoreGift take requests, and payment or reward success is
 * reported back to Unity with UnitySendMessage naming a script and method. Lifecycle, memory,
 * focus and input events are forwarded to mUnityPlayer, which must exist before any of them run.
 */
package com.renlelia.pingheng;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.r.k.d.q;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;
    private String TAG = "yjx";


    /**
     * Same object as this, assigned in onCreate; the login thread, the payment call and the timer
     * runnable use it, so it is null until onCreate runs.
     */
    private UnityPlayerActivity mActivity;

    /**
     * Counts timed-interstitial ticks, including ticks that show nothing. It is static and never
     * reset, so the count carries over to any later instance in the same process.
     */
    public static int Zong = 0;


    //插屏
    private IAdWorker mAdWorker;
    /**
     * Seconds between timed interstitials, read from q.endsaShow() in onCreate; it stays 0 until
     * then.
     */
    public int interval = 0;
    /**
     * Epoch milliseconds of the last win/lose interstitial that check_Time allowed; being static,
     * it is shared by every instance in the process.
     */
    public static long lastWinLoseAdTime = 0;
    //插屏

    //视频
    IRewardVideoAdWorker mPortraitVideoAdWorker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, and setContentView runs only
        // at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = UnityPlayerActivity.this;
        // The "unity" extra passes through updateUnityCommandLineArguments and is put back on the
        // intent before mUnityPlayer is created below, so any change an override makes is in place
        // when the player starts.
        String cmd = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmd);

        //授权开始
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks apply from API 23. requestPermissions is asynchronous, so
            // onCreate carries on without waiting for the user's answer.
            if (ContextCompat.checkSelfPermission(UnityPlayerActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(UnityPlayerActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
        //运行于子线程中
        new Thread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        // Code 0 is the success case and reads the uid and session id into locals;
                        // -102 only logs, and every other code, listed or not, does nothing.
                        switch (code) {
                            case 0:
                                String uid = accountInfo.getUid();
                                String sessionId = accountInfo.getSessionId();
                                Log.e(TAG, "finishLoginProcess: " + code);
                                //登录成功
                                break;
                            case -18006:
                                break;
                            case -102:
                                Log.e(TAG, "finishLoginProcess: ");
                                break;
                            case -12:
                                break;
                            default:
                                break;
                        }
                    }

                });
            }
        }).start();

        //广告控制 sdk 初始化
        q.t(UnityPlayerActivity.this, UnityPlayerActivity.this, "590421", "2030");

        // These reads of q come after the q.t call above, as do endsaShow below and showMax in the
        // timer.
        Log.e(TAG, "onCreate: " + q.Control());
        Log.e(TAG, "onCreate: " + q.Control());


        // Umeng is set up with channel "mi", phone device type and no push secret. LEGACY_MANUAL
        // page mode leaves session recording to the MobclickAgent.onResume and onPause calls in
        // the lifecycle methods below.
        String appkey = "YOUR_UMENG_APPKEY";
        //友盟统计
        UMConfigure.init(UnityPlayerActivity.this, appkey, "mi", UMConfigure.DEVICE_TYPE_PHONE, null);//参数依次为上下文、appkey、渠道、设备类型、Push密钥
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);

        //插屏间隔（秒）
        interval = q.endsaShow();
        // The first timed interstitial appears interval seconds after this point, not immediately.
        Log.e(TAG, "onCreate: " + interval);
        //定时插屏
        ShowCH();




        // The player is built last, and every lifecycle and input override below dereferences it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    //定时插屏
    private Handler mHandler = new Handler();
    public void ShowCH() {
        // The Handler is created on the thread running onCreate, the main thread, so XiaoMiChaping
        // runs there. The delay is interval seconds in milliseconds, e.g. 30 gives 30000 ms. An
        // interval of 0 fires on the next loop pass.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                //开关打开且未达到最大次数时展示插屏，并继续下一轮
                Zong = Zong + 1;

                // Example with showMax() returning 3: ticks 1 and 2 show an ad and reschedule; at
                // tick 3 the test fails and nothing is posted again. A single 0 from q.Control()
                // also ends the loop for good, and because Zong is static, a recreated activity
                // already past the limit stops after one tick.
                if (q.Control() != 0 && Zong < q.showMax()) {
                    XiaoMiChaping(mActivity);
                    ShowCH();
                }
            }
        }, interval * 1000);
    }


    /**
     * Win and lose share the check_Time window, so at most one of them shows an ad per minute.
     */
    public void ShowWin() {
        Log.e(TAG, "ShowWin: ");
        if (check_Time()) {
            XiaoMiChaping(UnityPlayerActivity.this);
        }
    }

    public void ShowLose() {
        Log.e(TAG, "ShowLose: ");
        if (check_Time()) {
            XiaoMiChaping(UnityPlayerActivity.this);
        }
    }
    /**
     * Shows the same Xiaomi exit dialog as the back key in dispatchKeyEvent; only code 10001 from
     * the dialog ends the process.
     */
    public void U3DToAndroidExit(){
        //退出
        Log.e(TAG, "U3DToAndroidExit: ");

        MiCommplatform.getInstance().miAppExit(UnityPlayerActivity.this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                Log.e( "errorCode===", code+"");
                if (code == 10001) {
                    //系统退出逻辑

                    System.exit(0);
                    UnityPlayerActivity.this.finish();
                }
            }
        });

    }



    /**
     * Buys product iap_00; on success GameController.Skip_CallBack is called in Unity.
     */
    public void SkipVideo() {
        Log.e(TAG, "SkipVideo: ");
        XiaomiPay("iap_00", "GameController", "Skip_CallBack");


    }

    /**
     * Buys product iap_01; on success ShopController.BuyRole_CallBack is called in Unity.
     */
    public void BuyRole() {
        Log.e(TAG, "BuyRole: ");
        XiaomiPay("iap_01", "ShopController", "BuyRole_CallBack");

    }


    // 小米支付：productCode（计费点id） CallName（需要回调的脚本名） FunName（需要回调的方法名）
    public void XiaomiPay(String productCode, String CallName, String FunName) {
        // Each call builds a new order with a random UUID as its id and a count of 1; CallName and
        // FunName are captured by the listener that receives the result.
        MiBuyInfo buyInfo = new MiBuyInfo();
        // 使用UUID随机生成一个id
        String orderId = UUID.randomUUID().toString();
        buyInfo.setCpOrderId(orderId); // 设置订单号
        buyInfo.setProductCode(productCode);    // 设置计费点id
        buyInfo.setCount(1);
        MiCommplatform.getInstance().miUniPay(mActivity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Only code 0 sends the Unity message, with an empty string as its argument; any
                // other code sends nothing, so Unity hears back only on success.
                switch (code) {
                    case 0:
                        //购买成功回调
                        Log.e(TAG, "finishPayProcess: ");
                        UnityPlayer.UnitySendMessage(CallName, FunName, "");
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Plays a rewarded video; SubShopController.MoreGift_CallBack is called in Unity only when the
     * video completes.
     */
    public void MoreGift() {
        Log.e(TAG, "MoreGift: ");
        MIShiping(this, "SubShopController", "MoreGift_CallBack");

    }

    //限制一分钟内最多返回一次 true
    public static boolean check_Time() {

        // Throttle shared by ShowWin and ShowLose through the static lastWinLoseAdTime. Because it
        // starts at 0, the first call passes. Example: a win at t shows an ad, a loss at t+30 s is
        // refused, and a call at t+60 s passes and restarts the window.
        long diff = System.currentTimeMillis() - lastWinLoseAdTime;
        // Refused calls leave lastWinLoseAdTime unchanged, so the minute always counts from the
        // last accepted call.
        if (diff >= 60000) {
            lastWinLoseAdTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    //插屏函数
    public void XiaoMiChaping(Activity activity) {
        try {
            // Every call makes a new worker attached to the activity's decor view and overwrites
            // mAdWorker; the ad is shown from onAdLoaded as soon as loading finishes.
            mAdWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdPresent() {
                    Log.e("TAG", "onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e("TAG", "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "onAdDismissed");
                }

                @Override
                public void onAdFailed(String message) {
                    Log.e("TAG", "onAdFailed");
                    Log.e(TAG, message);
                    Log.e(TAG, message);
                    Log.e(TAG, message);
                    Log.e("失败的日志", message);
                    Log.e("失败的日志", message);
                    Log.e("失败的日志", message);
                }

                @Override
                public void onAdLoaded(int size) {
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    try {
                        mAdWorker.show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }, AdType.AD_INTERSTITIAL);


            // load only starts the request, and results come back through the listener above. Any
            // exception from the factory or from load is printed and swallowed, so callers never
            // see it.
            mAdWorker.load("YOUR_INTERSTITIAL_POS_ID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //小米激励视频
    public void MIShiping(Activity activity, String CallName, String FunName) {


        try {
            // A new rewarded worker is made on each call and replaces mPortraitVideoAdWorker; the
            // listener is set before load so that this load's callbacks reach it.
            mPortraitVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(activity, "YOUR_REWARD_VIDEO_POS_ID", AdType.AD_REWARDED_VIDEO);
            mPortraitVideoAdWorker.setListener(new MimoRewardVideoListener() {
                @Override
                public void onStimulateSuccess() {
                    Log.e(TAG, "onStimulateSuccess: ");
                }

                @Override
                public void onAdLoaded(int size) {
                    Log.e(TAG, "onAdLoaded: " + size);

                    try {
                        Log.e("RewardVideoDemoActivity", "展示视频广告");
                        // The video plays as soon as it has loaded, with no separate show request.
                        mPortraitVideoAdWorker.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    Log.e(TAG, "onAdFailed: " + message);
                }

                @Override
                public void onAdDismissed() {
                    //视频
                    Log.e(TAG, "视频onAdDismissed: ");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "视频onAdClick: ");
                }

                @Override
                public void onAdPresent() {
                    Log.e(TAG, "视频onAdPresent: ");
                }

                @Override
                public void onVideoComplete() {

                    Log.e(TAG, "onVideoComplete: ");
                    // The other callbacks here only log, so this is the only path that reports a
                    // reward back to Unity.
                    UnityPlayer.UnitySendMessage(CallName, FunName, "");
                }

                @Override
                public void onVideoPause() {
                    Log.e(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoStart() {
                    Log.e(TAG, "onVideoStart: ");
                }

            });
            mPortraitVideoAdWorker.load();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }




    //newIntent:当一个活动已经存在了，又再启动这个活动，不会创建新的实例，而是会调用这个方法。
    @Override protected void onNewIntent (Intent intent)
    {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }



    //onDestroy:在活动将要销毁时调用
    @Override protected void onDestroy ()
    {
        // A null token removes every pending post, which stops the timed interstitial loop before
        // the player is destroyed, so no ad is requested for a finished activity.
        mHandler.removeCallbacksAndMessages(null);
        mUnityPlayer.destroy();
        super.onDestroy();
    }



    //onPause:活动失去前台时调用
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // Pairs with MobclickAgent.onResume in onResume, matching the manual page mode set in
        // onCreate.
        MobclickAgent.onPause(this);

    }



    //onResume:在活动重新回到前台时被调用
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    //活动变为可见时调用
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    //活动不再可见时调用
    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }



    // 系统内存不足时调用
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }



    // 内存紧张时调用，严重时通知 Unity 释放内存
    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is passed to Unity; other levels are left to the
        // superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }



    // 手机设置（语言、屏幕方向...）改变时回调到程序中进行处理
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }



    // 当系统窗口焦点改变的时候调用
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }




    //按下返回键时弹出小米退出框，事件仍继续分发
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a back press opens the exit dialog; repeats from holding
        // the key are filtered out, so the dialog is not requested again for the same press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {

            MiCommplatform.getInstance().miAppExit(UnityPlayerActivity.this, new OnExitListner() {

                @Override
                public void onExit(int code) {
                    Log.e( "errorCode===", code+"");
                    // As in U3DToAndroidExit, 10001 is the only code acted upon.
                    if (code == 10001) {
                        //系统退出逻辑
                        System.exit(0);
                        UnityPlayerActivity.this.finish();
                    }
                }
            });

        }
        // The back key, like every other key, still goes on to super, which may deliver it to
        // onKeyDown and onKeyUp below and so into Unity.
        return super.dispatchKeyEvent(event);
    }



    //将输入事件注入 unity

    //onKeyUp:该函数监听按键松开
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The event carries its own key code, so only the event is injected; the return value
        // tells Android whether Unity handled it.
        return mUnityPlayer.injectEvent(event);
    }

    //onKeyDown:该函数监听按键按下
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }


    // 当移动光标时，触发该方法
    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    /**
     * The base version returns its input unchanged, null included when the intent has no "unity"
     * extra; a subclass can override it to edit the command line.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;

    }
}
