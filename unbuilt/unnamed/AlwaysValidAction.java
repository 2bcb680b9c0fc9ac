/*
 * A ValidatingAction whose isValid check unconditionally reports true, handing its host and spec
 * straight to the superclass.
 */
package unnamed;

public final class AlwaysValidAction extends ValidatingAction {
    public AlwaysValidAction(ActionHost actionHost, ActionSpec actionSpec) {
        super(actionHost, actionSpec);
    }

    @Override // unnamed.ValidatingAction
    public final boolean isValid() {
        return true;
    }
}
