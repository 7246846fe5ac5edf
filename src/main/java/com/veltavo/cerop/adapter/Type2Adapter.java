/*
 * Backs a spinner with a fixed string array: a position indexes the array for both the item and
 * the id. getView fills spinner_row's text_view for the closed spinner, and getDropDownView fills
 * the platform row's text1. Both reuse a row passed back in and inflate a new one only when none
 * is given.
 */
package com.veltavo.cerop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltavo.cerop.R;

/**
 * Adapter over a fixed string array. The closed spinner uses spinner_row, and the drop-down
 * uses the platform dropdown row restyled with black_text_14.
 */
public class Type2Adapter extends BaseAdapter {

	Context context;

	String[] array = null;

	private TextView textView;

	public Type2Adapter(Context context, String[] str) {
		super();
		this.context = context;
		array = str;
	}

	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int position) {
		return array[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay the same only while the array is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_row, null);
		}

		String str = array[position];

		textView = (TextView) convertView.findViewById(R.id.text_view);
		textView.setText(str);

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(android.R.layout.simple_spinner_dropdown_item,
							null);
		}

		String str = array[position];

		textView = (TextView) convertView.findViewById(android.R.id.text1);

		// The style is set on every bind, so a reused row always carries black_text_14 and not the
		// platform row's default look.
		textView.setTextAppearance(context, R.style.black_text_14);

		textView.setText(str);

		return convertView;
	}

}
