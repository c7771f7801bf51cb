// Stand-in for Xiaomi's game centre (not rebuilt here): the answer to a payment.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
