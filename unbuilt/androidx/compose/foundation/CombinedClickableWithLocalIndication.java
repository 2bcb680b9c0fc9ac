/*
 * Composed-modifier body for a target with both a click and a long-click handler, taking its
 * indication from LocalIndication. A NodeIndication goes straight into the
 * CombinedClickableElement with no interaction stream. Any other value, null included, first gets
 * a remembered MutableInteractionStream. A null indication then yields a bare element that uses
 * that stream. A non-null indication is applied through IndicationKt.indication, ahead of an
 * element that uses the same stream.
 */
package androidx.compose.foundation;

import unnamed.BaseModifier;
import unnamed.ComposerHandle;
import unnamed.ComposerSentinel;
import unnamed.LambdaBase;
import unnamed.ModifierUtils;
import unnamed.MutableInteractionStream;
import unnamed.NodeIndication;
import unnamed.RuntimeComposer;
import unnamed.Supplier0;
import unnamed.ThreeArgFunction;
import unnamed.UiIndication;
import unnamed.UiModifier;

public final class CombinedClickableWithLocalIndication extends LambdaBase implements ThreeArgFunction {
    public final Supplier0 onLongClick;
    public final Supplier0 onClick;

    public CombinedClickableWithLocalIndication(Supplier0 onLongClick, Supplier0 onClick) {
        super(3);
        this.onLongClick = onLongClick;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        UiModifier composed = (UiModifier) obj;
        ComposerHandle composer = (ComposerHandle) obj2;
        ((Number) obj3).intValue();
        RuntimeComposer composer2 = (RuntimeComposer) composer;
        composer2.startGroup(1969174843);
        // Reads the indication that is current at this point in the composition, so the modifier
        // follows whatever indication the surrounding content provides.
        UiIndication indication = (UiIndication) composer2.consume(IndicationKt.LocalIndication);
        // Each branch below opens a group with its own key. If the indication switches between
        // node and non-node across recompositions, the remembered stream belongs to a different
        // group and is not reused.
        boolean isNodeIndication = indication instanceof NodeIndication;
        // Stays null only in the node branch, because a node indication works without a remembered
        // stream here.
        MutableInteractionStream interactionSource = null;
        if (isNodeIndication) {
            composer2.startGroup(-1726989699);
            composer2.endGroup(false);
        } else {
            composer2.startGroup(-1726881726);
            Object remembered = composer2.rememberedValue();
            // Example: with a null LocalIndication, this path still creates a stream on the first
            // composition. The element built below then receives that stream and a null
            // indication.
            if (remembered == ComposerSentinel.EMPTY) {
                remembered = new MutableInteractionStream();
                composer2.updateRememberedValue(remembered);
            }
            MutableInteractionStream stream = (MutableInteractionStream) remembered;
            composer2.endGroup(false);
            interactionSource = stream;
        }
        // Order matters: the instanceof test comes first, then the null test, and only then the
        // IndicationKt.indication path.
        UiModifier result = isNodeIndication ? new CombinedClickableElement(interactionSource, (NodeIndication) indication, this.onClick, this.onLongClick) : indication == null ? new CombinedClickableElement(interactionSource, null, this.onClick, this.onLongClick) : interactionSource != null ? IndicationKt.indication(BaseModifier.INSTANCE, interactionSource, indication).then(new CombinedClickableElement(interactionSource, null, this.onClick, this.onLongClick)) : ModifierUtils.composed(BaseModifier.INSTANCE, new CombinedClickableWithIndication(indication, this.onClick, this.onLongClick));
        composer2.endGroup(false);
        return result;
    }
}
