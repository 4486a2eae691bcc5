/*
 * Shows a dialog where the user picks a payment type for one product and then pays through one of
 * two payers or an embedded WebView. The product comes from the fragment arguments, the view model
 * loads the payment types, and the pay button asks the view model to start a recharge. The
 * recharge result carries an encrypted url. It is decrypted with the embedded public key, its
 * trailing uid parameter is checked against the current account, and it is then routed by pay
 * type. Payer callbacks and view model results all end in one shared status listener that hides
 * loading, reports success and dismisses the dialog.
 */
package com.brimemex.cloudgame.client_core.ui.pay

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdavan.sdk.EvdavanPlatform
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.adapter.PayTypeAdapter
import com.brimemex.cloudgame.client_core.adapter.SpaceItemDecoration
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import com.brimemex.cloudgame.client_core.bean.event.PaySuccessEvent
import com.brimemex.cloudgame.client_core.biz.pay.AliPaySecurePayer
import com.brimemex.cloudgame.client_core.biz.pay.PayStatusListener
import com.brimemex.cloudgame.client_core.biz.pay.WeChatPaySecurePayer
import com.brimemex.cloudgame.client_core.biz.report.EventReporterRegistry
import com.brimemex.cloudgame.client_core.databinding.FragmentCloudPayTypeBinding
import com.brimemex.cloudgame.client_core.ui.LoadingDialog
import com.brimemex.cloudgame.common.analytics.AnalyticsHelper
import com.brimemex.cloudgame.common.base.BaseViewBindingVMDialogFragment
import com.brimemex.cloudgame.common.util.ClickGuard
import com.brimemex.cloudgame.common.util.DisplayUtil
import com.brimemex.cloudgame.common.util.Logger2
import com.brimemex.cloudgame.common.util.RsaUtil
import com.brimemex.cloudgame.common.util.ToastUtil
import com.brimemex.cloudgame.common.widget.CommonDialog
import com.brimemex.cloudgame.common.widget.PromptDialog

/**
 * The base class drives the lifecycle hooks overridden here (initView, initPayer, startObserve,
 * showLoading and the rest) and supplies binding and viewModel.
 */
