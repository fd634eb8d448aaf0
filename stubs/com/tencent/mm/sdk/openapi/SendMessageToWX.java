// Stand-in for the old WeChat SDK's SendMessageToWX: the share request (scene 0 = chat,
// 1 = timeline). The stand-in client never sends it.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    private SendMessageToWX() {}

    public static final class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;

        @Override
        public int a() { return 2; }

        /**
         * Checks only that a message is set; the SDK also checks the message's own fields.
         */
        @Override
        boolean b() { return message != null; }
    }
}
