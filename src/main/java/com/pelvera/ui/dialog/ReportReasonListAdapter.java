/*
 * RecyclerView adapter for report reasons, with single-choice radio buttons and a text box that
 * appears only on the Other row. It works directly on the caller's list: a tap sets each item's
 * selected flag and lastCheckedPosition, and typed Other text is written into its item, so the
 * dialog reads the result through getDataState. lastCheckedPosition decides which radio shows as
 * checked on each bind, and -1 means none.
 */
package com.pelvera.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvera.R;
import com.pelvera.data.model.ListReason;

import java.util.List;

public class ReportReasonListAdapter extends RecyclerView.Adapter<ReportReasonListAdapter.ItemViewHolder> {

    private int lastCheckedPosition = -1;
    private Context mContext;

    private List<ListReason> listReasons;

    public ReportReasonListAdapter(Context context, List<ListReason> listReasons) {
        this.mContext = context;
        this.listReasons = listReasons;
        System.out.println("Adapter constructor - " + listReasons.size());
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_report_reason_list, parent, false);
        System.out.println("Item View Holder initialize");
        return new ItemViewHolder(view);
    }

    /**
     * Returns the live list rather than a copy, so the caller sees the selected flags and Other
     * text set here.
     */
    public List<ListReason> getDataState() {
        return listReasons;
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ListReason listReason = listReasons.get(position);
        holder.setData(listReason);
        System.out.println("OnBindViewHolder initialize");

        // Only the Other row shows its text box; the other rows use GONE, so the box takes no
        // space there.
        if (listReason.isOther()) {
            holder.txtOtherReason.setVisibility(View.VISIBLE);
        } else {
            holder.txtOtherReason.setVisibility(View.GONE);
        }

        // The checked state comes from lastCheckedPosition on every bind, so a recycled view never
        // keeps the check of the row it showed before.
        holder.rbReportSelected.setChecked(position == lastCheckedPosition);


    }

    private void updateAllSelected(boolean isSelected) {
        for (ListReason listReason : listReasons) {
            listReason.setSelected(isSelected);
        }
    }

    @Override
    public int getItemCount() {
        return listReasons.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private RadioButton rbReportSelected;
        private TextView txtReason;
        private EditText txtOtherReason;

        ItemViewHolder(View itemView) {
            super(itemView);

            rbReportSelected = itemView.findViewById(R.id.rbReportSelected);
            txtReason = itemView.findViewById(R.id.txtReason);
            txtOtherReason = itemView.findViewById(R.id.txtOtherReason);
            System.out.println("ItemViewHolder constructor is called");

            // A click listener rather than a check-change listener, so setChecked during binding
            // never counts as a selection.
            rbReportSelected.setOnClickListener(v -> updateSelected());

            txtOtherReason.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text goes to the row it belongs to; a row being bound writes back its
                    // own text.
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while the holder is not tied to a row, and the edit is
                    // dropped in that case.
                    if (position != RecyclerView.NO_POSITION) {
                        listReasons.get(position).setOtherReason(s.toString());
                    }
                }
            });

        }

        /**
         * Clears every item's flag, records the tapped position, rebinds the old and new rows so
         * their radios flip, then marks the tapped item as selected. For example, tapping row 2
         * after row 0 rebinds rows 0 and 2, and only row 2 ends up checked and selected.
         */
        void updateSelected() {
            updateAllSelected(false);
            int previousPosition = lastCheckedPosition;
            lastCheckedPosition = getAdapterPosition();
            notifyItemChanged(previousPosition); // to uncheck the previous
            notifyItemChanged(lastCheckedPosition); // to check the new one
            listReasons.get(lastCheckedPosition).setSelected(true);
        }

        void setData(ListReason listReason) {
            // This sets the view's selected state, not its checked state; whether the radio is
            // checked comes from onBindViewHolder.
            rbReportSelected.setSelected(listReason.isSelected());
            txtReason.setText(listReason.getReason()); // updates the title of the recycler view item
            // Rewriting the text fires afterTextChanged, which stores it back on this row's item.
            txtOtherReason.setText(listReason.getOtherReason());
            System.out.println("The data is " + listReason.getReason());
        }

    }


}
