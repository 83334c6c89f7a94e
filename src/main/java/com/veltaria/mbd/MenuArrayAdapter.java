/*
 * Adapter for the home GridView that builds each cell as a plain TextView, with the icon drawn
 * above the label. Positions index items and images in parallel, and the id of each item is its
 * position.
 */
package com.veltaria.mbd;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

//the home grid: each cell the icon above its label
public class MenuArrayAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private Integer[] images;

	public MenuArrayAdapter(Context context, String[] items, Integer[] images, String unused) {
		this.context = context;
		this.items = items;
		this.images = images;
	}
	public int getCount() {
		// The count comes from items alone, so images must be at least as long as items.
		return items.length;
	}
	public Object getItem(int position) {
		return items[position];
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		// Gravity and colour are set only on a new cell; a recycled cell keeps them and gets only
		// its text and icon replaced.
		if (cell == null)
		{
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.BLACK);
		}
		cell.setText(items[position]);
		// A resource id of 0 means no drawable, so only the top slot gets images[position], sized
		// to the image itself.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, images[position], 0, 0);
		return cell;
	}
}
