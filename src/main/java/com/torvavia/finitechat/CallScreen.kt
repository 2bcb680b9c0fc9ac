package com.torvavia.finitechat

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CallEnd
import androidx.compose.material.icons.rounded.Cameraswitch
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.MicOff
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material.icons.rounded.Speaker
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material.icons.rounded.VideocamOff
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.track.VideoTrack

private val CallBackground = Color(0xFF071017)
private val TileBackground = Color(0xFF10202E)
private val ErrorText = Color(0xFFFF8A80)
private val EndCallRed = Color(0xFFB93838)

/**
 * Full-screen call UI: a header (title, connection label, error, audio-route chip), the participant
 * stage, the mic/camera/flip controls and the end-call button. Back is swallowed, so the screen is
 * left only by ending the call.
 */
@Composable
fun CallScreen(
    session: CallSessionState,
    callManager: CallManager,
    onEndCall: () -> Unit,
    onToggleMic: () -> Unit,
    onToggleCamera: () -> Unit,
    onSwitchCamera: () -> Unit,
    onSelectRoute: (Int) -> Unit,
) {
    var audioMenuOpen by remember { mutableStateOf(false) }
    // A no-op back callback: a back press cannot leave the call screen.
    BackHandler {}
    Surface(modifier = Modifier.fillMaxSize(), color = CallBackground.copy(alpha = 0.96f)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weighted, so a long title or error wraps instead of squeezing the route chip.
                Column(modifier = Modifier.weight(1f).padding(end = 12.dp)) {
                    Text(
                        session.call.conversationTitle,
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Text(session.connectionLabel, color = Color.White.copy(alpha = 0.8f))
                    // A blank error counts as none.
                    val error = session.errorMessage?.takeIf { it.isNotBlank() }
                    if (error != null) {
                        Text(error, color = ErrorText, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The chip and its menu share a Box, so the menu opens under the chip (as a child of
                // the whole column it would open at the bottom left of the screen).
                Box {
                    // White on the dark call background whatever the app theme is.
                    AssistChip(
                        onClick = { audioMenuOpen = true },
                        label = { Text(audioRouteLabel(session)) },
                        leadingIcon = { Icon(Icons.Rounded.Speaker, contentDescription = null) },
                        colors = AssistChipDefaults.assistChipColors(labelColor = Color.White, leadingIconContentColor = Color.White),
                        border = AssistChipDefaults.assistChipBorder(enabled = true, borderColor = Color.White.copy(alpha = 0.4f)),
                    )
                    DropdownMenu(expanded = audioMenuOpen, onDismissRequest = { audioMenuOpen = false }) {
                        // One item per route; with none the menu opens empty.
                        session.availableRoutes.forEach { route ->
                            DropdownMenuItem(
                                text = { Text(route.label) },
                                onClick = {
                                    // The menu closes first, then the chosen id is reported.
                                    audioMenuOpen = false
                                    onSelectRoute(route.id)
                                },
                            )
                        }
                    }
                }
            }
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                ParticipantTileStage(session, callManager, Modifier.fillMaxSize())
            }
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Labels name what a tap does: "Mute" while the mic is on.
                CallControl(
                    if (session.micEnabled) Icons.Rounded.Mic else Icons.Rounded.MicOff,
                    if (session.micEnabled) "Mute" else "Unmute",
                    onToggleMic,
                )
                // Camera and flip only for a call whose kind is exactly "video".
                if (session.call.kind == "video") {
                    CallControl(
                        if (session.cameraEnabled) Icons.Rounded.Videocam else Icons.Rounded.VideocamOff,
                        if (session.cameraEnabled) "Camera off" else "Camera on",
                        onToggleCamera,
                    )
                    CallControl(Icons.Rounded.Cameraswitch, "Flip", onSwitchCamera)
                }
            }
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 24.dp),
                contentAlignment = Alignment.Center,
            ) {
                Surface(modifier = Modifier.size(72.dp), shape = CircleShape, color = EndCallRed) {
                    IconButton(onClick = onEndCall) {
                        Icon(Icons.Rounded.CallEnd, contentDescription = "End call", modifier = Modifier.size(28.dp), tint = Color.White)
                    }
                }
            }
        }
    }
}

/** The chip's label: the selected route's label, or "Audio" when no route has the selected id. */
private fun audioRouteLabel(session: CallSessionState): String =
    session.availableRoutes.firstOrNull { it.id == session.selectedRouteId }?.label ?: "Audio"

