/*
 * Gives a contact row's content type by applying contentType to items[index].
 */
package com.torvavia.finitechat

class ContactsItemsContentType(
    val contentType: (Participant) -> Any?,
    val items: List<Participant>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
