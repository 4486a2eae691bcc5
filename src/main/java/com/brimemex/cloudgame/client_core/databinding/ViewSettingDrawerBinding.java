/*
 * Binds the view_setting_drawer layout to typed references. inflate inflates that layout and hands
 * its root to bind, which looks up 43 child views by resource ID and builds the object only if
 * every lookup returns a view. The instance holds a LinearLayout root and non-null references to
 * buttons, switches, edit fields, three RecyclerViews, images, nested layouts and many TextViews,
 * all read straight from public final fields. Nothing here sets text, listeners or adapters;
 * callers do that. An absent ID surfaces as a NullPointerException naming the first one missing.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

public final class ViewSettingDrawerBinding implements ViewBinding {
  /**
   * Root of the bound tree. getRoot returns it as a LinearLayout, narrowing ViewBinding's View
   * return type, so callers can use LinearLayout methods without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is assigned once in the constructor from a lookup in bind that was
   * already checked for null. Holders of a built instance can therefore use the fields without
   * null checks.
   */
  @NonNull
  public final Button btn1;

  /**
   * Both Switch fields are the framework android.widget.Switch, a CompoundButton, so checked state
   * and change listeners go through that API. This class sets neither.
   */
  @NonNull
  public final Switch enhancementSwitch;

  @NonNull
  public final EditText et7;

  @NonNull
  public final EditText et8;

  /**
   * frameListView, netStateListView and resolutionListView get no adapter from this class. Their
   * items appear only after a caller attaches one.
   */
  @NonNull
  public final RecyclerView frameListView;

  @NonNull
  public final ImageView imageDelay;

  @NonNull
  public final ImageView imageSettingDownload;

  @NonNull
  public final ImageView imgGoBack;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final LinearLayout layoutGoBack;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout ll2;

  @NonNull
  public final LinearLayout ll3;

  @NonNull
  public final LinearLayout ll4;

  @NonNull
  public final LinearLayout ll7;

  @NonNull
  public final LinearLayout ll8;

  @NonNull
  public final RecyclerView netStateListView;

  @NonNull
  public final RecyclerView resolutionListView;

  /**
   * rlCustomBitrate and rlEnhancement are bound as plain RelativeLayout containers. Showing,
   * hiding or filling them is done through their own View API, since the binding keeps references
   * only.
   */
  @NonNull
  public final RelativeLayout rlCustomBitrate;

  @NonNull
  public final RelativeLayout rlEnhancement;

  @NonNull
  public final Switch startSwitch;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  @NonNull
  public final TextView tvMonthlyCardPay;

  @NonNull
  public final TextView tvMonthlyCardStatus;

  @NonNull
  public final TextView tvMonthlyCardTitle;

  @NonNull
  public final TextView tvNode;

  @NonNull
  public final TextView tvPaidTimeTitle;

  @NonNull
  public final TextView tvQualityEnDes1;

  @NonNull
  public final TextView tvQualityEnDes2;

  @NonNull
  public final TextView tvRechargeTimeRechargePay;

  @NonNull
  public final TextView tvRechargeTimeRemain;

  @NonNull
  public final TextView tvTipsTimeConsuming;

  @NonNull
  public final TextView txCurrentTimeState;

  @NonNull
  public final TextView txDelay;

  @NonNull
  public final TextView txFreeTimeRemain;

  @NonNull
  public final TextView txPassId;

  /**
   * Private, so bind is the only way in. Its 43 child parameters are positional and many share the
   * TextView type. A reordering here that is not mirrored in the call at the end of bind would
   * compile but wire views to the wrong fields.
   */
  private ViewSettingDrawerBinding(@NonNull LinearLayout rootView, @NonNull Button btn1,
      @NonNull Switch enhancementSwitch, @NonNull EditText et7, @NonNull EditText et8,
      @NonNull RecyclerView frameListView, @NonNull ImageView imageDelay,
      @NonNull ImageView imageSettingDownload, @NonNull ImageView imgGoBack,
      @NonNull ImageView ivHelp, @NonNull LinearLayout layoutGoBack, @NonNull LinearLayout ll1,
      @NonNull LinearLayout ll2, @NonNull LinearLayout ll3, @NonNull LinearLayout ll4,
      @NonNull LinearLayout ll7, @NonNull LinearLayout ll8, @NonNull RecyclerView netStateListView,
      @NonNull RecyclerView resolutionListView, @NonNull RelativeLayout rlCustomBitrate,
      @NonNull RelativeLayout rlEnhancement, @NonNull Switch startSwitch, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6,
      @NonNull TextView tv7, @NonNull TextView tv8, @NonNull TextView tv9,
      @NonNull TextView tvMonthlyCardPay, @NonNull TextView tvMonthlyCardStatus,
      @NonNull TextView tvMonthlyCardTitle, @NonNull TextView tvNode,
      @NonNull TextView tvPaidTimeTitle, @NonNull TextView tvQualityEnDes1,
      @NonNull TextView tvQualityEnDes2, @NonNull TextView tvRechargeTimeRechargePay,
      @NonNull TextView tvRechargeTimeRemain, @NonNull TextView tvTipsTimeConsuming,
      @NonNull TextView txCurrentTimeState, @NonNull TextView txDelay,
      @NonNull TextView txFreeTimeRemain, @NonNull TextView txPassId) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.enhancementSwitch = enhancementSwitch;
    // The fields are final and assigned only here, so a binding keeps the same view references for
    // its whole life. Re-inflating the layout needs a new binding.
    this.et7 = et7;
    this.et8 = et8;
    this.frameListView = frameListView;
    this.imageDelay = imageDelay;
    this.imageSettingDownload = imageSettingDownload;
    this.imgGoBack = imgGoBack;
    this.ivHelp = ivHelp;
    this.layoutGoBack = layoutGoBack;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.ll3 = ll3;
    this.ll4 = ll4;
    this.ll7 = ll7;
    this.ll8 = ll8;
    this.netStateListView = netStateListView;
    this.resolutionListView = resolutionListView;
    this.rlCustomBitrate = rlCustomBitrate;
    this.rlEnhancement = rlEnhancement;
    this.startSwitch = startSwitch;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvMonthlyCardPay = tvMonthlyCardPay;
    this.tvMonthlyCardStatus = tvMonthlyCardStatus;
    this.tvMonthlyCardTitle = tvMonthlyCardTitle;
    this.tvNode = tvNode;
    this.tvPaidTimeTitle = tvPaidTimeTitle;
    this.tvQualityEnDes1 = tvQualityEnDes1;
    this.tvQualityEnDes2 = tvQualityEnDes2;
    this.tvRechargeTimeRechargePay = tvRechargeTimeRechargePay;
    this.tvRechargeTimeRemain = tvRechargeTimeRemain;
    this.tvTipsTimeConsuming = tvTipsTimeConsuming;
    this.txCurrentTimeState = txCurrentTimeState;
    this.txDelay = txDelay;
    this.txFreeTimeRemain = txFreeTimeRemain;
    this.txPassId = txPassId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent, so the root's layout params are not generated from any
    // container. The caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params while
    // attaching stays under this method's control. With attachToParent true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_setting_drawer, parent, false);
    if (attachToParent) {
      // The root is attached only after inflation finishes, so bind sees the same complete tree
      // whether or not it was attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingDrawerBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break, it still holds the ID that failed. The
    // lookups run in field-name order, which decides which ID is reported when several are absent.
    int id;
    missingId: {
      id = R.id.btn1;
      // findChildViewById infers its return type from this assignment. An ID that exists but names
      // a view of another class therefore fails here with ClassCastException, not with the
      // missing-view exception.
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.enhancementSwitch;
      Switch enhancementSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enhancementSwitch == null) {
        break missingId;
      }

      id = R.id.et7;
      EditText et7 = ViewBindings.findChildViewById(rootView, id);
      if (et7 == null) {
        break missingId;
      }

      id = R.id.et8;
      EditText et8 = ViewBindings.findChildViewById(rootView, id);
      if (et8 == null) {
        break missingId;
      }

      id = R.id.frameListView;
      RecyclerView frameListView = ViewBindings.findChildViewById(rootView, id);
      if (frameListView == null) {
        break missingId;
      }

      id = R.id.image_delay;
      ImageView imageDelay = ViewBindings.findChildViewById(rootView, id);
      if (imageDelay == null) {
        break missingId;
      }

      id = R.id.image_setting_download;
      ImageView imageSettingDownload = ViewBindings.findChildViewById(rootView, id);
      if (imageSettingDownload == null) {
        break missingId;
      }

      id = R.id.img_go_back;
      ImageView imgGoBack = ViewBindings.findChildViewById(rootView, id);
      if (imgGoBack == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.layout_go_back;
      LinearLayout layoutGoBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoBack == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      LinearLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      id = R.id.ll3;
      LinearLayout ll3 = ViewBindings.findChildViewById(rootView, id);
      if (ll3 == null) {
        break missingId;
      }

      id = R.id.ll4;
      LinearLayout ll4 = ViewBindings.findChildViewById(rootView, id);
      if (ll4 == null) {
        break missingId;
      }

      id = R.id.ll7;
      LinearLayout ll7 = ViewBindings.findChildViewById(rootView, id);
      if (ll7 == null) {
        break missingId;
      }

      id = R.id.ll8;
      LinearLayout ll8 = ViewBindings.findChildViewById(rootView, id);
      if (ll8 == null) {
        break missingId;
      }

      id = R.id.netStateListView;
      RecyclerView netStateListView = ViewBindings.findChildViewById(rootView, id);
      if (netStateListView == null) {
        break missingId;
      }

      id = R.id.resolutionListView;
      RecyclerView resolutionListView = ViewBindings.findChildViewById(rootView, id);
      if (resolutionListView == null) {
        break missingId;
      }

      id = R.id.rlCustomBitrate;
      RelativeLayout rlCustomBitrate = ViewBindings.findChildViewById(rootView, id);
      if (rlCustomBitrate == null) {
        break missingId;
      }

      id = R.id.rlEnhancement;
      RelativeLayout rlEnhancement = ViewBindings.findChildViewById(rootView, id);
      if (rlEnhancement == null) {
        break missingId;
      }

      id = R.id.startSwitch;
      Switch startSwitch = ViewBindings.findChildViewById(rootView, id);
      if (startSwitch == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv7;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv8;
      TextView tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv9;
      TextView tv9 = ViewBindings.findChildViewById(rootView, id);
      if (tv9 == null) {
        break missingId;
      }

      // The IDs here mix snake_case and camelCase. Each R.id constant must match the ID declared
      // in the layout exactly, whatever the matching field is named.
      id = R.id.tv_monthly_card_pay;
      TextView tvMonthlyCardPay = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyCardPay == null) {
        break missingId;
      }

      id = R.id.tv_monthly_card_status;
      TextView tvMonthlyCardStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyCardStatus == null) {
        break missingId;
      }

      id = R.id.tv_monthly_card_title;
      TextView tvMonthlyCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyCardTitle == null) {
        break missingId;
      }

      // Like every lookup, this searches the root's children and their descendants but not the
      // root itself. If two descendants share the ID, the first one found in child order is bound.
      id = R.id.tvNode;
      TextView tvNode = ViewBindings.findChildViewById(rootView, id);
      if (tvNode == null) {
        break missingId;
      }

      id = R.id.tv_paid_time_title;
      TextView tvPaidTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvQualityEnDes1;
      TextView tvQualityEnDes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityEnDes1 == null) {
        break missingId;
      }

      id = R.id.tvQualityEnDes2;
      TextView tvQualityEnDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityEnDes2 == null) {
        break missingId;
      }

      id = R.id.tvRechargeTimeRechargePay;
      TextView tvRechargeTimeRechargePay = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeTimeRechargePay == null) {
        break missingId;
      }

      id = R.id.tvRechargeTimeRemain;
      TextView tvRechargeTimeRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeTimeRemain == null) {
        break missingId;
      }

      id = R.id.tvTipsTimeConsuming;
      TextView tvTipsTimeConsuming = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTimeConsuming == null) {
        break missingId;
      }

      id = R.id.txCurrentTimeState;
      TextView txCurrentTimeState = ViewBindings.findChildViewById(rootView, id);
      if (txCurrentTimeState == null) {
        break missingId;
      }

      id = R.id.txDelay;
      TextView txDelay = ViewBindings.findChildViewById(rootView, id);
      if (txDelay == null) {
        break missingId;
      }

      id = R.id.txFreeTimeRemain;
      TextView txFreeTimeRemain = ViewBindings.findChildViewById(rootView, id);
      if (txFreeTimeRemain == null) {
        break missingId;
      }

      id = R.id.txPassId;
      TextView txPassId = ViewBindings.findChildViewById(rootView, id);
      if (txPassId == null) {
        break missingId;
      }

      // Reached only when all 43 lookups return views. The cast throws ClassCastException if the
      // root passed to bind is not a LinearLayout, even though every child was found.
      return new ViewSettingDrawerBinding((LinearLayout) rootView, btn1, enhancementSwitch, et7,
          et8, frameListView, imageDelay, imageSettingDownload, imgGoBack, ivHelp, layoutGoBack,
          ll1, ll2, ll3, ll4, ll7, ll8, netStateListView, resolutionListView, rlCustomBitrate,
          rlEnhancement, startSwitch, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tvMonthlyCardPay,
          tvMonthlyCardStatus, tvMonthlyCardTitle, tvNode, tvPaidTimeTitle, tvQualityEnDes1,
          tvQualityEnDes2, tvRechargeTimeRechargePay, tvRechargeTimeRemain, tvTipsTimeConsuming,
          txCurrentTimeState, txDelay, txFreeTimeRemain, txPassId);
    }
    // For example, if btn1 through tv4 are found but tv5 is not, id still equals R.id.tv5.
    // getResourceName turns it into the full package:id/tv5 name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
