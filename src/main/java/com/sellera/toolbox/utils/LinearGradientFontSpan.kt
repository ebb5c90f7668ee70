/*
 * The text layout asks getSize for the span's width, then lets draw paint the text with a gradient
 * shader set on the paint. draw relies on the width stored by the latest getSize call.
 */
package com.sellera.toolbox.utils

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.style.ReplacementSpan

/**
 * Draws its text with a horizontal (or, when not left to right, vertical) colour gradient.
 */
class LinearGradientFontSpan(
    private val startColor: Int,
    private val endColor: Int,
    private val isLeftToRight: Boolean
) : ReplacementSpan() {

    private var spanWidth = 0

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Kept for draw, whose horizontal gradient ends at x plus this width.
        spanWidth = paint.measureText(text, start, end).toInt()
        // Copies the paint's own metrics so the line height matches that of unspanned text.
        fm?.let {
            val metrics = paint.fontMetricsInt
            it.top = metrics.top
            it.ascent = metrics.ascent
            it.descent = metrics.descent
            it.bottom = metrics.bottom
        }
        return spanWidth
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        paint.shader = if (isLeftToRight) {
            // From the span's x to x plus its width; CLAMP holds the end colours beyond those
            // points.
            LinearGradient(x, 0f, x + spanWidth, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        } else {
            // Runs from the line's top to its bottom.
            LinearGradient(0f, top.toFloat(), 0f, bottom.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
        }
        canvas.drawText(text ?: "", start, end, x, y.toFloat(), paint)
    }
}
