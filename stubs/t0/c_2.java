// Stand-in for AllenVersionChecker's NotificationBuilder (JitPack only, named t0.c_2 in the code): the download
// notification's icon and texts.
package t0;

public final class c_2 {
    boolean ringtone;
    int icon;
    String ticker;
    String title;
    String text;

    /** create() */
    public static c_2 a() {
        return new c_2();
    }

    /** setRingtone */
    public c_2 j(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    /** setIcon */
    public c_2 i(int icon) {
        this.icon = icon;
        return this;
    }

    /** setTicker */
    public c_2 k(String ticker) {
        this.ticker = ticker;
        return this;
    }

    /** setContentTitle */
    public c_2 h(String title) {
        this.title = title;
        return this;
    }

    /** setContentText */
    public c_2 g(String text) {
        this.text = text;
        return this;
    }
}
