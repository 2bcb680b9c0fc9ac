/*
 * Captures the arguments of one CoroutineLauncher.composeText call and replays them each time
 * invoke runs, using the Composer supplied as the first argument.
 */
package unnamed;

public final class ComposeTextInvoker extends FunctionBase implements SuspendAction {
    public final ModifierBase modifier;
    public final String text;
    public final TextStyleSpec textStyle;
    public final boolean autoSizeFlag;
    public final int flags;
    public final int defaultValue;
    public final int changed;
    public final int changedBits;
    public final int defaultBits;

    public ComposeTextInvoker(String text, ModifierBase modifier, TextStyleSpec textStyle, int flags, boolean autoSizeFlag, int changed, int defaultValue, int changedBits, int defaultBits) {
        // The arity passed to FunctionBase is 2, matching the two parameters of invoke.
        super(2);
        this.text = text;
        this.modifier = modifier;
        this.textStyle = textStyle;
        this.flags = flags;
        this.autoSizeFlag = autoSizeFlag;
        this.changed = changed;
        this.defaultValue = defaultValue;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override // unnamed.SuspendAction
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        // The stored changedBits are OR'd with 1 before going through
        // ComposeStateFactory.updateChangedFlags, while every other captured value passes through
        // unchanged. Example: changedBits 6 becomes 7 before conversion.
        CoroutineLauncher.composeText(this.text, this.modifier, this.textStyle, this.flags, this.autoSizeFlag, this.changed, this.defaultValue, composer, ComposeStateFactory.updateChangedFlags(this.changedBits | 1), this.defaultBits);
        return UnitValue.INSTANCE;
    }
}
