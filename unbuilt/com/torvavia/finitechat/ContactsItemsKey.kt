/*
 * Gives a contact row's key by applying key to items[index].
 */
package com.torvavia.finitechat

class ContactsItemsKey(
    val key: (Participant) -> Any,
    val items: List<Participant>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
