// Stand-in for the WeChat open SDK com.tencent.mm.opensdk (no WeChat app here): WeChat's answer.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
