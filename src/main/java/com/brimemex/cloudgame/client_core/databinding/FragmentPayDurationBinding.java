/*
 * Gives typed access to the seven child views of the fragment_pay_duration layout: a pay button,
 * two icons, a list and three text views, under a ConstraintLayout root. Both inflate overloads
 * build the view tree and then call bind. bind resolves each view by id in declaration order and
 * throws as soon as one is missing, so a partly filled binding never exists. getRoot returns the
 * ConstraintLayout that bind was given.
 */
package com.brimemex.cloudgame.client_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brimemex.cloudgame.client_core.R;

/**
 * Every public field is final and set once in the constructor, so the references stay fixed for
 * the life of the binding.
 */
public final class FragmentPayDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPay;

  @NonNull
  public final ImageView ivCardHelp;

  @NonNull
  public final ImageView ivRemainTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRemainAllDuration;

  @NonNull
  public final TextView tvRemainTitle;

  private FragmentPayDurationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPay,
      @NonNull ImageView ivCardHelp, @NonNull ImageView ivRemainTitle,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvProtocol,
      @NonNull TextView tvRemainAllDuration, @NonNull TextView tvRemainTitle) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ivCardHelp = ivCardHelp;
    this.ivRemainTitle = ivRemainTitle;
    this.recyclerView = recyclerView;
    this.tvProtocol = tvProtocol;
    this.tvRemainAllDuration = tvRemainAllDuration;
    this.tvRemainTitle = tvRemainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, which is the only safe combination
    // when there is no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is not attached here, which leaves that
    // decision to the check below.
    View root = inflater.inflate(R.layout.fragment_pay_duration, parent, false);
    // A true attachToParent requires parent to be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayDurationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnPay;
      // Each lookup stores its id in id before searching, so a break always leaves id pointing at
      // the view that failed.
      Button btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.ivCardHelp;
      ImageView ivCardHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivCardHelp == null) {
        break missingId;
      }

      // The ids mix naming styles (ivCardHelp, iv_remain_title), and each one must match the
      // layout's exact id.
      id = R.id.iv_remain_title;
      ImageView ivRemainTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivRemainTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tvRemainAllDuration;
      TextView tvRemainAllDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainAllDuration == null) {
        break missingId;
      }

      id = R.id.tv_remain_title;
      TextView tvRemainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a FrameLayout or any other
      // root throws ClassCastException.
      return new FragmentPayDurationBinding((ConstraintLayout) rootView, btnPay, ivCardHelp,
          ivRemainTitle, recyclerView, tvProtocol, tvRemainAllDuration, tvRemainTitle);
    }
    // This is reached only through a break. For example, with btnPay, ivCardHelp and
    // iv_remain_title present but recyclerView absent, id is R.id.recyclerView and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
