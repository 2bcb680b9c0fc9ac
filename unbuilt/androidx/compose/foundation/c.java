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

/**
 * Composed body for clicks with a long-click handler, built by a.f. It reads the ambient
 * indication at composition time.
 */
public final class c extends LambdaBase implements ThreeArgFunction {
    public final Supplier0 d;
    public final Supplier0 e_2;

    public c(Supplier0 onLongClick, Supplier0 onClick) {
        super(3);
        this.d = onLongClick;
        this.e_2 = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        UiModifier composed = (UiModifier) obj;
        ComposerHandle composer = (ComposerHandle) obj2;
        ((Number) obj3).intValue();
        RuntimeComposer composer2 = (RuntimeComposer) composer;
        composer2.startGroup(1969174843);
        // Here e.a is the StaticLocal field, not the method of the same name.
        UiIndication indication = (UiIndication) composer2.consume(e.a);
        boolean z = indication instanceof NodeIndication;
        MutableInteractionStream interactionSource = null;
        // Both branches open a group, with different keys, so the remembered slot keeps a stable
        // position whichever branch runs.
        if (z) {
            composer2.startGroup(-1726989699);
            composer2.endGroup(false);
        } else {
            composer2.startGroup(-1726881726);
            Object remembered = composer2.rememberedValue();
            if (remembered == ComposerSentinel.EMPTY) {
                remembered = new MutableInteractionStream();
                composer2.updateRememberedValue(remembered);
            }
            // A stream is remembered only for indications that are not node-based. Node-based ones
            // keep a null source.
            MutableInteractionStream stream = (MutableInteractionStream) remembered;
            composer2.endGroup(false);
            interactionSource = stream;
        }
        // d holds the long-click handler and e_2 the click handler. The elements take the click
        // handler first and the long click second.
        Supplier0 action = this.d;
        Supplier0 action2 = this.e_2;
        // Order matters: the instanceof test comes first, then the null test, and only then the
        // e.a path.
        UiModifier result = z ? new CombinedClickableElement(interactionSource, (NodeIndication) indication, action2, action) : indication == null ? new CombinedClickableElement(interactionSource, null, action2, action) : interactionSource != null ? e.a(BaseModifier.INSTANCE, interactionSource, indication).then(new CombinedClickableElement(interactionSource, null, action2, action)) : ModifierUtils.composed(BaseModifier.INSTANCE, new d(indication, action2, action));
        composer2.endGroup(false);
        return result;
    }
}
