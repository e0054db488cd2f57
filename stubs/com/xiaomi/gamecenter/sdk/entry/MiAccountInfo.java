// A plain stand-in of the Xiaomi game-center SDK's account info (sign-in is always refused, so none is made).
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
