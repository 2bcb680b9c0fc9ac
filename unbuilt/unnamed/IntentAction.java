/*
 * An ActionBase that keeps the Intent it is given; run checks only whether that Intent is present.
 */
package unnamed;

import android.content.Intent;

public final class IntentAction extends ActionBase {
    public final Intent intent;

    public IntentAction(Intent intent, ActionOwner actionOwner) {
        this.intent = intent;
    }

    @Override // unnamed.ActionBase
    public final void run() {
        if (this.intent != null) {
            throw null;
        }
    }
}
