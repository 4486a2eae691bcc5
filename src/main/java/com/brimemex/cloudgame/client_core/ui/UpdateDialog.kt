/*
 * Shows an app update prompt and then runs the download and install inside the same dialog. The
 * prompt is filled from an UpdateInfo passed in the fragment arguments. The positive button first
 * starts a download, and the download callbacks switch the layout between progress, retry and
 * install states. On completion the button's listener is swapped to the install handler, which
 * opens the package installer for the file path saved in apkFilePath. The install click does
 * nothing until that path has been set.
 */
package com.brimemex.cloudgame.client_core.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider

import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.UpdateInfo
import com.brimemex.cloudgame.client_core.biz.DownloadService
import com.brimemex.cloudgame.client_core.biz.download.DownloadListener
import com.brimemex.cloudgame.client_core.databinding.CgFragmentUpdateBinding
import com.brimemex.cloudgame.common.base.BaseDialogFragment
import com.brimemex.cloudgame.common.util.Logger2

import java.io.File

/**
 * @Description: 更新弹窗
 */
class UpdateDialog : BaseDialogFragment() {
    companion object {
        private const val TAG = "UpdateDialog"
        const val ARGS_KEY_UPDATE_INFO = "update_info"
    }

    private var _binding: CgFragmentUpdateBinding? = null

    /**
     * Both listeners are kept as fields so onComplete can swap the positive button from
     * downloading to installing with a single setOnClickListener call.
     */
    private val beforeDownloadListener = View.OnClickListener { startDownload(it) }
    private val afterDownloadListener = View.OnClickListener { onInstallClick(it) }

    private lateinit var updateInfo: UpdateInfo
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    val binding: CgFragmentUpdateBinding get() = _binding!!
    /**
     * Stays null until onComplete succeeds, so an install click before then does nothing.
     */
    private var apkFilePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CloudGame_Full_DialogFragment_Dimen_Style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CgFragmentUpdateBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches do not close the dialog, so the negative button is the
        // only way out.
        isCancelable = false
        binding.negative.setOnClickListener { dismissDialog(it) }

        // The caller must put an UpdateInfo under ARGS_KEY_UPDATE_INFO, otherwise the !! throws
        // here.
        updateInfo = arguments?.getParcelable<UpdateInfo>(ARGS_KEY_UPDATE_INFO)!!

        // A force value of 1 (any value above 0) hides the negative layout so the update cannot be
        // skipped. A value of 0 or less keeps the close option.
        if (updateInfo.force > 0) {
            binding.positive.setBackgroundResource(R.drawable.cg_common_dialog_single_btn_bg)
            binding.negativeLayout.visibility = View.GONE
        }

        binding.title.text = getString(R.string.cg_update_dialog_title, updateInfo.appVersion)
        binding.content.text = updateInfo.alert
        binding.positive.setOnClickListener(beforeDownloadListener)

    }

    /**
     * 开始下载
     */
    private fun startDownload(view: View) {
        binding.title.visibility = View.GONE
        binding.content.setTypeface(binding.content.typeface, Typeface.BOLD)
        binding.content.text = getString(R.string.cg_downloading)

        binding.positiveLayout.visibility = View.GONE
        binding.negativeLayout.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE
        binding.tvProgress.text = "0%"

        // The callbacks may arrive after the view is gone, so each one returns early when
        // isViewReady is false before touching binding.
        DownloadService.getInstance().download(context?.applicationContext, updateInfo.url, object : DownloadListener {
            override fun onProgress(progress: Int) {
                if (!isViewReady) {
                    return
                }
                // The value is used as given, e.g. 42 shows "42%" and sets the bar to 42.
                binding.tvProgress.text = "$progress%"
                binding.progressBar.progress = progress
            }

            override fun onError(code: Int, msg: String) {
                Logger2.logInfo(TAG, "下载失败:$code $msg")
                if (!isViewReady) {
                    return
                }
                // Restores the original prompt. The positive button still holds
                // beforeDownloadListener, so tapping it retries the download. The negative option
                // comes back only for non-forced updates.
                binding.title.visibility = View.VISIBLE
                binding.content.text = updateInfo.alert
                binding.progressLayout.visibility = View.GONE
                binding.positiveLayout.visibility = View.VISIBLE
                if (updateInfo.force <= 0) {
                    binding.negativeLayout.visibility = View.VISIBLE
                }
            }

            override fun onComplete(filePath: String) {
                if (!isViewReady) {
                    return
                }
                // The path is saved before the listener swap so that the first install click
                // already has a file to open.
                apkFilePath = filePath
                binding.positiveLayout.visibility = View.VISIBLE
                binding.progressLayout.visibility = View.GONE
                binding.content.text = getString(R.string.cg_download_complete)
                binding.positive.setBackgroundResource(R.drawable.cg_common_dialog_single_btn_bg)
                binding.positive.text = getString(R.string.cg_install)
                binding.positive.setOnClickListener(afterDownloadListener)
            }

        })
    }

    /**
     * 关闭dialog
     */
    private fun dismissDialog(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * Does nothing if no download has completed or the fragment is no longer attached to a
     * context.
     */
    private fun onInstallClick(view: View) {
        apkFilePath?.let {
            context?.let { context ->
                installApk(context, it)
            }
        }
    }

    private fun installApk(context: Context, apkPath: String) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)//在新的任务中启动安装界面
        intent.action = Intent.ACTION_VIEW
        val file = File(apkPath)
        // A missing file is skipped with no log and no feedback to the user.
        if (file.exists()) {
            try {
                // Below Android N a plain file URI is used. From N on, a content URI from
                // FileProvider is used instead, with an authority of packageName plus
                // ".cloud_game_provider" that must match a provider declared by the app.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val uri = Uri.fromFile(file)
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                } else {
                    val uri = FileProvider.getUriForFile(context, context.packageName + ".cloud_game_provider", file)
                    intent.setDataAndType(uri, "application/vnd.android.package-archive")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 给目标文件数据uri临时访问权限
                }
                context.startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                Logger2.logInfo(TAG, "安装失败:${e.message}")
            }
        }
    }
}
