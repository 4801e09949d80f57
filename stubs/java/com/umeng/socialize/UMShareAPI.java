// Stand-in for UMeng share's UMShareAPI (UMeng's SDK is not served here). ShareAction reports each share's
// result itself, so there is nothing to hand back from a screen's activity result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
