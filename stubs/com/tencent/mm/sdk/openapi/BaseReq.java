// Stand-in for the old WeChat SDK's BaseReq (its obfuscated form is a_2): a request with a
// transaction tag.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq extends a_2 {
}
