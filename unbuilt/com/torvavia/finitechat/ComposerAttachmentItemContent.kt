package com.torvavia.finitechat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextOverflow

// One chip per pending attachment in the composer; clicking it removes the attachment.
fun ComposerAttachmentItemContent(
    items: List<PendingShareItem>,
    onRemoveAttachment: (PendingShareItem) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val item = items[i]
    val onRemove = remember(onRemoveAttachment, item) { ComposerAttachmentRemoveAction(onRemoveAttachment, item) }
    AssistChip(
        onClick = onRemove,
        label = { Text(text = item.name, overflow = TextOverflow.Ellipsis, maxLines = 1) },
        leadingIcon = { LucideIcon(name = "file") },
        trailingIcon = { LucideIcon(name = "close", size = 14) },
    )
}
