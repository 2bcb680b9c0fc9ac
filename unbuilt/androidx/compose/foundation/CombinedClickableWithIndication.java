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

/**
 * Counterpart of ClickableWithIndication for clicks with a long-click handler. The constructor
 * takes the click handler before the long click, the reverse of
 * CombinedClickableWithLocalIndication's fields.
 */
public final class CombinedClickableWithIndication extends LambdaBase implements ThreeArgFunction {
    public final UiIndication indication;
    public final Supplier0 onClick;
    public final Supplier0 onLongClick;

    public CombinedClickableWithIndication(UiIndication indication, Supplier0 onClick, Supplier0 onLongClick) {
        super(3);
        this.indication = indication;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        UiModifier composed = (UiModifier) obj;
        ComposerHandle composer = (ComposerHandle) obj2;
        ((Number) obj3).intValue();
        RuntimeComposer composer2 = (RuntimeComposer) composer;
        composer2.startGroup(-1525724089);
        // The stream is created only on the first composition and then reused.
        Object remembered = composer2.rememberedValue();
        if (remembered == ComposerSentinel.EMPTY) {
            remembered = new MutableInteractionStream();
            composer2.updateRememberedValue(remembered);
        }
        MutableInteractionStream interactionSource = (MutableInteractionStream) remembered;
        // One remembered stream feeds both IndicationKt.indication and the element, which gets
        // null as its indication.
        UiModifier result = IndicationKt.indication(BaseModifier.INSTANCE, interactionSource, this.indication).then(new CombinedClickableElement(interactionSource, null, this.onClick, this.onLongClick));
        composer2.endGroup(false);
        return result;
    }
}
