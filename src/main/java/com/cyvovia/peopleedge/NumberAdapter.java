/*
 * Backs ListNumberActivity's list. Each row is inflated from item_number or reused, then filled
 * from the Item at its position. The row whose value equals the activity's currentAddress shows
 * its value in bold.
 */
package com.cyvovia.peopleedge;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each Item's label and value; the value matching the activity's current address is bold.
 */
class NumberAdapter extends BaseAdapter {
    final ListNumberActivity activity;
    private final LayoutInflater inflater;
    private final ArrayList<Item> numbers;

    NumberAdapter(Context context, ListNumberActivity activity, ArrayList<Item> numbers) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled instead of inflating a new one. Because rows are reused, the
        // typeface below is set both ways, so a row that was bold does not stay bold when it shows
        // another number.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_number, parent, false);
        Item item = numbers.get(position);
        ((TextView) row.findViewById(R.id.label_txt)).setText(item.getLabel());
        TextView valueText = (TextView) row.findViewById(R.id.value_txt);
        valueText.setText(item.getValue());
        // currentAddress is read on every bind. A null or unmatched address leaves every value
        // normal, since equals never matches null.
        valueText.setTypeface(null, item.getValue().equals(activity.currentAddress) ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
