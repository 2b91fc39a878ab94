/*
 * Shows a list of Alist activities as huodong_item rows. Each row has an image, the activity name
 * in 【】 brackets, and start and end time labels. getView inflates a fresh row, looks its views up
 * into the adapter's fields and reads the item's public fields. It then starts the row's
 * ViewFlipper with push-up animations. When the item carries no bitmap, it decodes the no_phone
 * drawable instead.
 */
package com.wk.gg_studios.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wk.gg_studios.entity.Alist;
import com.wk.gg_studios.fragment.TabBFragment;

import java.util.List;

import net.sourceforge.lorvario.R;

public class HuoDongAdapter extends BaseAdapter {

	private Context context;
	private List<Alist> alists;
	private LayoutInflater inflater;
	private ViewFlipper mFlipper;
	private ImageView imageView;
	private TextView shuoming,start,end;

	public HuoDongAdapter(Context context, List<Alist> alists) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.alists = alists;
	}

	@Override
	public int getCount() {
		return alists.size();
	}

	@Override
	public Alist getItem(int position) {
		return alists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so each flipper started
		// below belongs to its own row.
		View view = inflater.inflate(R.layout.huodong_item, null);
		imageView = (ImageView) view.findViewById(R.id.img_view);
		shuoming = (TextView) view.findViewById(R.id.shuoming);
		start = (TextView) view.findViewById(R.id.starttime);
		end = (TextView) view.findViewById(R.id.endtime);
		mFlipper = (ViewFlipper) view.findViewById(R.id.flipper);
		// getItem is called once per field for the same position, and each call returns the same
		// Alist.
		Bitmap bitmap =getItem(position).bitmap;
		String name = getItem(position).activitieName;
		String startt = getItem(position).startTime;
		String endt = getItem(position).endTime;
		
		mFlipper.startFlipping();  
		// The animations are loaded through the static TabBFragment.context, not this adapter's
		// context. That field must already be set when the first row is drawn.
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(TabBFragment.context, R.anim.push_up_in));  
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(TabBFragment.context, R.anim.push_up_out));
		// Both branches set the same three texts and differ only in where the bitmap comes from.
		// For a name X the label reads 【X】, and the start text is a space, the label, a space,
		// then startTime.
		if(bitmap==null)
		{
			// Only the local bitmap is replaced here, so the Alist item still holds null and is
			// decoded again on the next draw.
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_phone);  
		    BitmapDrawable bd = new BitmapDrawable(bitmap);  
		     imageView.setBackgroundDrawable(bd);  
		     shuoming.setText("【" + name + "】");
		     start.setText(" " + "开始时间：" + " " + startt);
			 end.setText(" " + "结束时间：" + " " + endt);
		}
		else
		{
		     BitmapDrawable bd = new BitmapDrawable(bitmap);  
		     imageView.setBackgroundDrawable(bd);  
		     shuoming.setText("【" + name + "】");
		     start.setText(" " + "开始时间：" + " " + startt);
			 end.setText(" " + "结束时间：" + " " + endt);
		}
		return view;
	}
}
