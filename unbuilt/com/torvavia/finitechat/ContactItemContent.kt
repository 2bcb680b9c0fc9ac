package com.torvavia.finitechat

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// One contact row followed by an indented divider.
fun ContactItemContent(
    items: List<Participant>,
    onStart: (Participant) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val person = items[i]
    val onClick = remember(onStart, person) { ContactStartAction(onStart, person) }
    ContactRow(
        person = person,
        primaryAction = onClick,
    )
    HorizontalDivider(
        modifier = Modifier.padding(start = 80.dp),
        color = MaterialTheme.colorScheme.outline.copy(alpha = 0.25f),
    )
}
