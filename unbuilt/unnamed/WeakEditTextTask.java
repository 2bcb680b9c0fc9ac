/*
 * Holds an EditText weakly so this task keeps no strong reference to it, and on run passes it to
 * EditTextHelper.apply with 1, or null once it has been collected.
 */
package unnamed;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class WeakEditTextTask extends TaskBase {
    public final WeakReference textRef;

    public WeakEditTextTask(EditText editText) {
        this.textRef = new WeakReference(editText);
    }

    @Override // unnamed.TaskBase
    public final void run() {
        EditTextHelper.apply((EditText) this.textRef.get(), 1);
    }
}
