package me.garsavio.Common.Widget;

import android.os.Handler;
import android.os.Message;

/**
 * 25 scrolls the list back to its initial position over arg1 ms; 32 drops a pending scroll-back.
 */
final class AutoScrollBackHandler extends Handler {
    final AutoScrollBackListView listView;

    AutoScrollBackHandler(AutoScrollBackListView listView) {
        this.listView = listView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 25:
                // Position 1 at mInitialOffset from the top is the initial state. arg1 is the
                // scroll duration.
                listView.smoothScrollToPositionFromTop(1, listView.mInitialOffset, msg.arg1);
                listView.scrolledBackToInitialState = true;
                break;
            case 32:
                // This drops a queued 25 that has not run. A scroll already started is not
                // stopped.
                removeMessages(25);
                listView.scrolledBackToInitialState = false;
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
