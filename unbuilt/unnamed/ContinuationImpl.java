/*
 * Stores the result it is resumed with, sets the sign bit of resultFlags, and re-enters delegate
 * with itself as the final argument.
 */
package unnamed;

public final class ContinuationImpl extends Continuation {
    public final SuspendFunction delegate;
    public Helper helper;
    public CallerContext callerContext;
    public StateMachine stateMachine;
    public SuspendFunction owner;
    public int label;
    public Object result;
    public int resultFlags;
    public Object stateValue;
    public StateHolder stateHolder;

    public ContinuationImpl(SuspendFunction delegate, Continuation completion) {
        super(completion);
        this.delegate = delegate;
    }

    @Override // unnamed.Continuation
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the top bit, so any lower flag bits keep their values.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.delegate.invoke(null, null, null, null, null, this);
    }
}
