// Stand-in for the old WeChat SDK's BaseResp: the result code of a request (0 ok, -2 cancelled,
// -4 denied), as WXEntryActivity reads it.
package com.tencent.mm.sdk.openapi;

public class BaseResp {
    /**
     * Only errCode here; the SDK's response also carries errStr and transaction.
     */
    public int errCode;
}
