/*
 * Wraps one inflated launch-control layout and exposes each of its required child views as a
 * typed, non-null field. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated root to bind, and both paths end in bind. bind looks up every
 * required id among the root's descendants in a fixed order and stops at the first absent one,
 * throwing with that id's resource name. The object is built only when every lookup succeeds, so
 * no field is ever left null.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R2;

/**
 * Instances come only from bind, so holding one means the root contained all 27 looked-up views
 * when it was bound.
 */
public final class LayoutLaunchCtrlBinding implements ViewBinding {
    /**
     * Returned by getRoot, and the same object as layoutCtrl, because bind passes the root cast to
     * LinearLayout for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final Button btnRecharge;

    @NonNull
    public final Button btnRenew;

    @NonNull
    public final Button btnStartGame;

    @NonNull
    public final TextView freeTimeHour;

    @NonNull
    public final TextView freeTimeHourUnit;

    @NonNull
    public final TextView freeTimeMinute;

    @NonNull
    public final TextView freeTimeMinuteUnit;

    @NonNull
    public final ImageView ivAccountManage;

    @NonNull
    public final ImageView ivDownload;

    @NonNull
    public final ImageView ivLogout;

    @NonNull
    public final ImageView ivMessage;

    @NonNull
    public final ImageView ivRemainingTimeTips;

    @NonNull
    public final ImageView ivScanCode;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final ImageView ivShowActivity;

    /**
     * Not looked up by id: bind assigns the root view itself here, so layoutCtrl == getRoot()
     * always holds.
     */
    @NonNull
    public final LinearLayout layoutCtrl;

    @NonNull
    public final LinearLayout llFreeTime;

    @NonNull
    public final LinearLayout llMonthlyCardDes;

    @NonNull
    public final LinearLayout llPaidTime;

    @NonNull
    public final TextView monthlyCardStatus;

    @NonNull
    public final TextView monthlyCardTitle;

    @NonNull
    public final TextView paidTimeHour;

    @NonNull
    public final TextView paidTimeHourUnit;

    @NonNull
    public final TextView paidTimeMinute;

    @NonNull
    public final TextView paidTimeMinuteUnit;

    @NonNull
    public final TextView tvRemainingTime;

    @NonNull
    public final TextView tvUid;

