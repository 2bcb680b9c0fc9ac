/*
 * Unboxes its argument as a Boolean and copies it into target when one is set, always returning
 * the unit value.
 */
package unnamed;

public final class BooleanStateCallback implements TextFieldLambda {
    public BooleanState target;

    @Override // unnamed.TextFieldLambda
    public final Object invoke(Object value) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        BooleanState booleanState = this.target;
        // With no target assigned the value is dropped.
        if (booleanState != null) {
            booleanState.value = booleanValue;
        }
        return UnitValue.INSTANCE;
    }
}
