/*
 * The expanded style of the new-devices notification: NotificationCompat's InboxStyle, one line
 * per device, collected in lines and added when the notification is built.
 */
package notifications;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public final class NotificationStyle extends NotificationCompat.InboxStyle {

    public List<CharSequence> lines = new ArrayList<>();

    public NotificationStyle(int kind) {
    }

    void addLines() {
        for (CharSequence line : lines) {
            addLine(line);
        }
    }
}
