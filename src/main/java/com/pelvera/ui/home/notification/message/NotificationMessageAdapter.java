/*
 * Binds inbox entries to list rows that show the message, the content and a localized date, and
 * reports a tapped entry to the listener held by the base adapter. The constructor keeps the
 * caller's list reference as mItems, so a caller that changes that list and then calls a notify
 * method sees the changes here.
 */
package com.pelvera.ui.home.notification.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.Inbox;
import com.pelvera.ui.BaseAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NotificationMessageAdapter extends BaseAdapter<Inbox, NotificationMessageAdapter.ViewHolder> {

    NotificationMessageAdapter(List<Inbox> inboxList) {
        this.mItems = inboxList;
    }

    @Override
    public NotificationMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_inbox, parent, false);

        return new NotificationMessageAdapter.ViewHolder(rootView);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is the entry's own id; with stable ids turned on by the fragment, two
        // entries with the same id are treated as one row.
        return mItems.get(position).getId();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Inbox item = mItems.get(position);
        holder.txtTitle.setText(item.getMessage());
        holder.txtMessage.setText(item.getContent());
        holder.txtDate.setText(formatDate(item.getDate()));
        holder.itemView.setOnClickListener(onClickListener(item));
    }

    /**
     * Parses a server timestamp of the form yyyy-MM-dd'T'HH:mm:ss.S as UTC, then formats it in the
     * device's locale and time zone with a medium date and a short time. Text that fails to parse
     * is shown as received.
     */
    private static String formatDate(String date) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S",
                    Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date serverDate = dateFormat.parse(date);
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());

            return dateFormat.format(serverDate);
        } catch (ParseException e) {
            return date;
        }
    }


    /**
     * The listener is checked on each tap, not when the row is bound, so a listener set later
     * still takes effect.
     */
    private View.OnClickListener onClickListener(final Inbox inbox) {
        return v -> {
            if (mListener != null) {
                mListener.onItemClick(inbox);
            }
        };
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtMessage;
        TextView txtDate;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_inbox_title);
            txtMessage = itemView.findViewById(R.id.txt_inbox_message);
            txtDate = itemView.findViewById(R.id.txt_inbox_date);
        }
    }
}
