/*
 * Public fields for one notification channel, passed to LocalNotificationService.registerChannel.
 */
package com.cymeza.kyiv.localnotifications;

public class ChannelData {
    public String Id;
    public String Name;
    public String Description;
    public int Importance;
}
