/*
 * Supplies pa0 extras lazily, preferring the optional producer and otherwise asking the held o30
 * for its defaults.
 */
package com.torvavia.finitechat

import unnamed.nd1
import unnamed.o30
import unnamed.pa0

class ViewModelsExtrasLambda(
    private val extrasProducer: (() -> pa0?)?,
    private val thisViewModels: o30
) : nd1<pa0>(0), () -> pa0 {
    override fun invoke(): pa0 {
        val producer = extrasProducer
        // A missing producer and a producer returning null both fall back to
        // getDefaultViewModelCreationExtras.
        return if (producer != null) producer.invoke() ?: thisViewModels.getDefaultViewModelCreationExtras() else thisViewModels.getDefaultViewModelCreationExtras()
    }
}
