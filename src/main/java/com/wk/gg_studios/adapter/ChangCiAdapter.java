/*
 * Shows a list of C_Info showtimes, one chang_ci_item row each, with the time, the room name, the
 * YuZuo text and a price. Each getView call inflates a new row, points the shared TextView fields
 * at it through findView, and then fills them in setDate. findView must therefore run first, or
 * setDate would write into the previous row.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wk.gg_studios.activity.GouPiaoActivity;
import com.wk.gg_studios.entity.C_Info;

import java.util.List;

import net.sourceforge.lorvario.R;

public class ChangCiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<C_Info> cCinfos;
	private TextView txtTime, txtT, txtYp, txtPrice,txtOver;

	/**
	 * Keeps the given list itself, so getCount and getItem read it live and later changes show
	 * after notifyDataSetChanged.
	 */
	public ChangCiAdapter(Context context, List<C_Info> cCinfos) {
		this.context = context;
		this.cCinfos = cCinfos;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cCinfos.size();
	}

	@Override
	public C_Info getItem(int position) {
		return cCinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and the fields always refer to
		// the row being returned.
		View view = inflater.inflate(R.layout.chang_ci_item, null);
		findView(view);
		setDate(getItem(position));

		return view;
	}

	private void setDate(C_Info c_Info) {
		if (c_Info == null)
			return;
		txtTime.setText(c_Info.getMovieSeatTime());
		txtT.setText(c_Info.getTheaterRoomName());
		GouPiaoActivity goupiao = new GouPiaoActivity();
		// The points figure is a string from a newly built GouPiaoActivity. parseDouble throws on
		// null or non-numeric text, and that exception leaves getView.
		String jifen = goupiao.getJif();
		Double points = Double.parseDouble(jifen);
		// 500 points or more gets the member price, otherwise the website price
		if(points >= 500){
		// For "600" this branch shows getPrice. For "499.5" the else branch shows getWebSitePrice,
		// and YuZuo is shown the same way in both.
		txtYp.setText(c_Info.getYuZuo());
		txtPrice.setText(c_Info.getPrice()+"");
		}else{
			txtYp.setText(c_Info.getYuZuo());
			txtPrice.setText(c_Info.getWebSitePrice()+ "");
				
		}

	}

	/**
	 * Looks up the four fields that setDate writes, in the row just inflated.
	 */
	private void findView(View v) {
		txtTime = (TextView) v.findViewById(R.id.txt_cc_time);
		txtT = (TextView) v.findViewById(R.id.txt_cc_t);
		txtYp = (TextView) v.findViewById(R.id.txt_cc_yupiao);
		txtPrice = (TextView) v.findViewById(R.id.txt_cc_price);
	}
}
