/*
 * Sorts a Matrix's 16 values into a two-bit code, so callers can cheaply tell whether it is the
 * identity or only a translation. Small inline helpers read that code, and IntOffset.Max stands
 * for an unset offset.
 */
@file:JvmName("ProjectRectManagerKt")

package androidx.compose.ui.spatial

import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.unit.IntOffset

// Bit 1: upper-left 3x3 is identity, bit 0: no translation/perspective components.
private fun Matrix.analyzeComponents(): Int {
    val v = values
    // Fewer than 16 values gives 0, which the helpers read as not identity and as having
    // non-translation components.
    if (v.size < 16) {
        return 0
    }
    val hasNoTranslationComponents = v[12] == 0.0f && v[13] == 0.0f && v[14] == 0.0f && v[15] == 1.0f
    val isIdentity3x3 =
        v[0] == 1.0f && v[1] == 0.0f && v[2] == 0.0f &&
            v[4] == 0.0f && v[5] == 1.0f && v[6] == 0.0f &&
            v[8] == 0.0f && v[9] == 0.0f && v[10] == 1.0f
    return (isIdentity3x3.toInt() shl 1) or hasNoTranslationComponents.toInt()
}

/**
 * A value of 3 means both bits are set: an identity upper-left 3x3 and no translation or
 * perspective.
 */
@Suppress("NOTHING_TO_INLINE")
private inline val Int.isIdentity inline get() = this == 3

@Suppress("NOTHING_TO_INLINE")
private inline val Int.hasNonTranslationComponents inline get() = (this and 2) == 0

internal inline fun Boolean.toInt(): Int = if (this) 1 else 0

@Suppress("NOTHING_TO_INLINE")
private inline fun IntOffset.isSet() = this != IntOffset.Max
