// A plain stand-in of the Xiaomi game-center SDK's OnInitProcessListener (sign-in and pay are always refused, see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);
    void onMiSplashEnd();
}
