/*
 * Dismisses a dialog when the back key arrives, returning false so the event still reaches default
 * dialog handling.
 */
package com.fenrenix.push.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            dialog.dismiss();
        return false;
    }

}
