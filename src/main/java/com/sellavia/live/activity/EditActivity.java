/*
 * Hosts a tabbed channel editor: a custom view pager, filled by HomeFragmentPagerAdapter, is
 * linked to a tab indicator. It shows a loading dialog as soon as the views are bound. On every
 * start it sets the title from the stored area and provider. The finish button acts as back, and
 * the add button opens the channel-adding screen.
 */
package com.sellavia.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.adapter.HomeFragmentPagerAdapter;
import com.sellavia.live.controls.viewPage.CustomViewPager;
import com.sellavia.live.entities.Area;
import com.sellavia.live.utils.DataUtils;
import com.sellavia.live.utils.YKanDataUtils;
import com.sellavia.live.weiget.TabPageIndicator;
import com.zalsatec.ykds.ctrl.ui.act.RotationFragmentActivity;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

public class EditActivity extends RotationFragmentActivity {
    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private Button mFinishBtn;
    private Button mAddBtn;
    private TextView mTitleTv;
    public Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.onError(this);
        setContentView(R.layout.edit_tabs);
        // The order matters: initData uses the pager and indicator bound by initWidget, and
        // bindListener needs the buttons.
        initWidget();
        initData();
        bindListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each start, so a change of area or provider made on another screen is shown on
        // return; with no stored area a fixed default city is shown instead.
        Area mArea = DataUtils.findArea(this);
        if(mArea == null){
            mTitleTv.setText("深圳市");
        }else {
            String title = mArea.getAreaName() + "  " + YKanDataUtils.getProvider(this);
            mTitleTv.setText(title);
        }
    }

    /**
     * 绑定变量
     */
    private void initWidget() {
        mViewPager = (CustomViewPager) findViewById(R.id.edit_pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.edit_page_indicator);
        mFinishBtn = (Button) findViewById(R.id.program_finish);
        mTitleTv = (TextView) findViewById(R.id.channel_title);
        mAddBtn= (Button) findViewById(R.id.program_add);
        // The loading dialog is shown at once, before the pager is filled, and an outside tap does
        // not cancel it.
        mDialog = UiUtility.createLoadingDialog(this, "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    private void initData(){
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager(), 1);
        mViewPager.setAdapter(adapter);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    private void bindListener(){
        mFinishBtn.setOnClickListener(mOnClickListener);
        mAddBtn.setOnClickListener(mOnClickListener);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.program_finish:
                    // Finish goes through onBackPressed, so it behaves exactly like the system
                    // back key.
                    onBackPressed();
                    break;
                case R.id.program_add:
                    Intent tAddChannelTabActivity = new Intent(EditActivity.this, AddChannelTabActivity.class);
                    // TOPTAB set to "channel" is passed to AddChannelTabActivity as its starting
                    // tab.
                    tAddChannelTabActivity.putExtra("TOPTAB", "channel");
                    startActivity(tAddChannelTabActivity);
                    break;
            }
        }
    };

}
