// A plain stand-in of the Xiaomi game-center SDK's OnExitListner (sign-in and pay are always refused, see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
