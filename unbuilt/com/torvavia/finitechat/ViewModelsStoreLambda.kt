/*
 * Returns the held o30's getViewModelStore result on every invoke, without caching it.
 */
package com.torvavia.finitechat

import unnamed.hi3
import unnamed.nd1
import unnamed.o30

class ViewModelsStoreLambda(private val thisViewModels: o30) : nd1<hi3>(0), () -> hi3 {
    override fun invoke(): hi3 = thisViewModels.getViewModelStore()
}
