// A plain stand-in of the Xiaomi game-center SDK's OnPayProcessListener (sign-in and pay are always refused, see MiCommplatform).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
