/*
 * Draws one contact row of a lazy list. It reads the item at index as a Participant and shows it
 * with ContactRow. It then calls lb3.n with an 80 dp start padding and a colour from r00.b. The
 * row's start callback is a ContactRowOnStartAction kept in the composer's remembered slot, and it
 * is rebuilt only when onStart or the person changes.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.lb3
import unnamed.r00
import unnamed.w00

class ContactsTabRowItem(
    private val items: List<Any?>,
    private val onStart: (Participant) -> Unit,
) : Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        // Record whether the scope and index changed so an unchanged item can be skipped.
        if (changed and 0x6 == 0) {
            changed = changed or (if (composer.changed(itemScope)) 0x4 else 0x2)
        }
        if (changed and 0x30 == 0) {
            changed = changed or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // When neither the scope nor the index changed, the flags gain 0x2 and 0x10. The skip then
        // also needs the caller to have set 0x80 and cleared 0x1.
        if (changed and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The cast fails at runtime unless the item is a non-null Participant.
        val person: Participant = items[index] as Participant
        composer.startReplaceGroup(-1083446969)
        val invalid = composer.changed(onStart) or composer.changed(person)
        var rememberedValue = composer.rememberedValue()
        // Keeping the stored action gives ContactRow the same callback across recompositions. A
        // new one is built on first use, when the slot is Empty, or when either input changed.
        if (invalid || rememberedValue == Composer.Companion.Empty) {
            rememberedValue = ContactRowOnStartAction(onStart, person)
            composer.updateRememberedValue(rememberedValue)
        }
        ContactRow(person, rememberedValue as () -> Unit, composer, 0x0)
        lb3.n(
            Modifier.Companion.padding(start = 80.dp),
            0f,
            r00.b(0.25f, composer.consume(w00.a).A),
            composer,
            0x6,
            0x2,
        )
        composer.endReplaceGroup()
    }
}
