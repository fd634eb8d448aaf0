/*
 * Posts one download progress notification through a NotificationCompat.Builder under an id drawn
 * once per instance. Callers set the title, text and tap target with the chainable setters, call
 * show to post a bar at 0 of 100, call update with percentages, and end with finish, fail or
 * cancel. Each posting call builds from the same builder, so earlier settings carry over.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import me.garsavio.G7Annotation.router.ActivityNavigator;

public class ProcessNotification extends Notification
{
    /**
     * Ids fall between 29754 and 129753 because getRandomId adds a value from 0 to 99999 to this
     * base.
     */
    private final static int NOTIFICATION_BASE_ID = 30000 - 246;
    
    private Context mContext = null;
    private int mNotificationId = 0;
    private NotificationManager mManager = null;
    private NotificationCompat.Builder mBuilder = null;
    
    public ProcessNotification(Context ct, int smallIcon)
    {
        this.mContext = ct;
        this.mNotificationId = getRandomId();
        this.mManager = (NotificationManager)this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        this.mBuilder = new NotificationCompat.Builder(this.mContext);
        
        this.mBuilder.setSmallIcon(smallIcon);
    }
    
    private int getRandomId()
    {
        return (int)(Math.random() * 100000) + NOTIFICATION_BASE_ID;
    }
    
    public void cancel()
    {
        this.mManager.cancel(mNotificationId);
    }
    
    public void fail()
    {
        this.mBuilder.setContentText("下载失败");
        // A progress of 0 and 0 removes the bar, and auto-cancel lets a tap dismiss the final
        // notice.
        this.mBuilder.setProgress(0, 0, false).setAutoCancel(true);
        mManager.notify(mNotificationId, mBuilder.build()); // 发送通知
    }
    
    public void finish()
    {
        this.mBuilder.setContentText("下载完成");
        this.mBuilder.setProgress(0, 0, false).setAutoCancel(true);
        
        mManager.notify(mNotificationId, mBuilder.build()); // 发送通知
    }
    
    public ProcessNotification setContentText(String str)
    {
        this.mBuilder.setContentText(str);
        return this;
    }
    
    public ProcessNotification setContentTitle(String str)
    {
        this.mBuilder.setContentTitle(str);
        return this;
    }
    
    public ProcessNotification setNextActivityClass(Class<?> cls)
    {
        Intent intent = ActivityNavigator.buildIntent(mContext, cls);
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent that already
        // exists is reused, with its extras replaced by this intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        this.mBuilder.setContentIntent(contentIntent);
        return this;
    }
    
    public void show()
    {
        this.mBuilder.setProgress(100, 0, false);
        mManager.notify(mNotificationId, mBuilder.build()); // 发送通知
    }
    
    public void update(int progress)
    {
        // Progress is measured against a maximum of 100, so callers pass a percentage; 50 fills
        // half the bar.
        this.mBuilder.setProgress(100, progress, false);
        mManager.notify(mNotificationId, mBuilder.build()); // 发送通知
    }
}
