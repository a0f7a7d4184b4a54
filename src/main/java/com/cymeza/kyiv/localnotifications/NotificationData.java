/*
 * Public fields for one local notification, passed to
 * LocalNotificationService.scheduleNotification; Id and Tag identify it again when cancelling, and
 * Icon and CustomLayoutName hold resource names.
 */
package com.cymeza.kyiv.localnotifications;

public class NotificationData {
    public int Id;
    public String Tag;
    public String Title;
    public String Text;
    public boolean AutoCancel;
    public int Priority;
    public boolean IsSoundOn;
    public String CustomSoundName;
    public boolean IsVibrationOn;
    public String Icon;
    public boolean IsBigText;
    public String CustomLayoutName;
    public String ChannelId;
    public boolean IsRepeatable;
    public long RepeatInterval;
}
