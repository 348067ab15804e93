// Stand-in for the LitePal ORM (not served by a registry): the app only initialises it and stores nothing through it.
package org.litepal;

import android.content.Context;

public final class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
    }
}
