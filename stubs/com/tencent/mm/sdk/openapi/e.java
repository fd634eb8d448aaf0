// Stand-in for the old WeChat SDK's obfuscated event-handler type (e), which the in-tree d.java
// (obfuscated IWXAPI) names; nothing else uses it.
package com.tencent.mm.sdk.openapi;

public interface e {
}
