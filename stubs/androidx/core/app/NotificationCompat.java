// Stand-in for androidx.core's NotificationCompat, which no reachable registry serves:
// it hands the work on to the framework's Notification.Builder and Notification.BigTextStyle.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {
    public static final int PRIORITY_MIN = Notification.PRIORITY_MIN;
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

    /**
     * Setters here return Notification.Builder, unlike androidx's NotificationCompat.Builder.
     */
    public static class Builder extends Notification.Builder {
        public Builder(Context context) {
            super(context);
        }
    }

    public static class BigTextStyle extends Notification.BigTextStyle {
    }
}
