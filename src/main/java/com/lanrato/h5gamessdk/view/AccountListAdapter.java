/*
 * Backs a list of saved accounts, with one row per Account that shows its name and a delete icon.
 * The adapter keeps its own copy of the accounts. Tapping a row's delete icon tells the Callback
 * which position is going, removes it from the copy and refreshes the list, and calls empty() once
 * nothing is left.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账号适配器
 */
public class AccountListAdapter extends BaseAdapter {

    private Context mContext;
    private Callback callback;
    /**
     * Private copy, so removals never touch the list passed to the constructor; a null or empty
     * input leaves it empty.
     */
    private List<Account> accountList = new ArrayList<>();

    public AccountListAdapter(Context ctx, ArrayList<Account> accountInfo, Callback callback) {
        this.mContext = ctx;
        this.callback = callback;
        if (accountInfo == null || accountInfo.size() <= 0) {
            return;
        }
        accountList.clear();
        accountList.addAll(accountInfo);
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after each delete.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CellHolder cell;
        // Each row is inflated once and then reused; the CellHolder kept in the tag avoids
        // repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext, "sq_h5_sdk_item_account_list"), null);
            cell = new CellHolder();
            cell.tvAccount = (TextView) convertView.findViewById(ResourceMan.getResourceId(mContext, "tvAccount"));
            cell.ivDelete = (ImageView) convertView.findViewById(ResourceMan.getResourceId(mContext, "ivDelete"));
            convertView.setTag(cell);
        } else {
            cell = (CellHolder) convertView.getTag();
        }
        String account = accountList.get(position).name;
        cell.tvAccount.setText(account);
        // A new listener is bound on each getView call, so once notifyDataSetChanged rebinds the
        // rows, each icon holds its current position.
        cell.ivDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // delete() runs before the removal, so the callback gets the index while the item
                // still sits at that position in this copy.
                callback.delete(position);
                accountList.remove(position);
                notifyDataSetChanged();
                if (accountList.isEmpty()) {
                    callback.empty();
                }
            }
        });
        return convertView;
    }

    private static class CellHolder {
        TextView tvAccount;
        ImageView ivDelete;
    }

    public interface Callback{
        void delete(int position);
        void empty();
    }
}
