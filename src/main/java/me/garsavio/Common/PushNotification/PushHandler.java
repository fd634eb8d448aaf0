/*
 * Carries PushFetcher results onto the handler's thread: clears the fetcher's request, then passes
 * what as the status and obj as the body.
 */
package me.garsavio.Common.PushNotification;

import android.os.Handler;
import android.os.Message;

final class PushHandler extends Handler
{
  final PushFetcher fetcher;

  PushHandler(PushFetcher fetcher)
  {
    this.fetcher = fetcher;
  }

  public final void handleMessage(Message message)
  {
    this.fetcher.get = null;
    this.fetcher.callback.onPushReturn(message.what, (String)message.obj);
  }
}
