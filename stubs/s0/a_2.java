// Stand-in for AllenVersionChecker (JitPack only, named s0.a_2 in the code): hands out the download builder.
package s0;

import t0.b_2;
import t0.e_2;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** getInstance() */
    public static a_2 c() {
        return INSTANCE;
    }

    /** downloadOnly(UIData): a builder that downloads the UI data's URL. */
    public b_2 b(e_2 uiData) {
        return new b_2(uiData);
    }
}
