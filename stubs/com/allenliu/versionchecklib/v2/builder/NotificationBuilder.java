// Stand-in for AllenVersionChecker's NotificationBuilder (JitPack only): the download notification's icon
// and texts.
package com.allenliu.versionchecklib.v2.builder;

public final class NotificationBuilder {
    boolean ringtone;
    int icon;
    String ticker;
    String title;
    String text;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContentText(String text) {
        this.text = text;
        return this;
    }
}
