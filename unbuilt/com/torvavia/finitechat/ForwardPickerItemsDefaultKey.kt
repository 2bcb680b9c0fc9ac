/*
 * Singleton one-argument function for the forward picker that returns null for every input.
 */
package com.torvavia.finitechat

import unnamed.LambdaBase
import unnamed.TextFieldLambda

object ForwardPickerItemsDefaultKey : LambdaBase(1), TextFieldLambda {
    override operator fun invoke(it: Any?): Nothing? {
        return null
    }
}