    /**
     * Private so that bind, which checks each view for null before calling it, is the only way to
     * create a binding.
     */
    private LayoutLaunchCtrlBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
            @NonNull Button btnRecharge, @NonNull Button btnRenew, @NonNull Button btnStartGame,
            @NonNull TextView freeTimeHour, @NonNull TextView freeTimeHourUnit,
            @NonNull TextView freeTimeMinute, @NonNull TextView freeTimeMinuteUnit,
            @NonNull ImageView ivAccountManage, @NonNull ImageView ivDownload,
            @NonNull ImageView ivLogout, @NonNull ImageView ivMessage,
            @NonNull ImageView ivRemainingTimeTips, @NonNull ImageView ivScanCode,
            @NonNull ImageView ivSetting, @NonNull ImageView ivShowActivity,
            @NonNull LinearLayout layoutCtrl, @NonNull LinearLayout llFreeTime,
            @NonNull LinearLayout llMonthlyCardDes, @NonNull LinearLayout llPaidTime,
            @NonNull TextView monthlyCardStatus, @NonNull TextView monthlyCardTitle,
            @NonNull TextView paidTimeHour, @NonNull TextView paidTimeHourUnit,
            @NonNull TextView paidTimeMinute, @NonNull TextView paidTimeMinuteUnit,
            @NonNull TextView tvRemainingTime, @NonNull TextView tvUid) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.btnRecharge = btnRecharge;
        this.btnRenew = btnRenew;
        this.btnStartGame = btnStartGame;
        this.freeTimeHour = freeTimeHour;
        this.freeTimeHourUnit = freeTimeHourUnit;
        this.freeTimeMinute = freeTimeMinute;
        this.freeTimeMinuteUnit = freeTimeMinuteUnit;
        this.ivAccountManage = ivAccountManage;
        this.ivDownload = ivDownload;
        this.ivLogout = ivLogout;
        this.ivMessage = ivMessage;
        this.ivRemainingTimeTips = ivRemainingTimeTips;
        this.ivScanCode = ivScanCode;
        this.ivSetting = ivSetting;
        this.ivShowActivity = ivShowActivity;
        this.layoutCtrl = layoutCtrl;
        this.llFreeTime = llFreeTime;
        this.llMonthlyCardDes = llMonthlyCardDes;
        this.llPaidTime = llPaidTime;
        this.monthlyCardStatus = monthlyCardStatus;
        this.monthlyCardTitle = monthlyCardTitle;
        this.paidTimeHour = paidTimeHour;
        this.paidTimeHourUnit = paidTimeHourUnit;
        this.paidTimeMinute = paidTimeMinute;
        this.paidTimeMinuteUnit = paidTimeMinuteUnit;
        this.tvRemainingTime = tvRemainingTime;
        this.tvUid = tvUid;
    }

    /**
     * Returns the LinearLayout narrowed from the View type that the ViewBinding interface
     * declares, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
     * itself.
     */
    @NonNull
    public static LayoutLaunchCtrlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally adds it to parent, then binds the children; see bind for the
     * failure cases.
     */
    @NonNull
    public static LayoutLaunchCtrlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root from it;
        // attaching is done by hand below, which leaves the result as the layout's own root rather
        // than the parent.
        View root = inflater.inflate(R2.layout.layout_launch_ctrl, parent, false);
        // Setting attachToParent to true needs a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a root that is a LinearLayout; any other type fails with a ClassCastException at
     * the cast. Each typed assignment also throws a ClassCastException if a view with the right id
     * has a different class.
     */
    @NonNull
    public static LayoutLaunchCtrlBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Every lookup sets id before it searches, so a break always carries the id that was not
        // found. For example, if only ivLogout is absent, the first ten lookups succeed and the
        // block exits with id equal to R2.id.ivLogout.
        missingId: {
            id = R2.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R2.id.btnRecharge;
            Button btnRecharge = ViewBindings.findChildViewById(rootView, id);
            if (btnRecharge == null) {
                break missingId;
            }

            id = R2.id.btnRenew;
            Button btnRenew = ViewBindings.findChildViewById(rootView, id);
            if (btnRenew == null) {
                break missingId;
            }

            id = R2.id.btnStartGame;
            Button btnStartGame = ViewBindings.findChildViewById(rootView, id);
            if (btnStartGame == null) {
                break missingId;
            }

            id = R2.id.freeTimeHour;
            TextView freeTimeHour = ViewBindings.findChildViewById(rootView, id);
            if (freeTimeHour == null) {
                break missingId;
            }

            id = R2.id.freeTimeHourUnit;
            TextView freeTimeHourUnit = ViewBindings.findChildViewById(rootView, id);
            if (freeTimeHourUnit == null) {
                break missingId;
            }

            id = R2.id.freeTimeMinute;
            TextView freeTimeMinute = ViewBindings.findChildViewById(rootView, id);
            if (freeTimeMinute == null) {
                break missingId;
            }

            id = R2.id.freeTimeMinuteUnit;
            TextView freeTimeMinuteUnit = ViewBindings.findChildViewById(rootView, id);
            if (freeTimeMinuteUnit == null) {
                break missingId;
            }

            id = R2.id.ivAccountManage;
            ImageView ivAccountManage = ViewBindings.findChildViewById(rootView, id);
            if (ivAccountManage == null) {
                break missingId;
            }

            id = R2.id.ivDownload;
            ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
            if (ivDownload == null) {
                break missingId;
            }

            id = R2.id.ivLogout;
            ImageView ivLogout = ViewBindings.findChildViewById(rootView, id);
            if (ivLogout == null) {
                break missingId;
            }

            id = R2.id.ivMessage;
            ImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivMessage == null) {
                break missingId;
            }

            id = R2.id.ivRemainingTimeTips;
            ImageView ivRemainingTimeTips = ViewBindings.findChildViewById(rootView, id);
            if (ivRemainingTimeTips == null) {
                break missingId;
            }

            id = R2.id.ivScanCode;
            ImageView ivScanCode = ViewBindings.findChildViewById(rootView, id);
            if (ivScanCode == null) {
                break missingId;
            }

            id = R2.id.ivSetting;
            ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R2.id.ivShowActivity;
            ImageView ivShowActivity = ViewBindings.findChildViewById(rootView, id);
            if (ivShowActivity == null) {
                break missingId;
            }

            // Uses the root itself rather than a lookup and leaves id untouched, so this step can
            // never be the reported missing view.
            LinearLayout layoutCtrl = (LinearLayout) rootView;

            id = R2.id.llFreeTime;
            LinearLayout llFreeTime = ViewBindings.findChildViewById(rootView, id);
            if (llFreeTime == null) {
                break missingId;
            }

            id = R2.id.llMonthlyCardDes;
            LinearLayout llMonthlyCardDes = ViewBindings.findChildViewById(rootView, id);
            if (llMonthlyCardDes == null) {
                break missingId;
            }

            id = R2.id.llPaidTime;
            LinearLayout llPaidTime = ViewBindings.findChildViewById(rootView, id);
            if (llPaidTime == null) {
                break missingId;
            }

            id = R2.id.monthlyCardStatus;
            TextView monthlyCardStatus = ViewBindings.findChildViewById(rootView, id);
            if (monthlyCardStatus == null) {
                break missingId;
            }

            id = R2.id.monthlyCardTitle;
            TextView monthlyCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (monthlyCardTitle == null) {
                break missingId;
            }

            id = R2.id.paidTimeHour;
            TextView paidTimeHour = ViewBindings.findChildViewById(rootView, id);
            if (paidTimeHour == null) {
                break missingId;
            }

            id = R2.id.paidTimeHourUnit;
            TextView paidTimeHourUnit = ViewBindings.findChildViewById(rootView, id);
            if (paidTimeHourUnit == null) {
                break missingId;
            }

            id = R2.id.paidTimeMinute;
            TextView paidTimeMinute = ViewBindings.findChildViewById(rootView, id);
            if (paidTimeMinute == null) {
                break missingId;
            }

            id = R2.id.paidTimeMinuteUnit;
            TextView paidTimeMinuteUnit = ViewBindings.findChildViewById(rootView, id);
            if (paidTimeMinuteUnit == null) {
                break missingId;
            }

            id = R2.id.tvRemainingTime;
            TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRemainingTime == null) {
                break missingId;
            }

            id = R2.id.tvUid;
            TextView tvUid = ViewBindings.findChildViewById(rootView, id);
            if (tvUid == null) {
                break missingId;
            }

            // Reached only when all 27 lookups returned non-null views; the root is cast again
            // here for the private rootView field.
            return new LayoutLaunchCtrlBinding((LinearLayout) rootView, avatar, btnRecharge,
                    btnRenew, btnStartGame, freeTimeHour, freeTimeHourUnit, freeTimeMinute,
                    freeTimeMinuteUnit, ivAccountManage, ivDownload, ivLogout, ivMessage,
                    ivRemainingTimeTips, ivScanCode, ivSetting, ivShowActivity, layoutCtrl,
                    llFreeTime, llMonthlyCardDes, llPaidTime, monthlyCardStatus, monthlyCardTitle,
                    paidTimeHour, paidTimeHourUnit, paidTimeMinute, paidTimeMinuteUnit,
                    tvRemainingTime, tvUid);
        }
        // Turns the numeric id into its full resource name, in the package:type/entry form, so the
        // message names the view instead of showing a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails binding at once, rather than producing a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
