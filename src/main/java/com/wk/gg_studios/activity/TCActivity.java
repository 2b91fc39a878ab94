/*
 * Lists the packages for the id stored under "tid" and lets the user set counts, then hands the
 * chosen ones back to QueryBillsctivity. onCreate loads the list through MyAsyncTask, which calls
 * getService and then iniDate; iniDate binds MyPackageAdapter to the fetched list and to the
 * confirm screen's current selection. The OK button copies entries with a positive count into a
 * list and assigns it to QueryBillsctivity.activity.myPackageInfos, and that screen's onResume
 * then recomputes the totals.
 */
package com.wk.gg_studios.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.wk.gg_studios.adapter.MyPackageAdapter;
import com.wk.gg_studios.baseActivity.BaseActivity;
import com.wk.gg_studios.entity.MyPackageInfo;
import com.wk.gg_studios.tools.SystemHelp;
import com.wk.gg_studios.webService.MovicesWebService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.lorvario.R;

public class TCActivity extends BaseActivity{
	public static TCActivity activity=null;
	private Context context;
	private ListView listView;
	/**
	 * Fetched packages; the adapter edits the counts on these entries, and the OK button reads
	 * them.
	 */
	public List<MyPackageInfo> infos;
	private SharedPreferences preferences;
	private MovicesWebService movicesWebService;
	private final DecimalFormat decimal_one = new DecimalFormat("##0.0");
	/**
	 * Selection built when OK is pressed; it replaces the confirm screen's list rather than
	 * merging with it.
	 */
	private List<MyPackageInfo> myPackageInfos=new ArrayList<MyPackageInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tc);
		context=this;
		activity=this;
		movicesWebService=MovicesWebService.getIntance();
		preferences=context.getSharedPreferences("wk", Context.MODE_PRIVATE);
		findView();
		if(SystemHelp.isConnectInternet(context)){
			setWaitMsg("信息获取中......");
			showDialog(DIALOG1_KEY);
			new MyAsyncTask(obj,"getService","iniDate").execute();
		}else{
			Toast.makeText(context, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
		}
	}
	private void findView(){
		findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView=(ListView) findViewById(R.id.list_tc);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If loading never produced a list, pressing OK does nothing and the screen stays
				// open.
				if(infos!=null){
					int len=infos.size();
					for(int i=0;i<len;i++){
						MyPackageInfo info=infos.get(i);
						// Zero-count entries are dropped, e.g. counts 2, 0, 1 keep two packages.
						if(info.count>0){
							myPackageInfos.add(info);
						}
					}
					// Written only while the confirm screen is alive; this screen closes either
					// way.
					if(QueryBillsctivity.activity!=null){
						QueryBillsctivity.activity.myPackageInfos=myPackageInfos;
					}
					finish();
				}
			}
		});
	}
	private Object obj=new Object(){
		public boolean getService(String name){
			boolean result=false;
			try {
				// Requests with -1 when no "tid" is stored.
				infos=movicesWebService.getPackage(preferences.getInt("tid", -1));
				if(infos!=null){
					result=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		public void iniDate(String value){
			boolean re=(Boolean) p_result;
			if(re){
				// An empty list shows a toast; the adapter is bound only while the confirm screen
				// exists, since it takes that screen's selection list.
				if(infos.size()>0){
					if(QueryBillsctivity.activity!=null){
						MyPackageAdapter adapter=new MyPackageAdapter(context, infos,QueryBillsctivity.activity.myPackageInfos);
						listView.setAdapter(adapter);
					}
				}else{
					Toast.makeText(context, "暂无套餐！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "信息获取失败,请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference once destroyed.
		activity=null;
	}
}
