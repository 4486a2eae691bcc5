/*
 * TextView that builds its own payment-protocol text at construction: a prefix string followed by
 * the agreement string. Only the agreement part carries a ClickableSpan, drawn in its own color
 * without underline. LinkMovementMethod is installed so the span receives taps, and a transparent
 * highlight color hides the pressed-link background.
 */
package com.brimemex.cloudgame.client_core.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.brimemex.cloudgame.client_core.ColorRes
import com.brimemex.cloudgame.client_core.StringRes

class PayProtocolTextView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : TextView(mContext, attrs, defStyleAttr) {

    interface ProtocolClickListener

    init {
        setStyle()
    }

    private fun setStyle() {
        // Adds 8 px of extra spacing between lines, with the multiplier left at 1.
        setLineSpacing(8f, 1f)
        includeFontPadding = false
        highlightColor = Color.TRANSPARENT
        movementMethod = LinkMovementMethod.getInstance()
        text = getProtocolContent()
    }

    private fun getProtocolContent(): SpannableStringBuilder {
        val protocolContent = SpannableStringBuilder()
        val prefix = mContext.getString(StringRes.cg_pay_protocol_prefix)
        val agreementText = mContext.getString(StringRes.cg_pay_protocol_pay_agreement)
        // The span runs from the end of the prefix to the builder's end, e.g. a 5-char prefix and
        // a 4-char agreement gives range [5, 9).
        val startIndex = prefix.length

        protocolContent.apply {
            append(prefix)
            append(agreementText)
            setSpan(object : ClickableSpan(){
                override fun onClick(widget: View) {
                    // No action is bound to the agreement link
                }

                override fun updateDrawState(ds: TextPaint) {
                    // The parent call applies the default link color and underline, so the lines
                    // after it must come later to override both.
                    super.updateDrawState(ds)
                    ds.apply {
                        isUnderlineText = false
                        color = mContext.resources.getColor(ColorRes.cg_pay_protocol_agreement_text_color)
                    }
                }
            }, startIndex, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return protocolContent
    }

    fun setProtocolClickListener(protocolClickListener: ProtocolClickListener?) {
    }

}
