/*
 * Lists the logged-in user's orders. onCreate reads the stored userId, with -1 when none is saved.
 * If the device is online, it shows a wait dialog and starts MyAsyncTask with obj and the method
 * names getService and iniDate. getService fetches the order list from MovicesWebService into the
 * list field, and iniDate binds it to the ListView through OrderAdapter or shows a failure toast.
 * refresh repeats that load, and is reachable through the static activity field while the screen
 * is open.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.gg_studios.adapter.OrderAdapter;
import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.OrderInfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.util.List;

import net.sourceforge.lorvario.R;

/**
 * 
 * @category 我的订单界面
 */
public class MyOrderActivity extends BaseActivity
{
	/**
	 * Set in onCreate and cleared in both finish and onDestroy, so it is non-null only while this
	 * screen is open.
	 */
	public static MyOrderActivity activity = null;
	private List<OrderInfo> list;
	
	private SharedPreferences preferences;
	private Context context;
	private ListView listView;
	private MovicesWebService movicesWebService;
	private int uId;
	private OrderAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		activity = this;
		context = this;
		preferences = getSharedPreferences("wk", Context.MODE_PRIVATE);
		movicesWebService = MovicesWebService.getIntance();
		
		uId = preferences.getInt("userId",-1);
		
		findView();
		
		if (SystemHelp.isConnectInternet(MyOrderActivity.this))
		{
			setWaitMsg("信息获取中......");
			showDialog(DIALOG1_KEY);
			new MyAsyncTask(obj, "getService", "iniDate").execute();
		}
		else
		{
			Toast.makeText(context, getString(R.string.no_net),Toast.LENGTH_SHORT).show();
		}
	}
	
	private void findView(){
		listView = (ListView) findViewById(R.id.mt_order_list_view);
		
		findViewById(R.id.logo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	/**
	 * These methods exist only on an anonymous object, so they are reached by the name strings
	 * passed to MyAsyncTask.
	 */
	private Object obj = new Object()
	{
		// Returns true only when bindOrderList returns a non-null list without throwing; an empty
		// list still counts as success.
		public boolean getService(String useless)
		{
			boolean result = false;
			try
			{
				list = movicesWebService.bindOrderList(uId);
				if(list!=null){
					result = true;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}
		
		public void iniDate(String useless){
			// Expects the inherited p_result to hold the Boolean from getService.
			boolean result = (Boolean) p_result;
			if (result)
			{
				adapter = new OrderAdapter(list,MyOrderActivity.this.context);
				listView.setAdapter(adapter);
			}
			else
			{
				Toast.makeText(context, "信息获取失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Repeats the onCreate load, replacing list and creating a fresh adapter when the fetch
	 * succeeds.
	 */
	public void refresh(){
		if (SystemHelp.isConnectInternet(MyOrderActivity.this))
		{
			setWaitMsg("信息获取中......");
			showDialog(DIALOG1_KEY);
			new MyAsyncTask(obj, "getService", "iniDate").execute();
		}
		else
		{
			Toast.makeText(context, getString(R.string.no_net),Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void finish(){
		super.finish();
		// Clearing the handle here as well as in onDestroy drops it as soon as the screen starts
		// closing.
		activity = null;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		activity = null;
	}
}
