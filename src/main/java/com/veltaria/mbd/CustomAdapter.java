/*
 * Spinner adapter whose rows each show an image and a text for one position, taking the text from
 * the values array and the image from a parallel array of drawable ids.
 */
package com.veltaria.mbd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

//the provider spinner: each row the provider's logo and name
public class CustomAdapter extends ArrayAdapter<String> {
	private int layout;
	/**
	 * Indexed by the same position as values, so it needs at least as many entries.
	 */
	private Integer[] images;

	public CustomAdapter(Context context, int layout, String[] values, Integer[] images) {
		super(context, layout, values);
		this.layout = layout;
		this.images = images;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; only a missing row is inflated from the given layout.
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((ImageView) row.findViewById(R.id.spinnerlogo)).setImageResource(images[position]);
		((TextView) row.findViewById(R.id.spinnername)).setText(getItem(position));
		return row;
	}
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Drop-down rows use the same layout and binding as the closed spinner.
		return getView(position, convertView, parent);
	}
}
