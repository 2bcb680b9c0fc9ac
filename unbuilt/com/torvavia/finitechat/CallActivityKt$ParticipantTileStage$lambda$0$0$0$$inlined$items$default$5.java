/*
 * Draws one participant grid cell: invoke looks up the tile at the given index and renders it with
 * ParticipantVideoCard, passing on the CallManager captured when the grid content was built. The
 * four-argument Object overload unboxes the index and the change flags and returns gd3.a.
 */
package com.torvavia.finitechat;

import androidx.compose.foundation.layout.a;
import androidx.compose.foundation.layout.c;

import java.util.List;

import unnamed.bv0;
import unnamed.gd3;
import unnamed.j40;
import unnamed.lo2;
import unnamed.q40;
import unnamed.sd1;
import unnamed.ta0;
import unnamed.tb1;

public final class CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$5 extends tb1 implements bv0 {
    final List $items;
    final CallManager $callManager$inlined;

    public CallActivityKt$ParticipantTileStage$lambda$0$0$0$$inlined$items$default$5(List items, CallManager callManager) {
        super(4);
        this.$items = items;
        this.$callManager$inlined = callManager;
    }

    @Override
    public Object invoke(Object scope, Object index, Object composer, Object changed) {
        invoke((sd1) scope, ((Number) index).intValue(), (j40) composer, ((Number) changed).intValue());
        return gd3.a;
    }

    public final void invoke(sd1 itemScope, int index, j40 $composer, int $changed) {
        int dirty;
        // When ($changed & 6) is 0 the caller gave no bits for the item scope, so its slot gets 4
        // if composer.f returns true and 2 otherwise; the index slot gets 32 or 16 the same way
        // through composer.d.
        if (($changed & 6) == 0) {
            dirty = (((q40) $composer).f(itemScope) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }
        if (($changed & 48) == 0) {
            dirty |= ((q40) $composer).d(index) ? 32 : 16;
        }
        // 147 is 1|2|16|128 and 146 is 2|16|128. This method only adds 2 or 4 and 16 or 32, so the
        // 128 bit can only come from $changed; with $changed 0 and both checks false, dirty is 18
        // and the body always runs.
        if ((dirty & 147) == 146) {
            q40 skipComposer = (q40) $composer;
            if (skipComposer.z()) {
                skipComposer.N();
                return;
            }
        }
        CallParticipantTileState tile = (CallParticipantTileState) this.$items.get(index);
        q40 composer = (q40) $composer;
        composer.S(-410008994);
        CallActivityKt.ParticipantVideoCard(tile, this.$callManager$inlined, ta0.l(a.d(c.a), lo2.a(20.0f)), composer, 0);
        composer.q(false);
    }
}
