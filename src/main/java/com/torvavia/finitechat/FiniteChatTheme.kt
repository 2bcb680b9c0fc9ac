package com.torvavia.finitechat

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The Indigo palettes. Light and dark each have their own set; IndigoOnPrimary serves both.
val IndigoPrimary = Color(0xFF4338CA)
val IndigoOnPrimary = Color(0xFFFFFFFF)
val IndigoPrimaryContainerLight = Color(0xFFE0E7FF)
val IndigoOnPrimaryContainerLight = Color(0xFF312E81)
val IndigoSecondaryLight = Color(0xFF4F46E5)
val IndigoBackgroundLight = Color(0xFFF5F4FC)
val IndigoSurfaceVariantLight = Color(0xFFE7E5F7)
val IndigoOnSurfaceLight = Color(0xFF1E1B3A)
val IndigoOnSurfaceVariantLight = Color(0xFF5B5680)
val IndigoOutlineLight = Color(0xFFD8D5EE)
val IndigoErrorLight = Color(0xFFDC2626)
val IndigoErrorContainerLight = Color(0xFFFEE2E2)
val IndigoOnErrorContainerLight = Color(0xFF991B1B)
val IndigoBackgroundDark = Color(0xFF0F1024)
val IndigoSurfaceDark = Color(0xFF1A1B3A)
val IndigoSurfaceVariantDark = Color(0xFF242545)
val IndigoAccentDark = Color(0xFF6366F1)
// Same value as IndigoSecondaryLight.
val IndigoPrimaryButtonDark = Color(0xFF4F46E5)
// The dark container pair is the light pair swapped.
val IndigoPrimaryContainerDark = Color(0xFF312E81)
val IndigoOnPrimaryContainerDark = Color(0xFFE0E7FF)
val IndigoSecondaryDark = Color(0xFF14B8A6)
val IndigoOnSecondaryDark = Color(0xFF04211D)
val IndigoSecondaryContainerDark = Color(0xFF0F3D37)
val IndigoOnSecondaryContainerDark = Color(0xFF99F6E4)
val IndigoOnSurfaceDark = Color(0xFFF1F0FC)
val IndigoOnSurfaceVariantDark = Color(0xFFB4B0D9)
val IndigoOutlineDark = Color(0xFF35376A)
val IndigoErrorDark = Color(0xFFF87171)
val IndigoErrorContainerDark = Color(0xFF4C0519)
val IndigoOnErrorContainerDark = Color(0xFFFECACA)
val OnlineGreenLight = Color(0xFF22C55E)
val OnlineGreenDark = Color(0xFF34D399)

// The primary-container pair also fills the secondary-container slots; onSecondary and surface are
// white. Slots not named keep the Material defaults.
private val LightColors = lightColorScheme(
    primary = IndigoPrimary,
    onPrimary = IndigoOnPrimary,
    primaryContainer = IndigoPrimaryContainerLight,
    onPrimaryContainer = IndigoOnPrimaryContainerLight,
    secondary = IndigoSecondaryLight,
    onSecondary = Color.White,
    secondaryContainer = IndigoPrimaryContainerLight,
    onSecondaryContainer = IndigoOnPrimaryContainerLight,
    background = IndigoBackgroundLight,
    onBackground = IndigoOnSurfaceLight,
    surface = Color.White,
    onSurface = IndigoOnSurfaceLight,
    surfaceVariant = IndigoSurfaceVariantLight,
    onSurfaceVariant = IndigoOnSurfaceVariantLight,
    error = IndigoErrorLight,
    errorContainer = IndigoErrorContainerLight,
    onErrorContainer = IndigoOnErrorContainerLight,
    outline = IndigoOutlineLight,
)

// The background must stay IndigoBackgroundDark: isDarkFiniteChatTheme compares against it.
// surfaceTint is the primary, as darkColorScheme's default gives.
private val DarkColors = darkColorScheme(
    primary = IndigoAccentDark,
    onPrimary = IndigoOnPrimary,
    primaryContainer = IndigoPrimaryContainerDark,
    onPrimaryContainer = IndigoOnPrimaryContainerDark,
    secondary = IndigoSecondaryDark,
    onSecondary = IndigoOnSecondaryDark,
    secondaryContainer = IndigoSecondaryContainerDark,
    onSecondaryContainer = IndigoOnSecondaryContainerDark,
    background = IndigoBackgroundDark,
    onBackground = IndigoOnSurfaceDark,
    surface = IndigoSurfaceDark,
    onSurface = IndigoOnSurfaceDark,
    surfaceVariant = IndigoSurfaceVariantDark,
    onSurfaceVariant = IndigoOnSurfaceVariantDark,
    error = IndigoErrorDark,
    errorContainer = IndigoErrorContainerDark,
    onErrorContainer = IndigoOnErrorContainerDark,
    outline = IndigoOutlineDark,
)

private val LightShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(16.dp),
    extraLarge = RoundedCornerShape(24.dp),
)

// Each dark radius is larger than its light counterpart.
private val DarkShapes = Shapes(
    extraSmall = RoundedCornerShape(10.dp),
    small = RoundedCornerShape(14.dp),
    medium = RoundedCornerShape(20.dp),
    large = RoundedCornerShape(20.dp),
    extraLarge = RoundedCornerShape(28.dp),
)

private fun style(size: Int, weight: FontWeight, lineHeight: Int) =
    TextStyle(fontSize = size.sp, fontWeight = weight, lineHeight = lineHeight.sp)

// One typography serves both modes. Slots not named (bodySmall among them) keep the Material
// defaults.
private val FiniteChatTypography = Typography(
    headlineLarge = style(28, FontWeight.Bold, 36),
    titleLarge = style(20, FontWeight.Bold, 26),
    titleMedium = style(16, FontWeight.SemiBold, 22),
    bodyLarge = style(16, FontWeight.Normal, 24),
    bodyMedium = style(14, FontWeight.Normal, 20),
    labelLarge = style(14, FontWeight.SemiBold, 20),
    labelMedium = style(12, FontWeight.Medium, 16),
    labelSmall = style(11, FontWeight.Bold, 14),
)

/**
 * SYSTEM follows the configuration's night bit (uiMode); LIGHT and DARK are fixed.
 */
@Composable
fun FiniteChatTheme(mode: ThemeMode = ThemeMode.SYSTEM, content: @Composable () -> Unit) {
    val dark = when (mode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    MaterialTheme(
        colorScheme = if (dark) DarkColors else LightColors,
        shapes = if (dark) DarkShapes else LightShapes,
        typography = FiniteChatTypography,
        content = content,
    )
}

/**
 * The dark theme is recognised by its background, so any provided scheme with IndigoBackgroundDark
 * counts as dark.
 */
@Composable
@ReadOnlyComposable
fun isDarkFiniteChatTheme(): Boolean = MaterialTheme.colorScheme.background == IndigoBackgroundDark

// In the dark theme the mic/send colour is the secondary, not the dark primary.
@Composable
@ReadOnlyComposable
fun finiteChatMicSendColor(): Color =
    if (isDarkFiniteChatTheme()) IndigoSecondaryDark else MaterialTheme.colorScheme.primary

@Composable
@ReadOnlyComposable
fun finiteChatOnlineColor(): Color = if (isDarkFiniteChatTheme()) OnlineGreenDark else OnlineGreenLight

@Composable
@ReadOnlyComposable
fun finiteChatPrimaryButtonColor(): Color =
    if (isDarkFiniteChatTheme()) IndigoPrimaryButtonDark else MaterialTheme.colorScheme.primary
