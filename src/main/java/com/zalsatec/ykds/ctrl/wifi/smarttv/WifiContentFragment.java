/*
 * Shows one content category for a TV app as a grid that loads 21 items per page. Each fetch runs
 * on a new DataThread that calls WifiSmartDataServiceImpl and posts the result to mHandler. The
 * handler builds or extends the adapter and advances mPage, and pulling up at the end starts the
 * next fetch. Tapping an item sends a push key event carrying the item's VideoApp to the stored
 * Wi-Fi device's IP, and the send status comes back as a toast.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sellavia.live.R;
import com.zalsatec.wifi.conn.IConnStatus;
import com.zalsatec.wifi.conn.SendMsgClient;
import com.zalsatec.wifi.model.KeyEvent;
import com.zalsatec.wifi.model.VideoApp;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.ui.widget.viewpager.PullToRefreshBase;
import com.zalsatec.ykds.ctrl.ui.widget.viewpager.PullToRefreshGridView;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.lang.reflect.Type;
import java.util.List;

/**电视精彩内容
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class WifiContentFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView>{

	private static final String TAG = WifiContentFragment.class.getSimpleName();
	
	// Message codes for mHandler; DATA_EMPTY covers both an empty page and a YkanException.
	private final int DATA_EMPTY = 1;
	private final int SUCESS = 2;
	private final int PUSH_SUCESS = 3;
	private final int PUSH_FAIL = 4;
	protected Activity mActivity;
	// mPage is the next page to fetch, starting at 1; OVER marks that the last page has already
	// arrived.
	private int pageSize = 21;
    private int mPage = 1;
    private int tvAppid = 0;
	private GridView gv;
	private WifiContentsAdapter mWifiContentsAdapter;
	private final int OVER = -1;
	private DataThread mRunnable;
	private WifiContentStyle wifiContentStyle;
	private PullToRefreshGridView mPullRefreshGridView;
	public WifiContentFragment(){}
	// Every fetch uses the category and app id given here.
	public WifiContentFragment(WifiContentStyle mWifiContentStyle,int tv_appid){
		this();
		this.wifiContentStyle= mWifiContentStyle;
		this.tvAppid = tv_appid;
		Logger.e("WifiTabFragmentPagerAdapter","wifiContentStyle"+wifiContentStyle);
	}
	
		
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_EMPTY:
				mPullRefreshGridView.onRefreshComplete();
				Toast.makeText(mActivity, "数据下载失败", Toast.LENGTH_SHORT).show();
				break;
			case SUCESS:
				// The first page becomes the adapter's own list, later pages are added item by
				// item, and the grid scrolls to the last item. A full page of 21 advances mPage,
				// for example from 1 to 2, while a shorter page sets OVER. After that, a pull only
				// shows the last-page toast. An empty page leaves mPage unchanged, so the next
				// pull retries it.
				List<WifiDetailsContent> wifiDetailsContents = (List<WifiDetailsContent>)msg.obj;
				if (Utility.isEmpty(mWifiContentsAdapter)) {
					mWifiContentsAdapter = new WifiContentsAdapter(mActivity, wifiDetailsContents);
				} else {
					for(WifiDetailsContent mWifiDetailsContent : wifiDetailsContents){
						mWifiContentsAdapter.add(mWifiDetailsContent);
					}
					mWifiContentsAdapter.notifyDataSetChanged();
				}
				gv.setAdapter(mWifiContentsAdapter);
				gv.setOnItemClickListener(mOnItemClickListener);
				gv.setSelection(mWifiContentsAdapter.getMaxPosition());
				mPullRefreshGridView.onRefreshComplete();
				if(wifiDetailsContents.size() == pageSize){
			    	mPage ++;
			    }else{
			    	mPage = OVER;
			    }
				break;
			case PUSH_SUCESS:
				Toast.makeText(mActivity, "推送成功！", Toast.LENGTH_SHORT).show();
				break;
			case PUSH_FAIL:
				Toast.makeText(mActivity, "sorry,推送失败.", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        	// position indexes the adapter's list, which holds every page loaded so far.
        	WifiDetailsContent mWifiDetailsContent = mWifiContentsAdapter.getWifiDetailsContents().get(position);
        	SendMsgClient msgClient = new SendMsgClient(mActivity.getApplicationContext());
        	msgClient.setIP(CtrlDataUtils.getWifiDevice(mActivity).getIp());
        	KeyEvent keyEvent = new KeyEvent();
        	keyEvent.setKeycode(KeyEvent.KEYEVENT_PUSH_MSG);
        	keyEvent.setKeyvalue(getKeyvalue(mWifiDetailsContent));
        	msgClient.sendMsg(keyEvent);
        	
        	// The status goes through mHandler so the toast runs on the thread that created the
        	// handler.
        	msgClient.setConnStatus(new IConnStatus() {
				
				@Override
				public void onConnectChange(boolean status) {
					if(status){
						mHandler.sendEmptyMessage(PUSH_SUCESS);
					}else{
						mHandler.sendEmptyMessage(PUSH_FAIL);
					}
				}
				});
        }
           
    };
    

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		Logger.e(TAG,"onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yk_ctrl_wifi_content_fragment, null, true);
		initWidget(view);
		return view;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullRefreshGridView.setOnRefreshListener(this);
    }

	private void initWidget(View view) {
		mPullRefreshGridView = (PullToRefreshGridView)view.findViewById(R.id.gv);
		mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gv = mPullRefreshGridView.getRefreshableView();
		// A recreated view shows what was loaded before, also when no page is left to load.
		if (!Utility.isEmpty(mWifiContentsAdapter)) {
			gv.setAdapter(mWifiContentsAdapter);
			gv.setOnItemClickListener(mOnItemClickListener);
		}

		mHandler.removeCallbacks(mRunnable);
		// Each newly created view starts a fetch of mPage, the next page not yet loaded.
		mRunnable = new DataThread();
		mRunnable.start();
	}
	private class DataThread extends Thread{

		@Override
		public void run() {
			try {
				if(mPage == OVER){
					// Toasts must be shown on the UI thread
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "已经是最后一页", Toast.LENGTH_SHORT).show();
							mPullRefreshGridView.onRefreshComplete();
						}
					});
					return;
				}
				WifiSmartDataServiceImpl  mWifiSmartDataServiceImpl = new WifiSmartDataServiceImpl(mActivity);
				// Blocks this background thread, not the UI thread, while the page is fetched.
				List<WifiDetailsContent> wifiDetailsContents = mWifiSmartDataServiceImpl.getWifiDetailsContents(wifiContentStyle.getCid(), tvAppid, mPage,pageSize);
				if(Utility.isEmpty(wifiDetailsContents)){
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}else{
					Message message = mHandler.obtainMessage();
					message.obj = wifiDetailsContents;
					message.what = SUCESS;
					mHandler.sendMessage(message);
				}
				
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
			}
		}
	}
	
	// Passes the item's VideoApp and its Gson type to JsonUtil.parseToObjecta; the returned string
	// becomes the push event's key value.
	private String getKeyvalue(WifiDetailsContent mWifiDetailsContent){
		Type type= new TypeToken<VideoApp>() {}.getType();
		return JsonUtil.parseToObjecta(mWifiDetailsContent.getmVideoApp(), type);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Without an adapter, the next successful load builds a new one from that page alone,
		// since mPage is not reset.
		if(!Utility.isEmpty(mWifiContentsAdapter)){
			mWifiContentsAdapter = null;
		}
		System.gc();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// A load still running ends this refresh; a second one would fetch the same page.
		if (mRunnable.isAlive()) {
			return;
		}
		mHandler.removeCallbacks(mRunnable);
		mRunnable = new DataThread();
		mRunnable.start();
		
	}
}
