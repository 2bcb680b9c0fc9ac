/*
 * Attaches an indication to a modifier chain. A null indication returns the modifier unchanged. A
 * NodeIndication is appended as an IndicationModifierElement. Any other indication is wrapped in a
 * composed modifier whose IndexedModifierLambda holds the indication and the interaction source.
 */
package androidx.compose.foundation;

import unnamed.DefaultProviders;
import unnamed.IndexedModifierLambda;
import unnamed.InteractionStream;
import unnamed.ModifierUtils;
import unnamed.NodeIndication;
import unnamed.StaticLocal;
import unnamed.UiIndication;
import unnamed.UiModifier;

public abstract class IndicationKt {
    /**
     * Composition local read by CombinedClickableWithLocalIndication to find the current
     * indication. Its default comes from DefaultProviders.indicationDefault.
     */
    public static final StaticLocal LocalIndication;

    static {
        LocalIndication = new StaticLocal(DefaultProviders.indicationDefault);
    }

    public static final UiModifier indication(UiModifier instance, InteractionStream interactionSource, UiIndication indication) {
        return indication == null ? instance : indication instanceof NodeIndication ? instance.then(new IndicationModifierElement(interactionSource, (NodeIndication) indication)) : ModifierUtils.composed(instance, new IndexedModifierLambda(indication, 3, interactionSource));
    }
}
