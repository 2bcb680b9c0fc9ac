/*
 * On cancellation, resumes the wrapped continuation with the unit value, ignoring the cause rather
 * than passing it along.
 */
package unnamed;

public final class ResumeOnCancel extends CancelHandler {
    public final ResumableContinuation continuation;

    public ResumeOnCancel(ResumableContinuation resumableContinuation) {
        this.continuation = resumableContinuation;
    }

    @Override // unnamed.CancelHandler
    public final void onCancel(Throwable cause) {
        this.continuation.resumeWith(UnitValue.INSTANCE);
    }
}
