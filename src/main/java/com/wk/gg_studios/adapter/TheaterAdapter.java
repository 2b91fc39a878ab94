/*
 * Lists cinema names from a list of Y_TBean items, one inflated item_y_t row per entry, each
 * showing its y_tName.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wk.gg_studios.entity.Y_TBean;

import java.util.List;

import net.sourceforge.lorvario.R;

/**
 * 影院列表适配器
 */
public class TheaterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Y_TBean> list;

	public TheaterAdapter(Context context, List<Y_TBean> list) {
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes to it show once the owning list view is told
		// that the data changed.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Y_TBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.item_y_t, null);
		TextView txtName = (TextView) view.findViewById(R.id.txt_name);
		txtName.setText(getItem(position).y_tName);
		return view;
	}
}
