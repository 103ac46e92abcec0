// Stand-in for outside code that PlatformActivity calls once at start; what it does can't be told from that call,
// so it does nothing.
package com.sp.vs;

import android.app.Activity;

public class vs {
    public void a(Activity activity) {
    }
}
