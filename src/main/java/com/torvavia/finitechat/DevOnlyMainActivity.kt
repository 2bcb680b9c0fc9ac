package com.torvavia.finitechat
// DEV ONLY, never commit: lets the rest compile until MainActivity.kt builds.
class MainActivity : androidx.activity.ComponentActivity()
