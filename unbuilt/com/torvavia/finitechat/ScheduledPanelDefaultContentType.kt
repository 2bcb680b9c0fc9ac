package com.torvavia.finitechat

import unnamed.TextFieldLambda

// Every row shares the same (null) content type.
object ScheduledPanelDefaultContentType : TextFieldLambda {
    /**
     * The argument is ignored, so null comes back for any item, including null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
