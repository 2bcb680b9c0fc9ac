package com.torvavia.finitechat

import unnamed.LambdaBase
import unnamed.TextFieldLambda

class ForwardPickerItemContentType(private val contentType: TextFieldLambda, private val items: List<Any>) : LambdaBase(1), TextFieldLambda {
    operator fun invoke(i: Int): Any? {
        // Throws IndexOutOfBoundsException when i is outside items.
        return contentType.invoke(items[i])
    }

    // The index arrives boxed through the generic one-argument entry point.
    override operator fun invoke(index: Any?): Any? {
        // Throws on null or a non-Number; toInt truncates, so a Long 5 or a Double 5.7 both become
        // index 5.
        return invoke((index as Number).toInt())
    }
}
