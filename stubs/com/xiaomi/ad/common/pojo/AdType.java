// Stand-in for Xiaomi's ad SDK (not rebuilt here): the kinds of ad the activity asks for.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_INTERSTITIAL,
    AD_REWARDED_VIDEO
}
