/*
 * Returns whatever getDefaultViewModelProviderFactory gives on the held o30, asked anew on each
 * invoke.
 */
package com.torvavia.finitechat

import unnamed.fi3
import unnamed.nd1
import unnamed.o30

class ViewModelsDefaultFactoryLambda(private val thisViewModels: o30) : nd1<fi3>(0), () -> fi3 {
    override fun invoke(): fi3 = thisViewModels.getDefaultViewModelProviderFactory()
}