/** One round control: a 64 dp translucent circle holding an icon button, with its label under it. */
@Composable
private fun CallControl(imageVector: ImageVector, label: String, onClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(modifier = Modifier.size(64.dp), shape = CircleShape, color = Color.White.copy(alpha = 0.08f)) {
            IconButton(onClick = onClick) {
                Icon(imageVector, contentDescription = null, tint = Color.White)
            }
        }
        Text(label, color = Color.White, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * Live video of [videoTrack] in a TextureViewRenderer. The renderer is initialised through the
 * call's room, follows track changes (detaching from the old track before attaching to the new),
 * and on leaving composition is detached and released.
 */
@Composable
private fun CallVideoTile(videoTrack: VideoTrack?, modifier: Modifier, callManager: CallManager, mirror: Boolean) {
    // The track the renderer is attached to, compared with videoTrack on each update.
    val currentTrack = remember { mutableStateOf<VideoTrack?>(null) }
    // The renderer the factory made, for the disposal below.
    val rendererState = remember { mutableStateOf<TextureViewRenderer?>(null) }
    AndroidView(
        factory = remember<(Context) -> TextureViewRenderer>(callManager, mirror) {
            { context ->
                TextureViewRenderer(context).also { renderer ->
                    rendererState.value = renderer
                    callManager.initRenderer(renderer)
                    renderer.setMirror(mirror)
                }
            }
        },
        modifier = modifier,
        update = { renderer ->
            renderer.setMirror(mirror)
            val previous = currentTrack.value
            if (previous !== videoTrack) {
                previous?.removeRenderer(renderer)
                videoTrack?.addRenderer(renderer)
                currentTrack.value = videoTrack
            }
        },
    )
    // Keyed on Unit, not on the renderer: the factory stores the renderer after the first
    // composition, and an effect keyed on it would be disposed then, releasing the new renderer.
    DisposableEffect(Unit) {
        onDispose {
            val renderer = rendererState.value ?: return@onDispose
            currentTrack.value?.removeRenderer(renderer)
            runCatching { renderer.release() }
        }
    }
}

/**
 * The stage: a waiting tile with no remote participant, one full card for one, a grid (2 columns
 * up to 4 tiles, 3 beyond) for more. The connected count sits top-start, and a mirrored local
 * preview bottom-end when remote tiles exist and the camera publishes.
 */
@Composable
private fun ParticipantTileStage(session: CallSessionState, callManager: CallManager, modifier: Modifier) {
    val tiles = session.remoteParticipantTiles
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (tiles.size) {
            0 -> WaitingForParticipantsTile(
                session.remoteParticipantCount,
                session.call.participantCount,
                Modifier.fillMaxSize().clip(RoundedCornerShape(28.dp)),
            )
            1 -> ParticipantVideoCard(tiles.single(), callManager, Modifier.fillMaxSize().clip(RoundedCornerShape(28.dp)))
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(if (tiles.size <= 4) 2 else 3),
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(28.dp)).background(TileBackground, RectangleShape),
                contentPadding = PaddingValues(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(tiles, key = { it.id }) { tile ->
                    ParticipantVideoCard(tile, callManager, Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(20.dp)))
                }
            }
        }
        ParticipantCountBadge(session.remoteParticipantCount, Modifier.align(Alignment.TopStart).padding(14.dp))
        val localVideoTrack = session.localVideoTrack
        if (tiles.isNotEmpty() && localVideoTrack != null) {
            CallVideoTile(
                localVideoTrack,
                Modifier.align(Alignment.BottomEnd).padding(14.dp).size(128.dp).clip(RoundedCornerShape(20.dp)),
                callManager,
                mirror = true,
            )
        }
    }
}

/** One remote participant: live video when the tile has a track, else a placeholder; name badge bottom-start. */
@Composable
private fun ParticipantVideoCard(tile: CallParticipantTileState, callManager: CallManager, modifier: Modifier) {
    Surface(modifier = modifier, color = TileBackground) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            val track = tile.videoTrack
            if (track != null) {
                // Remote video is never mirrored.
                CallVideoTile(track, Modifier.fillMaxSize(), callManager, mirror = false)
            } else {
                ParticipantPlaceholder(tile.label, "Connected", Modifier.fillMaxSize())
            }
            // A narrow grid cell gets a smaller badge closer to its edge, to leave the name room.
            val narrow = maxWidth < 160.dp
            ParticipantNameBadge(tile.label, Modifier.align(Alignment.BottomStart).padding(if (narrow) 6.dp else 14.dp), compact = narrow)
        }
    }
}

/**
 * A phone avatar in a translucent circle, with a title and a subtitle under it, centred on the tile
 * colour. A tile too short for all of it (a grid cell) shows a smaller avatar alone; its name badge
 * still names the participant.
 */
@Composable
private fun ParticipantPlaceholder(title: String, subtitle: String, modifier: Modifier) {
    BoxWithConstraints(modifier = modifier.background(TileBackground, RectangleShape), contentAlignment = Alignment.Center) {
        val compact = maxHeight < 200.dp
        val avatarSize = if (compact) minOf(96.dp, maxHeight * 0.36f) else 96.dp
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Surface(modifier = Modifier.size(avatarSize), shape = CircleShape, color = Color.White.copy(alpha = 0.08f)) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(Icons.Rounded.Phone, contentDescription = null, modifier = Modifier.size(avatarSize * 0.44f), tint = Color.White)
                }
            }
            if (!compact) {
                Spacer(Modifier.height(16.dp))
                Text(title, color = Color.White, style = MaterialTheme.typography.titleLarge)
                Text(subtitle, color = Color.White.copy(alpha = 0.72f), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/** Pill badge with a participant's name, on one line; [compact] for a narrow grid cell. */
@Composable
private fun ParticipantNameBadge(name: String, modifier: Modifier, compact: Boolean = false) {
    Surface(modifier = modifier, shape = RoundedCornerShape(999.dp), color = Color.Black.copy(alpha = 0.46f)) {
        Text(
            name,
            modifier = if (compact) Modifier.padding(horizontal = 8.dp, vertical = 4.dp) else Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = if (compact) MaterialTheme.typography.labelMedium else MaterialTheme.typography.labelLarge,
        )
    }
}

/** Pill badge with "N connected"; 0 shows as "0 connected". */
@Composable
private fun ParticipantCountBadge(count: Int, modifier: Modifier) {
    Surface(modifier = modifier, shape = RoundedCornerShape(999.dp), color = Color.Black.copy(alpha = 0.42f)) {
        Text(
            "$count connected",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
            color = Color.White,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/** Shown before anyone joins: "N connected", plus " · M invited" when M > 0. */
@Composable
private fun WaitingForParticipantsTile(connectedCount: Int, invitedCount: Int, modifier: Modifier) {
    val title = "$connectedCount connected" + if (invitedCount > 0) " · $invitedCount invited" else ""
    ParticipantPlaceholder(title, "Waiting for others", modifier.background(TileBackground, RectangleShape))
}
