package com.pelvera.ui.home.category.groupname;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.ui.BaseAdapter;

/**
 * List adapter for a category's group names; a tap on a row hands its group name to the listener
 * set on it.
 */
public class GroupNameAdapter extends BaseAdapter<String, GroupNameAdapter.ItemViewHolder> {

    public GroupNameAdapter() {
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_group_name_list, parent, false);

        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        String groupName = mItems.get(position);
        holder.setData(groupName);
        // The lambda captures the name bound at this position, so a recycled row reports its new
        // item.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onItemClick(groupName);
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvGroupName;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
        }

        void setData(String groupName) {
            tvGroupName.setText(groupName);
        }
    }
}
