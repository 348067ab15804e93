// Stand-in for AllenVersionChecker's UIData (JitPack only, named t0.e_2 in the code): the download URL.
package t0;

public final class e_2 {
    String url;

    /** create() */
    public static e_2 a() {
        return new e_2();
    }

    /** setDownloadUrl(url) */
    public e_2 e(String url) {
        this.url = url;
        return this;
    }
}
