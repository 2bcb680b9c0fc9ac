/*
 * Composed-modifier body that makes content scroll along one axis from a ScrollPosition. It chains
 * three parts, all bound to the same state and direction: scroll semantics, scrollable input
 * handling that uses the state's own interaction source, and a ScrollingLayoutElement for layout.
 */
package androidx.compose.foundation;

import unnamed.ComposerHandle;
import unnamed.LambdaBase;
import unnamed.RuntimeComposer;
import unnamed.ScrollModifiers;
import unnamed.ScrollOrientation;
import unnamed.ScrollPosition;
import unnamed.ThreeArgFunction;
import unnamed.UiModifier;

public final class f extends LambdaBase implements ThreeArgFunction {
    public final ScrollPosition d;
    public final boolean e;

    public f(ScrollPosition scrollState, boolean vertical) {
        super(3);
        this.d = scrollState;
        this.e = vertical;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        UiModifier composed = (UiModifier) obj;
        ComposerHandle composer = (ComposerHandle) obj2;
        ((Number) obj3).intValue();
        RuntimeComposer composer2 = (RuntimeComposer) composer;
        composer2.startGroup(1478351300);
        ScrollPosition state = this.d;
        boolean vertical = this.e;
        // The vertical flag picks the orientation, so true gives ScrollOrientation.Vertical and
        // false gives Horizontal. The same flag is also passed to both elements.
        UiModifier result = ScrollModifiers.scrollable(new ScrollSemanticsElement(state, vertical), state, vertical ? ScrollOrientation.Vertical : ScrollOrientation.Horizontal, true, null, state.interactionSource, composer2).then(new ScrollingLayoutElement(state, vertical));
        composer2.endGroup(false);
        return result;
    }
}
