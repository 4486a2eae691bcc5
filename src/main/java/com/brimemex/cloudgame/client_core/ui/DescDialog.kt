/*
 * Shows a non-cancelable dialog with a title and a text body that only its close button dismisses.
 * The companion builders put the title and content into the fragment arguments. onViewReady reads
 * them back with the same keys once the view is inflated. showRemainTimeHelpDialog fills the help
 * text from an InitConfig before delegating to showDialog.
 */
package com.brimemex.cloudgame.client_core.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.bean.InitConfig
import com.brimemex.cloudgame.client_core.databinding.CgDialogDescBinding
import com.brimemex.cloudgame.common.base.BaseDialogFragment

import kotlin.jvm.JvmStatic

class DescDialog : BaseDialogFragment() {
    companion object {
        private val KEY_TITLE = "title"
        private val KEY_CONTENT = "content"

        fun getTitleKey(): String = KEY_TITLE
        fun getContentKey(): String = KEY_CONTENT

        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager?, title: String?, content: String?) {
            val bundle = Bundle()
            bundle.putString(getTitleKey(), title)
            bundle.putString(getContentKey(), content)
            DescDialog().also {
                it.arguments = bundle
            }.showAllowingStateLoss(fragmentManager!!, "desc_dialog")
        }

        @JvmStatic
        fun showRemainTimeHelpDialog(
            fragmentManager: FragmentManager?,
            context: Context,
            initConfig: InitConfig?,
        ) {
            // Without a config nothing is shown.
            initConfig ?: return
            val content = context.getString(StringRes.cg_tips_remain_time_help_content)

            // The number of %s placeholders in the localized string decides the arguments. Four
            // means the first-game gift, daily login gift, reset time and max-limit text; any
            // other count gets only the daily gift and the reset time. For example, a translation
            // with two placeholders takes the else branch.
            val tipsContent = if ("%s".toRegex().findAll(content).count() == 4) {
                context.getString(
                    StringRes.cg_tips_remain_time_help_content,
                    initConfig.firstGameGiveDuration,
                    initConfig.perDayFirstLoginGiveDuration,
                    initConfig.perDayResetTimePoint,
                    context.getString(StringRes.cg_free_duration_max_limit)
                )
            } else {
                context.getString(
                    StringRes.cg_tips_remain_time_help_content,
                    initConfig.perDayFirstLoginGiveDuration,
                    initConfig.perDayResetTimePoint
                )
            }

            showDialog(
                fragmentManager,
                context.getString(StringRes.cg_tips_remain_time_help_title),
                tipsContent
            )
        }
    }

    private var _binding: CgDialogDescBinding? = null

    /**
     * Valid only after onCreateView has set _binding; reading it earlier throws.
     */
    val binding: CgDialogDescBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, StyleRes.CloudGame_Full_DialogFragment_Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = CgDialogDescBinding.inflate(inflater, container, false).apply {
        _binding = this
    }.root

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Back presses and outside taps no longer dismiss the dialog, which leaves ivClose as the
        // only way out.
        setCancelable(false)
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        arguments?.let { bundle ->
            binding.tvTitle.text = bundle.getString(getTitleKey(), "")
            binding.tvContent.text = bundle.getString(getContentKey(), "")
        }
    }
}
