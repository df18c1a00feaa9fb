package com.pelvera.ui.home.scanner.createProduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Suggestion list for the brand field; filtering is ArrayAdapter's own, matching the start of any
 * word of a brand name, ignoring case.
 */
public class AutocompleteAdapter extends ArrayAdapter<String> {

    /**
     * Kept to inflate rows without looking up a LayoutInflater for each one.
     */
    private final LayoutInflater mInflater;

    /**
     * The given layout goes to ArrayAdapter, but rows are always drawn with a one-line dropdown row,
     * since the caller passes its screen layout rather than a row.
     */
    public AutocompleteAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Every row is inflated from the one-line dropdown layout, whose root is a TextView, so a
        // reused convertView can be cast the same way.
        TextView textView = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        textView.setText(getItem(position));
        return textView;
    }
}
