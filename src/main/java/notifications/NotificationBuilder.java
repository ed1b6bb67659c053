/*
 * NotificationCompat.Builder with the settings the new-devices notification gives as fields
 * (title, channel, group, alert-once, tap intent); build() applies them.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilder extends NotificationCompat.Builder {

    /** Icon, defaults and flags for the notification, applied by build(). */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public String channelId;
    /** Key of the group that the app's search notifications share. */
    public String groupKey;
    public boolean onlyAlertOnce;
    public PendingIntent contentIntent;
    private NotificationCompat.Style style;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        this.channelId = channelId;
    }

    /** The text cut to the length a notification shows. */
    public static CharSequence limitText(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    public void setHighPriority() {
        setPriority(NotificationCompat.PRIORITY_HIGH);
    }

    @Override
    public NotificationCompat.Builder setStyle(NotificationCompat.Style style) {
        this.style = style;
        return super.setStyle(style);
    }

    @Override
    public Notification build() {
        setSmallIcon(notification.icon);
        setDefaults(notification.defaults);
        setContentTitle(contentTitle);
        setChannelId(channelId);
        setGroup(groupKey);
        setOnlyAlertOnce(onlyAlertOnce);
        setContentIntent(contentIntent);
        if (style instanceof NotificationStyle) {
            ((NotificationStyle) style).addLines();
        }
        Notification built = super.build();
        built.flags |= notification.flags;
        return built;
    }
}
