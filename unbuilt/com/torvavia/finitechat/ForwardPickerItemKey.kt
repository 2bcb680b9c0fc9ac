package com.torvavia.finitechat

import unnamed.LambdaBase
import unnamed.TextFieldLambda

class ForwardPickerItemKey(private val key: TextFieldLambda, private val items: List<Any>) : LambdaBase(1), TextFieldLambda {
    operator fun invoke(i: Int): Any? {
        // Throws IndexOutOfBoundsException when i is outside items.
        return key.invoke(items[i])
    }

    // The index arrives boxed through the generic one-argument entry point.
    override operator fun invoke(index: Any?): Any? {
        // Throws on null or a non-Number; toInt truncates, so 2.9 becomes index 2.
        return invoke((index as Number).toInt())
    }
}
