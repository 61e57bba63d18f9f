/*
 * Configures a device for the phone's current Wi-Fi network through the shared WifiConfigManager,
 * using the airlink mode. The user gives the password for the SSID read in onResume, and the add
 * button hands both to the manager. The manager reports back by posting HandlerKey codes to
 * mHandler. START_TIMER starts the progress text, and SUCCESSFUL or FAILED ends the search through
 * stopConfig. After a success, the next screen depends on how this one was opened: from the menu,
 * by a VIEW intent, or otherwise.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.utils.NetUtils;
import com.sellavia.live.HelpRequestUrl;
import com.sellavia.live.R;
import com.sellavia.live.activity.DevicesActivity;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.model.HandlerKey;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiConfigActivity extends GosBaseActivity implements View.OnClickListener {
    private static final String TAG = WifiConfigActivity.class.getSimpleName();
    private WifiConfigManager wifiConfigManager;

    private Button helpBtn;
    private CheckBox cbLaws;
    private Button buyBtn;
    private Button addBtn;
    private TextView etSSID;
    private EditText etPsw;
    /**
     * SSID of the phone's current network. It is refreshed on each resume and used both to start
     * airlink and as the key for the saved password.
     */
    private String workSSID;
    /**
     * Device address carried by the SUCCESSFUL message.
     */
    private String deviceMac;
    /**
     * Latest progress text. The timer thread writes it, and the main thread reads it when
     * TIMER_TEXT arrives.
     */
    private String timerText;
    private LinearLayout wifill;
    private ImageView ivRadar;
    private TextView tvFinding ;
    private RotateAnimation animation;
    Timer timer ;
    int secondleft=60;
    /**
     * fromMenu and fromBrower decide where stopConfig goes after a success.
     */
    private boolean fromMenu=false;
    private boolean fromBrower = false;
    Handler mHandler =new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what must be a HandlerKey ordinal, because any other value makes values()[...]
            // throw. The senders here use ordinal().
            HandlerKey hk = HandlerKey.values()[msg.what];
            switch (hk) {
                case TIMER_TEXT:
                    tvFinding.setText((timerText));
                    break;
                // The countdown starts on this message from the manager, not when the add button
                // is pressed.
                case START_TIMER:
                    isStartTimer();
                    break;
                case SUCCESSFUL:
                    // For SUCCESSFUL, obj is the device address as a String. It is stored before
                    // stopConfig reads it.
                    deviceMac = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), R.string.configuration_successful, toastTime).show();
                    YKanDataUtils.setKeyValue(getApplicationContext(), "conn_device_addr", deviceMac);
                    stopConfig(true);
                    break;
                case FAILED:
                    // For FAILED, obj is the text shown in the toast.
                    Toast.makeText(WifiConfigActivity.this, (String) msg.obj, toastTime).show();
                    stopConfig(false);
                    break;
                default:
                    break;
            }

        }
    };
    private void initView(){
        helpBtn =(Button)findViewById(R.id.top_right);
        buyBtn =(Button)findViewById(R.id.buy);
        addBtn = (Button)findViewById(R.id.addwifi);
        cbLaws = (CheckBox)findViewById(R.id.switchpwd);
        etSSID = (TextView)findViewById(R.id.currentwifi);
        etPsw = (EditText)findViewById(R.id.wifipwd);
        tvFinding = (TextView)findViewById(R.id.tv_finding);
        wifill = (LinearLayout)findViewById(R.id.wifi_ll);
        ivRadar = (ImageView)findViewById(R.id.iv_radar);


        // The image spins around its own centre and repeats forever, at 2000 ms per turn.
        animation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);//设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());
    }
    private void setListener(){
        helpBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        cbLaws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked masks it.
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        } );

    }
    private void startConfigAirlink() {
        String wifiPassword = etPsw.getText().toString();
        // Saving the password under this SSID lets onResume fill it in again through getPwdBySSID.
        wifiConfigManager.setPwdSSID(workSSID, wifiPassword);
        wifiConfigManager.startAirlink(workSSID, wifiPassword);
        //开始查询
        timerText = getResources().getString(R.string.finding_smart_tv, 0)+"%)";
        mHandler.sendEmptyMessage(HandlerKey.TIMER_TEXT.ordinal());

        // Shows the search panel, which stopConfig hides again.
        wifill.setVisibility(View.VISIBLE);
        ivRadar.startAnimation(animation);
    }

    public void clickLeft(View view) {
        onBackPressed();
    }
    /**
     * The first tick comes after 1 s, then one every 1 s. Progress is (60 - secondleft) * 100 /
     * 60, truncated: 1 tick gives 1, 30 ticks give 50, 60 ticks give 100. From tick 61 on,
     * progress exceeds 100 and the text stops changing. Ticks run on the timer thread, so the text
     * goes through mHandler. The timer runs until stopConfig or onDestroy cancels it.
     */
    public void isStartTimer(){
        secondleft=60;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                secondleft--;
                int progress = (int) ((60-secondleft)* (100/60.0));
                if (progress <=100){
                    timerText = getResources().getString(R.string.finding_smart_tv, progress)+"%)";
                    mHandler.sendEmptyMessage(HandlerKey.TIMER_TEXT.ordinal());
                }
            }

        }, 1000, 1000);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right:
                UiUtility.forwardWebViewAct(this, "帮助", HelpRequestUrl.HELP_YKCENTER_CONFIG);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", HelpRequestUrl.HELP_YKCENTER_CONFIG);
                break;

            case R.id.addwifi:
                startConfigAirlink();
                break;

            case R.id.buy:

                // Uses the shop link of the first connection type whose drive value is 3. If none
                // matches, the web view opens with an empty address.
                List<AllConType.Contype> listConTypes = new AllConTypeUtil(this).initAllConType().getResult();
                String wifiBuyAddr = "";
                for(int i =0;i< listConTypes.size();i++){
                    if(3 == listConTypes.get(i).getDrive()){
                        wifiBuyAddr = listConTypes.get(i).getKJShopUrl();
                        break;
                    }
                }
                UiUtility.forwardWebViewAct(this, "购买遥控中心",wifiBuyAddr );
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifi_config);

        fromMenu = getIntent().getBooleanExtra("fromMenu", false);
        // A launch through an ACTION_VIEW intent sets fromBrower, which sends a success to
        // DevicesActivity.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            fromBrower = true;
        }
        wifiConfigManager = WifiConfigManager.instanceWifiConfigManager(getApplicationContext());
        // Makes mHandler the receiver of the manager's progress and result codes; onDestroy clears
        // it.
        wifiConfigManager.setHandler(mHandler);
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume, so a network changed in system settings shows on return, together
        // with any password saved for it.
        workSSID = NetUtils.getCurentWifiSSID(this);
        etSSID.setText(workSSID);
        etPsw.setText(wifiConfigManager.getPwdBySSID(workSSID));

    }

    @Override
    protected void onDestroy() {
        // The shared manager outlives this screen: it gets no handler of a closed screen, and the
        // progress timer stops with it.
        wifiConfigManager.setHandler(null);
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    protected void stopConfig(boolean successful) {
        wifill.setVisibility(View.GONE);
        // Leaves the last progress text on screen after the panel is hidden.
        tvFinding.setText(timerText);
        if (timer != null) {
            // Cancelling stops further ticks, so the shown percentage stays where the search
            // ended.
            timer.purge();
            timer.cancel();
        }
        // On failure only the panel is hidden and the timer stopped, so the add button can start a
        // new attempt.
        if(successful){
            // Opened from the menu: reload the devices and return to the previous screen.
            if (fromMenu) {
                WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).initGizWifiDevice();
                finish();
            } else {
                Intent intent =new Intent();
                // Opened from a browser: reload the devices and bring DevicesActivity to the top,
                // closing the screens above it in the task.
                if(fromBrower){
                    WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).initGizWifiDevice();
                    intent.setClass(WifiConfigActivity.this, DevicesActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else {

                    // Otherwise the device type is chosen next. The connection type, device code
                    // "3" and address are saved through YKanDataUtils before that screen opens,
                    // and this screen is not finished.
                    intent.setClass(WifiConfigActivity.this,SelectDeviceTypeActivity.class);
                    YKanDataUtils.setKeyValue(WifiConfigActivity.this,"device_connect_type","wifi");
                    YKanDataUtils.setKeyValue(WifiConfigActivity.this,"device_code","3");
                    YKanDataUtils.setKeyValue(WifiConfigActivity.this,"conn_device_addr",deviceMac);
                    startActivity(intent);

                }
            }
        }

    }
}
