// Stand-in for Xiaomi's game centre (not rebuilt here): the answer to MiCommplatform.Init.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> permissions, int result);

    void onMiSplashEnd();
}
