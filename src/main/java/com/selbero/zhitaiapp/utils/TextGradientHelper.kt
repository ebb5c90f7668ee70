/*
 * Colors text in two ways. The setGradientText extension sets a TextView's text, then either
 * installs a horizontal two-color shader on the view's paint or sets a single text color.
 * getGradientSpan returns a new SpannableStringBuilder whose whole length carries a
 * LinearGradientFontSpan, and it can be used wherever a CharSequence is accepted.
 */
package com.selbero.zhitaiapp.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.TextView
import com.sellera.toolbox.utils.LinearGradientFontSpan

object TextGradientHelper {
    /**
     * setGradientText
     * @param text 要设置渐变效果的字符串文本
     * @param colors 渐变效果的颜色列表，只支持一种或两种颜色
     */
    fun TextView.setGradientText(text: String, colors: List<String>) {
        // An empty list returns early. A list with more than two colors matches no branch of the
        // when, so the text is not set at all.
        if (colors.isEmpty()) {
            return
        }
        when (colors.size) {
            2 -> {
                this.text = text
                // The gradient width is estimated as textSize times character count. For example,
                // 42 px text with 5 characters gives a 210 px run, and REPEAT restarts the colors
                // past that point. Color.parseColor throws on an unparsable string.
                val shader = LinearGradient(
                    0f, 0f,
                    this.textSize * text.length, 0f,
                    Color.parseColor(colors[0]),
                    Color.parseColor(colors[1]),
                    Shader.TileMode.REPEAT
                )
                this.paint.shader = shader
                // Requests a redraw so the new shader on the paint shows up.
                this.invalidate()
            }
            1 -> {
                this.text = text
                setTextColor(Color.parseColor(colors[0]))
            }
        }
    }

    /**
     * getGradientSpan
     * 获取一个由字体渐变颜构成的文本
     * @param string 要显示的字符串文本
     * @param startColor 字体渐变的初始颜色
     * @param endColor 字体渐变的结束颜色
     * @param isLeftToRight 字体渐变是否表现为从左到右
     */
    fun getGradientSpan(
        string: String,
        startColor: Int,
        endColor: Int,
        isLeftToRight: Boolean
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(string)
        // The span covers index 0 to the end, and EXCLUSIVE_EXCLUSIVE keeps text inserted later at
        // either end outside the span.
        builder.setSpan(
            LinearGradientFontSpan(startColor, endColor,isLeftToRight),
            0,
            builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }
}
