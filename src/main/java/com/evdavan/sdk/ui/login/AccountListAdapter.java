/*
 * Backs a list of saved accounts. Each Account becomes a row showing its display name, an optional
 * nickname, the login time and a platform icon, or a lone add-account entry when the item is
 * flagged to create a new account. Rows are recycled through a ViewHolder kept as the view tag.
 * The list can be swapped with setAccounts. The delete control reports the tapped account to the
 * listener given to setDeleteListener, so that listener must be set before any delete is clicked.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.AccountDisplayUtil;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports zero, so no rows are requested.
     */
    private List<Account> accounts;
    /**
     * Receives the account of a row whose delete control is tapped; it is set only through
     * setDeleteListener.
     */
    private OnDeleteListener deleteListener;

    private LayoutInflater inflater;

    public interface OnDeleteListener {
        void onDelete(Account account);
    }

    public AccountListAdapter(Context context, List<Account> accounts) {
        this.context = context;
        this.accounts = accounts;
        this.inflater = LayoutInflater.from(context);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Replaces the backing list and has the attached list view rebuild its rows through
     * notifyDataSetChanged.
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
	public int getCount() {
        // Null and empty lists both give 0; any other list gives its size.
        return accounts == null || accounts.size() == 0 ? 0 : accounts.size();
    }

    @Override
	public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
	public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its child views are looked up once, then cached in a
        // ViewHolder stored as the tag. Recycled rows reuse that holder and skip the lookups.
        if (convertView == null) {
            // The layout and view ids are resolved by resource name at runtime through
            // ResourceUtil.
            convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "lib_item_myaccount"), null);
            holder = new ViewHolder();
            holder.area = (RelativeLayout) convertView.findViewById(ResourceUtil.getViewId(context, "lib_account_item_area"));
            holder.name = (TextView) convertView.findViewById(ResourceUtil.getViewId(context,"lib_name"));
            holder.nickname = (TextView) convertView.findViewById(ResourceUtil.getViewId(context,"lib_login_nickname"));
            holder.time = (TextView) convertView.findViewById(ResourceUtil.getViewId(context, "lib_login_time"));
            holder.deleteButton = (FrameLayout) convertView.findViewById(ResourceUtil.getViewId(context, "lib_delete"));
            holder.platformTip = (ImageView) convertView.findViewById(ResourceUtil.getViewId(context, "lib_platform_tip"));
            holder.addAccountView = (TextView) convertView.findViewById(ResourceUtil.getViewId(context, "lib_account_add"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 判断是否是 默认的 新增账号的 item 样式
        Account account = accounts.get(position);
        // 当前项需要配置 成 新增账户样式
        if (account != null && account.isCreateNew()) {
            // 所有其他的子view隐藏，只保留新增账户按钮
            holder.area.setVisibility(View.GONE);
            holder.addAccountView.setVisibility(View.VISIBLE);

            // Returning here skips binding the account details and the delete listener for the
            // add-account row.
            return convertView;

        } else {
            // 只展示 其他 非新增账户按钮的样式，其他的样式不变
            holder.area.setVisibility(View.VISIBLE);
            // A recycled row may have been an add-account row before, so both visibilities are
            // reset here.
            holder.addAccountView.setVisibility(View.GONE);
        }


        holder.name.setText(AccountDisplayUtil.getDisplayName(account));
        String nickName = AccountDisplayUtil.getNickname(account);
        // A null nickname hides the view. The other branch sets VISIBLE again because a recycled
        // row may have hidden it.
        if (nickName == null) {
            holder.nickname.setVisibility(View.GONE);
        } else {
            holder.nickname.setVisibility(View.VISIBLE);
            holder.nickname.setText(nickName);
        }
        holder.time.setText(AccountDisplayUtil.getLoginTime(account));

        holder.platformTip.setImageResource(AccountDisplayUtil.getPlatformIconId(context, account));

        // A new listener is attached on every bind, so a recycled button reports the position it
        // is currently showing.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent(context, 1, "clickDeleteTokenButton",
                        CommonParams.getCommonParams());

                // The account is read from the list at click time, so after setAccounts it is
                // whatever sits at that position in the current list.
                Account account = accounts.get(position);
                deleteListener.onDelete(account);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one row; area wraps the account details that are hidden for the
     * add-account row.
     */
    public static class ViewHolder {
    	RelativeLayout area;
        TextView name;
        TextView nickname;
        TextView time;
        FrameLayout deleteButton;
        ImageView platformTip;
        // 新增加账号的view
        TextView addAccountView;
    }
}
