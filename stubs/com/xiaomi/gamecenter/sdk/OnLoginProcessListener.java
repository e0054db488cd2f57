// A plain stand-in of the Xiaomi game-center SDK's OnLoginProcessListener (sign-in and pay are always refused, see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
