/*
 * Modifier helpers for backgrounds, clicks, combined clicks and focus. a and b append a
 * BackgroundElement, a from a brush with the shared default shape and b from a color and a shape.
 * c chooses the clickable form from the indication's type. d, e and f resolve their defaults bit
 * masks first, then delegate to c or to a composed body. g appends a FocusableElement only when
 * enabled is true.
 */
package androidx.compose.foundation;

import unnamed.BaseModifier;
import unnamed.ClickableFactory;
import unnamed.ModifierUtils;
import unnamed.MutableInteractionStream;
import unnamed.NodeIndication;
import unnamed.PaintBrush;
import unnamed.SharedHelpers;
import unnamed.Supplier0;
import unnamed.UiIndication;
import unnamed.UiModifier;
import unnamed.UiRole;
import unnamed.UiShape;

public abstract class a {

    public static UiModifier a(UiModifier instance, PaintBrush brush) {
        // The color is passed as 0L because the brush supplies the paint here.
        return instance.then(new BackgroundElement(0L, brush, SharedHelpers.defaultShape, 1));
    }

    public static final UiModifier b(UiModifier instance, long color, UiShape shape) {
        return instance.then(new BackgroundElement(color, null, shape, 2));
    }

    public static final UiModifier c(UiModifier instance, MutableInteractionStream interactionSource, UiIndication indication, boolean enabled, String label, UiRole role, Supplier0 onClick) {
        UiModifier clickable;
        // A node indication is handed to the element itself, so no separate indication modifier is
        // needed.
        if (indication instanceof NodeIndication) {
            clickable = new ClickableElement(interactionSource, (NodeIndication) indication, enabled, label, role, onClick);
        } else if (indication == null) {
            clickable = new ClickableElement(interactionSource, null, enabled, label, role, onClick);
        } else {
            // For any other indication, IndicationKt.indication applies the indication and the
            // ClickableElement itself receives null.
            BaseModifier base = BaseModifier.INSTANCE;
            // Without an interaction source one is remembered inside a composed modifier.
            clickable = interactionSource != null ? IndicationKt.indication(base, interactionSource, indication).then(new ClickableElement(interactionSource, null, enabled, label, role, onClick))
                    : ModifierUtils.composed(base, new ClickableWithIndication(indication, enabled, label, role, onClick));
        }
        return instance.then(clickable);
    }

    /**
     * d never passes a label. Example: with defaults 0x10, c receives null for both the label and
     * the role, whatever role was given.
     */
    public static UiModifier d(UiModifier instance, MutableInteractionStream interactionSource, UiIndication indication, boolean enabled, UiRole role, Supplier0 onClick, int defaults) {
        // Bit 0x10 of the defaults mask leaves the role unset.
        return c(instance, interactionSource, indication, enabled, null, (defaults & 0x10) != 0 ? null : role, onClick);
    }

    public static UiModifier e(UiModifier instance, boolean enabled, String label, Supplier0 onClick, int defaults) {
        // Bit 1 forces enabled to true and bit 2 clears the label. Example: with defaults 3, the
        // factory gets true and null whatever the arguments.
        boolean enabledValue = (defaults & 1) != 0 ? true : enabled;
        String labelValue = (defaults & 2) != 0 ? null : label;
        // The ClickableFactory only runs when the composed modifier is materialized, not here.
        return ModifierUtils.composed(instance, new ClickableFactory(enabledValue, labelValue, onClick));
    }

    /**
     * Bit 0x10 drops the long-click handler. The real work happens later, when the composed body
     * CombinedClickableWithLocalIndication runs.
     */
    public static UiModifier f(UiModifier instance, Supplier0 onLongClick, Supplier0 onClick, int defaults) {
        Supplier0 longClickValue = (defaults & 0x10) != 0 ? null : onLongClick;
        return ModifierUtils.composed(instance, new CombinedClickableWithLocalIndication(longClickValue, onClick));
    }

    public static final UiModifier g(UiModifier instance, boolean enabled, MutableInteractionStream interactionSource) {
        // When enabled is false, BaseModifier.INSTANCE is appended in place of a FocusableElement,
        // so no focus element is added.
        return instance.then(enabled ? new FocusableElement(interactionSource) : BaseModifier.INSTANCE);
    }
}