class CloudPayTypeFragment:
  BaseViewBindingVMDialogFragment<CloudPayTypeViewModel, FragmentCloudPayTypeBinding>() {

  companion object {
    const val FRAGMENT_TAG = "cloud_pay_type"
  }

  private val TAG = "CloudPayTypeFragment"

  /**
   * Used only by decryptPayParam to decrypt the order url returned by the recharge.
   */
  private val publicKey: String =
    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXTAkqUPzu0iaMsL24ILRw3DMAPTT7sE68SVxRPcnpR4evM362BQU2oVUrSosME+rjNM0FGoM8Kcd5yOYPiWKp4qgkc5peE3kHLD/fC6GmvQTYp/6ALdUzplbtMn2xxndBWAOfV0w9CvBFaNtYUUTE66A630FEEnvTSw19Qw8VywIDAQAB"

  private lateinit var payTypeAdapter: PayTypeAdapter
  /**
   * Taken from the product in initView and used both to fetch payment types and in the success
   * report, so initView must run before initPayer.
   */
  private var amount = 0
  private val aliPaySecurePayer = AliPaySecurePayer()
  private lateinit var weChatPaySecurePayer: WeChatPaySecurePayer
  /**
   * Reset to -1 on each pay click and set from the recharge result; the WeChat web dialog queries
   * this id, so the query is only meaningful after a result has arrived.
   */
  private var orderId = -1L
  private var webView: WebView? = null

  private val handledWeChatPaySchemes = HashSet<String>()
  /**
   * Shared by both payers and by the view model observers, so its callbacks may arrive after the
   * view is gone; the isBindingAttached and isAdded checks keep them from touching a destroyed
   * binding or dismissing a detached fragment.
   */
  private val onPayStatusListener = object : PayStatusListener {
    override fun onSuccess(productId: Int) {
      Logger2.logInfo(logTag, "onPayStatusListener onSuccess: $productId")
      EventReporterRegistry.reportPaySuccess(amount, productId)
      LiveEventBus.get(PaySuccessEvent::class.java).post(PaySuccessEvent())
      if (isBindingAttached()) {
        hideLoading()
      }
      if (isAdded) {
        dismissAllowingStateLoss()
      }
    }

    override fun onFail(code: Int, msgCode: Int, msg: String?) {
      Logger2.logWarn(logTag, "onPayStatusListener onFail: $msgCode $msg")
      if (isBindingAttached()) {
        hideLoading()
      }
      ToastUtil.showLongToast(context, msg)
    }

    override fun onCancel(code: Int) {
      Logger2.logInfo(logTag, "onPayStatusListener onCancel:")
      // With no binding the hint cannot be shown, so a cancel after the view is destroyed is only
      // logged.
      if (!isBindingAttached()) {
        return
      }
      hideLoading()
      binding.tvHint.visibility = View.VISIBLE
    }
  }
  private var productInfo: ProductInfo? = null

  private val cloudWebViewClient: WebViewClient = object : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
      Logger2.logInfo(logTag, "onPageFinished: $url")
      hideLoading()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      Logger2.logInfo(logTag, "onPageStarted: $url")
      // The view is reset by loading about:blank, and showing a loading dialog for that reset
      // would leave it up without a real page.
      if (url?.contains("about:blank") != true){
        showLoading()
      }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
      super.onReceivedError(view, errorCode, description, failingUrl)
      Logger2.logWarn(logTag, "onReceivedError: url=$failingUrl, code=$errorCode, desc=$description")
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
      super.onReceivedError(view, request, error)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Logger2.logWarn(logTag, "onReceivedError: url=${request?.url}, code=${error?.errorCode}, desc=${error?.description}")
      }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
      super.onReceivedHttpError(view, request, errorResponse)
      Logger2.logWarn(logTag, "onReceivedHttpError: url=${request?.url}, status=${errorResponse?.statusCode}, reason=${errorResponse?.reasonPhrase}")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      return weChatPay(request?.url?.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
      return weChatPay(url)
    }

    // When the captcha script is requested, an analytics event is uploaded and the WebView is made
    // visible so the user can see the page. The request itself is never replaced, because the
    // super result is always returned.
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
      Logger2.logInfo(logTag, "shouldInterceptRequest: ${request?.url?.toString()}")
      if (request?.url?.toString() == "https://t.captcha.qq.com/TCaptcha.js") {
        val eventMap = HashMap<String, String>()
        eventMap["url"] = request.url.toString()
        AnalyticsHelper.uploadEvent(context, "wechat_capture_error", eventMap)
        view?.post {
          // The switch back to visible is posted to the view, since shouldInterceptRequest is not
          // called on the UI thread.
          if (webView?.visibility == View.GONE) {
            webView?.visibility = View.VISIBLE
          }
        }
      }
      return super.shouldInterceptRequest(view, request)
    }

    // Returns true when the url was consumed, either launched now or already handled before. It
    // returns false for non-weixin urls and when launching fails, and in that case the user is
    // asked to change the pay type.
    private fun weChatPay(url: String?): Boolean {
      Logger2.logInfo(logTag, "shouldOverrideUrlLoading: $url")
      if (url?.startsWith("weixin://") == true) {
        // HashSet.add returns false for a duplicate, so a second callback with the same url is
        // swallowed without launching again.
        if (!handledWeChatPaySchemes.add(url)) {
          Logger2.logInfo(logTag, "weChatPay: scheme already handled")
          return true
        }
        try {
          // The WebView is stopped, hidden and blanked before the app is launched, so returning to
          // the dialog shows the pay screen instead of the payment page.
          webView?.stopLoading()
          webView?.visibility = View.GONE
          webView?.loadUrl("about:blank")
          val intent = Intent(Intent.ACTION_VIEW)
          intent.data = Uri.parse(url)
          startActivity(intent)
          // Both buttons run the same order query, so whichever the user taps after returning from
          // the app, the order status is checked.
          CommonDialog.Builder(context)
            .setMessage(getString(R.string.lib_pay_wechat_web_completed_tips))
            .setNegativeButton(getString(R.string.lib_pay_confirm_dialog_positive)) {
              viewModel.queryOrder(context, orderId, 9)
            }
            .setPositiveButton(getString(R.string.lib_pay_confirm_dialog_negative)) {
              viewModel.queryOrder(context, orderId, 9)
            }
            .create()
            .show()
          return true
        } catch (e: Exception) {
          ToastUtil.showLongToast(context, getString(R.string.cg_pay_please_change_pay_type))
          Logger2.logWarnWithThrowable(logTag, "weChatPay: ", e)
          return false
        }
      }
      return false
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_cloud_pay_type
  }

  /**
   * Hides the base loading state and the child LoadingDialog together; showLoading mirrors this
   * pairing.
   */
  override fun hideLoading() {
    super.hideLoading()
    LoadingDialog.hideLoadingDialog(childFragmentManager)
  }

  /**
   * Reads the product, sets up the horizontal pay type list and the back and pay buttons, and adds
   * a hidden WebView on top of the layout for web-based payment.
   */
  override fun initView(savedInstanceState: Bundle?) {
    binding.tvHint.visibility = View.GONE
    productInfo = arguments?.getParcelable("product")
    productInfo?.let {
      amount = it.amount
      // Dividing by 100.0 turns an amount of 1999 into the text 19.99.
      binding.tvAmount.text = (it.amount / 100.0).toString()
    }
    val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    binding.rvPayType.layoutManager = layoutManager
    binding.rvPayType.addItemDecoration(SpaceItemDecoration(30, 0))
    payTypeAdapter = PayTypeAdapter()
    binding.rvPayType.adapter = payTypeAdapter
    // Back first closes a visible WebView by hiding and blanking it; only when no WebView is
    // showing does it ask whether to cancel the payment.
    binding.ivBack.setOnClickListener {
      webView?.takeIf { it.visibility == View.VISIBLE }?.let {
        it.visibility = View.GONE
        it.loadUrl("about:blank")
      } ?: run{
        PromptDialog.Builder(context)
          .setTitle(getString(R.string.cg_cancel_pay))
          .setContent(getString(R.string.cg_cancel_pay_content))
          .setNegativeButton(getString(R.string.cg_cancel_pay)) { _, _ ->
            dismissAllowingStateLoss()
          }
          .setPositiveButton(getString(R.string.cg_continue_pay)) { dialog, _ ->
            dialog.dismiss()
          }
          .create()
          .show()
      }
    }
    // Nothing happens until an adapter item is selected, and productInfo is force-unwrapped, so a
    // missing "product" argument throws here.
    binding.btnPay.setOnClickListener {
      if (ClickGuard.isFastClick()) return@setOnClickListener
      payTypeAdapter.selectedPayType?.let { payTypeInfo ->
        orderId = -1
        context?.let {
          viewModel.startRecharge(it, productInfo!!, payTypeInfo.optionPayType)
        }
      }
    }
    // Creating a WebView can throw, for example when the system WebView is unavailable; webView
    // then stays null, and the web path in launchWeChatPay shows a toast instead.
    context?.let { ctx ->
      try {
        webView = WebView(ctx)
      } catch (e: Exception) {
        webView = null
        Logger2.logWarnWithThrowable(logTag, "onInitView: newWebView:", e)
      }
      webView?.let {
        // The WebView is constrained below the title bar and stretched to the parent edges, so
        // when visible it covers the content under the title.
        val parent = binding.flTitle.parent as? ConstraintLayout
        val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
          ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
        layoutParams.topToBottom = binding.flTitle.id
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        // An elevation 3dp above the pay button, together with bringToFront, keeps the button from
        // drawing over the page.
        it.elevation = binding.btnPay.elevation + DisplayUtil.dp2px(ctx, 3)
        it.bringToFront()
        it.visibility = View.GONE
        it.webViewClient = cloudWebViewClient
        val webSettings = it.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.domStorageEnabled = true
        it.loadUrl("about:blank")
        parent?.addView(it, layoutParams)
      }
    }
  }

  override fun getLogTag(): String {
    return TAG
  }

  /**
   * Builds the WeChat payer and starts the pay type request; weChatPaySecurePayer is lateinit, so
   * launchWeChatPay must not run before this.
   */
  override fun initPayer() {
    context?.let {
      weChatPaySecurePayer = WeChatPaySecurePayer(it)
      viewModel.fetchPayTypes(it, amount)
    }
  }

  override fun showDataView() {
    super.showDataView()
    binding.dataEmptyLayout.hide()
    binding.dataEmptyLayout.refresh()
  }

  override fun showEmptyView() {
    super.showEmptyView()
    binding.dataEmptyLayout.showEmptyState()
    binding.dataEmptyLayout.refresh()
  }

  override fun showLoading() {
    super.showLoading()
    LoadingDialog.showLoadingDialog(childFragmentManager)
  }

  /**
   * Each pay result is decrypted and then routed: type 6 goes to startPay, type 9 goes to
   * launchWeChatPay, and any other type, or a parameter that fails the uid check, is ignored
   * without feedback.
   */
  override fun startObserve() {
    viewModel.payTypes.observe(this) {
      if (it.isNullOrEmpty()) {
        showEmptyView()
      } else {
        payTypeAdapter.setData(it)
      }
    }
    viewModel.payResult.observe(this) {
      orderId = it.orderInfo.orderId
      val url = it.orderInfo.url
      val payParam = decryptPayParam(url)
      Logger2.logInfo(logTag, "decryptPayParam: $payParam")
      // Passes only when decryption produced a string and isEvdavanUidParam confirms its uid
      // matches the current account.
      if (!(payParam == null || !isEvdavanUidParam(payParam))) {
        val startPayParam = extractPayParamValue(payParam)
        Logger2.logInfo(logTag, "startPayParam: $startPayParam")
        when (it.payType) {
          6 -> {
            startPay(startPayParam)
          }
          9 -> {
            startPayParam?.let{
              launchWeChatPay(it)
            }
          }
        }
      }
    }
    viewModel.errorCode.observe(this) {
      onPayStatusListener.onSuccess(it)
    }
    viewModel.queryResult.observe(this) {
      onPayStatusListener.onFail(it.payType, it.code, it.msg)
    }
  }

  /**
   * A parameter that starts with http or https is opened in the embedded WebView with a Referer
   * header. Any other parameter goes to the native payer after the status listener is registered.
   * When the payer reports no support, the user is told to install a newer WeChat.
   */
  private fun launchWeChatPay(payParam: String){
    if (weChatPaySecurePayer.isPaySupported()) {
      if (payParam.startsWith("https://") || payParam.startsWith("http://")) {
        webView?.let {
          it.visibility = View.VISIBLE
          it.loadUrl(payParam, (HashMap<String, String>().also { headers ->
            headers["Referer"] = "https://user.account.example"
          }))
        } ?: ToastUtil.showLongToast(context, getString(R.string.cg_pay_please_change_pay_type))
      } else {
        // The listener is registered only when an activity is present, yet startPay still runs
        // without one, so in that case no status callback reaches this fragment.
        activity?.let {
          weChatPaySecurePayer.registerOnPayStatusListener(it, onPayStatusListener)
        }
        weChatPaySecurePayer.startPay(payParam)
        showLoading()
      }
    } else {
      ToastUtil.showLongToast(context, getString(R.string.cg_pay_please_install_new_version_weixin))
    }
  }

  /**
   * Destroys the WebView and clears the handled urls so a recreated view starts fresh, and drops
   * any loading dialog left from an unfinished page or payment.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    webView?.destroy()
    webView = null
    handledWeChatPaySchemes.clear()
    LoadingDialog.hideLoadingDialog(childFragmentManager)
  }

  /**
   * Loading is shown only when an activity is available, which matches the case where the payer is
   * actually started.
   */
  private fun startPay(payParam: String) {
    activity?.let {
      aliPaySecurePayer.startPay(it, payParam, onPayStatusListener)
      showLoading()
    }
  }

  /**
   * Returns true only when the decrypted string has "LH_UID", an account is signed in, and the
   * segment after the last "&" is LH_UID=value with a value equal to the account's userId,
   * ignoring case.
   */
  private fun isEvdavanUidParam(decryptPayParam: String): Boolean {
    if (decryptPayParam.contains("LH_UID")) {
      EvdavanPlatform.getInstance().getCurrentAccount(context) ?: return false
      // With no "&", lastIndexOf gives -1, so the whole string is checked as the uid segment.
      val index = decryptPayParam.lastIndexOf("&")
      if (index < decryptPayParam.length - 1) {
        val uidParam = decryptPayParam.substring(index + 1)
        if (uidParam.startsWith("LH_UID")) {
          val userId = EvdavanPlatform.getInstance().getCurrentAccount(context).userId
          // For "a=1&b=2&LH_UID=42", uidParam is "LH_UID=42" and uid is "42", which matches a
          // userId of 42.
          val uid = uidParam.substring(uidParam.indexOf("=") + 1)
          return uid.equals(userId.toString(), true)
        }
      }
    }
    return false
  }

  /**
   * On a decryption error this returns an empty string instead of null, and the uid check then
   * rejects it.
   */
  private fun decryptPayParam(url: String): String? {
    return try {
      RsaUtil.decryptByPublicKey(url, publicKey)
    } catch (e: Exception) {
      e.printStackTrace()
      ""
    }
  }

  /**
   * Drops the last "&" and everything after it, so "a=1&b=2&LH_UID=42" becomes "a=1&b=2"; null, or
   * a string whose first "&" is at index 0 or that has none, gives "".
   */
  private fun extractPayParamValue(decryptPayParam: String?): String {
    decryptPayParam?.let {
      val index = it.lastIndexOf("&")
      return if (index > 0 && index < it.length) {
        it.substring(0, index)
      } else {
        ""
      }
    } ?: return ""
  }
}
