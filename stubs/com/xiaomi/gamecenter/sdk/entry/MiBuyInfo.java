// A plain stand-in of the Xiaomi game-center SDK's purchase request (pay is always refused, so the values
// are not kept).
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    public void setCpOrderId(String cpOrderId) {}
    public void setCpUserInfo(String cpUserInfo) {}
    public void setProductCode(String productCode) {}
    public void setCount(int count) {}
}
