/*
 * Composed-modifier body for a clickable that has a non-node indication but no caller-supplied
 * interaction source. On each composition it reuses one remembered MutableInteractionStream and
 * passes it both to IndicationKt.indication and to a ClickableElement, so the click element and
 * the indication observe the same stream.
 */
package androidx.compose.foundation;

import unnamed.BaseModifier;
import unnamed.ComposerHandle;
import unnamed.ComposerSentinel;
import unnamed.LambdaBase;
import unnamed.MutableInteractionStream;
import unnamed.RuntimeComposer;
import unnamed.Supplier0;
import unnamed.ThreeArgFunction;
import unnamed.UiIndication;
import unnamed.UiModifier;
import unnamed.UiRole;

public final class ClickableWithIndication extends LambdaBase implements ThreeArgFunction {
    public final UiIndication indication;
    public final boolean enabled;
    public final String label;
    public final UiRole role;
    public final Supplier0 onClick;

    public ClickableWithIndication(UiIndication indication, boolean enabled, String label, UiRole role, Supplier0 onClick) {
        super(3);
        this.indication = indication;
        this.enabled = enabled;
        this.label = label;
        this.role = role;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        UiModifier modifier = (UiModifier) obj;
        ComposerHandle composer = (ComposerHandle) obj2;
        ((Number) obj3).intValue();
        RuntimeComposer composer2 = (RuntimeComposer) composer;
        // This group must be closed by the endGroup below before the method returns, or the
        // composer's group structure goes out of balance.
        composer2.startGroup(-1525724089);
        Object remembered = composer2.rememberedValue();
        // The stream is created only on the first composition. Later recompositions get the same
        // instance back, so interaction state survives recomposition.
        if (remembered == ComposerSentinel.EMPTY) {
            remembered = new MutableInteractionStream();
            composer2.updateRememberedValue(remembered);
        }
        MutableInteractionStream interactionSource = (MutableInteractionStream) remembered;
        // The ClickableElement gets null as its indication because the indication is already
        // applied by the IndicationKt.indication call ahead of it in the chain.
        UiModifier result = IndicationKt.indication(BaseModifier.INSTANCE, interactionSource, this.indication).then(new ClickableElement(interactionSource, null, this.enabled, this.label, this.role, this.onClick));
        composer2.endGroup(false);
        return result;
    }
}
