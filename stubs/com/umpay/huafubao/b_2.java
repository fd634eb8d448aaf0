// Stand-in for Umpay Huafubao's obfuscated error callback (b_2): onError(code, message) returns
// whether the app handled the error.
package com.umpay.huafubao;

public interface b_2 {
    boolean onError(int code, String message);
}
