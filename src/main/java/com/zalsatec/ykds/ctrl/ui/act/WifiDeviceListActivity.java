/*
 * Lists the usable Wi-Fi remote-control hub devices and lets the user bind one of them to a remote
 * control. The intent supplies a remote control ID and the MAC of the already bound device, and
 * any listed device whose MAC matches that address starts out as the current, checked entry. If
 * the config manager has no usable devices cached, the activity registers itself as the load
 * callback, starts a fetch, and fills the same list when loadCallBack arrives. The adapter reports
 * taps through selected. Confirm writes the chosen MAC into the shared Wi-Fi driver and then saves
 * it in one of three places: key-value storage, a stored remote control, or the device-type setup
 * flow.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.sellavia.live.R;
import com.sellavia.live.entities.LocalScheduler;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.adapter.WifiDeviceListAdapter;
import com.zalsatec.ykds.ctrl.wifi.model.CustGizWifiDevice;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: Wifi列表绑定
 */
public class WifiDeviceListActivity extends GosBaseActivity implements WifiConfigManager.LoadDeviceCallBack,
        WifiDeviceListAdapter.SelectedCallBack {

    /**
     * Backing list shared with the adapter. Both initData and loadCallBack append to this same
     * instance, so notifyDataSetChanged is enough to refresh the list view.
     */
    private List<CustGizWifiDevice> wifiDevices = new ArrayList<>();
    private WifiDeviceListAdapter devicesAdapter;
    /**
     * Holds either the entry the user last tapped or the entry whose MAC matches wifiDeviceMAC.
     * Confirm proceeds only when this is non-null and checked.
     */
    private CustGizWifiDevice currWifiDevice;
    /**
     * An empty value makes confirm open SelectDeviceTypeActivity. The value "temp" makes it save
     * to key-value storage. Any other value is looked up as a stored remote control.
     */
    private String controlID;
    /**
     * The device MAC is compared against this with equals, so a missing extra (null) matches no
     * device and nothing starts out checked.
     */
    private String wifiDeviceMAC = "";
    private ListView listWifi;
    private WifiConfigManager wifiManger;
    /**
     * Created only when the list has to be loaded asynchronously; loadCallBack dismisses it.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initData, which marks the current device by
        // wifiDeviceMAC. initView must also run first, because initData sets the adapter on
        // listWifi.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifi_bindlist);
        controlID = getIntent().getStringExtra("remoteControlID");
        wifiDeviceMAC = getIntent().getStringExtra("deviceAddr");
        initView();
        initData();
        initListener();
    }


    private void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        listWifi = (ListView) findViewById(R.id.listwifi);
    }


    /**
     * Builds the list synchronously from the manager's cached usable devices, or starts an
     * asynchronous load when there are none. The adapter is created in both cases, so loadCallBack
     * can later notify it. Example: for cached devices A and B where wifiDeviceMAC equals B's MAC,
     * B is wrapped as checked and becomes currWifiDevice, and A stays unchecked.
     */
    private void initData() {
        wifiManger = WifiConfigManager.instanceWifiConfigManager(getApplicationContext());
        List<GizWifiDevice> list = wifiManger.getCanUseGizWifiDevice();
        if (!Utility.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                boolean isCurrent = false;
                if (list.get(i).getMacAddress().equals(wifiDeviceMAC)) {
                    isCurrent = true;
                } else {
                    isCurrent = false;
                }
                CustGizWifiDevice gizWifiDevice = new CustGizWifiDevice(list.get(i), isCurrent);
                wifiDevices.add(gizWifiDevice);
                if (isCurrent)
                    currWifiDevice = gizWifiDevice;
            }
        } else {
            // The callback is registered before boundDevices starts, so that the result is routed
            // to loadCallBack.
            wifiManger.setLoadDeviceCallBack(this);
            wifiManger.boundDevices();
            progressDialog = UiUtility.createWhiteBackGroundLoadingDialog(this, "正在查找遥控中心…");
            progressDialog.show();
        }
        devicesAdapter = new WifiDeviceListAdapter(this, wifiDevices);
        listWifi.setAdapter(devicesAdapter);
        devicesAdapter.setSelectedCallBack(this);
    }

    /**
     * Checks the "on" and "off" schedules one after the other on a plain background thread, so
     * onClick can finish the activity without waiting for them.
     */
    private void removeScheduler(final String deviceId, final String did) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteScheduler(deviceId, did, "on");
                deleteScheduler(deviceId, did, "off");
            }
        }).start();
    }

    /**
     * Loads the locally stored scheduler for this remote control and key. The remote task is
     * deleted only when that scheduler belongs to a different device (its did differs from the
     * newly bound one). The local record is cleared only when the delete returns 1 or 2. A missing
     * scheduler, or one already on the new device, is left alone.
     */
    private void deleteScheduler(String deviceId, String did, String key) {
        LocalScheduler scheduler = TaskSchedulerUtils.getScheduler(this, deviceId, key);
        if (scheduler != null) {
            if (!did.equals(scheduler.getDid())) {
                int result = TaskSchedulerUtils.doDeleteScheduler(this, scheduler.getDid(), scheduler.getTaskId());
                if (result == 1 || result == 2) {
                    TaskSchedulerUtils.clearScheduler(this, deviceId, key);
                }
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // Confirm needs a checked current entry; otherwise a toast asks the user to pick a
                // device.
                if (devicesAdapter != null) {
                    if (currWifiDevice != null && currWifiDevice.isChecked()) {
                        GizWifiDevice gizWifiDevice = currWifiDevice.getGizWifiDevice();
                        // The driver gets the MAC before the branches, so every confirm path
                        // leaves it pointing at the chosen device.
                        DriverWifi device = (DriverWifi) DeviceDriverManager.instanceDriverManager(getApplicationContext()).getDevices("wifi");
                        device.setCustObj(gizWifiDevice.getMacAddress());
                        if (!Utility.isEmpty(controlID)) {
                            BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getApplicationContext());
                            if ("temp".equals(controlID)) {
                                YKanDataUtils.setKeyValue(this, "device_connect_type", "wifi");
                                YKanDataUtils.setKeyValue(this, "conn_device_addr", gizWifiDevice.getMacAddress());
                                YKanDataUtils.setKeyValue(this, "device_code", "3");
                            } else {
                                RemoteControl rc = businessRemoteControl.getRemoteControl(controlID);
                                rc.setConnType("wifi");
                                rc.setDeviceAddr(gizWifiDevice.getMacAddress());
                                businessRemoteControl.updateRemoteControlByID(rc);
                                // Scheduler cleanup runs only for stored remote controls. It is
                                // keyed by their ID and the new device's did.
                                removeScheduler(controlID, gizWifiDevice.getDid());
                            }
                            // Marks the driver connected and broadcasts connStatus 1 with checked
                            // true before this screen closes.
                            DriverWifi.CONN_STATUS = true;
                            Intent intent = new Intent("com.sellavia.live.wifi_connect_state");
                            intent.putExtra("connStatus", 1);
                            intent.putExtra("checked", true);
                            sendBroadcast(intent);
                            finish();
                        } else {
                            // With no controlID, the choice goes to key-value storage and the
                            // device-type screen opens. This activity is not finished, so it stays
                            // on the back stack.
                            Intent intent = new Intent();
                            intent.setClass(this, SelectDeviceTypeActivity.class);
                            YKanDataUtils.setKeyValue(this, "device_connect_type", "wifi");
                            YKanDataUtils.setKeyValue(this, "device_code", "3");
                            YKanDataUtils.setKeyValue(this, "conn_device_addr", gizWifiDevice.getMacAddress());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请选择一个遥控中心设备", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void selected(int pos) {
        CustGizWifiDevice custGizWifiDevice = wifiDevices.get(pos);
        if (custGizWifiDevice.equals(currWifiDevice)) {
            custGizWifiDevice.setChecked(!custGizWifiDevice.isChecked());
        } else {
            for (int i = 0; i < wifiDevices.size(); i++) {
                if (i == pos) {
                    wifiDevices.get(i).setChecked(true);
                } else {
                    wifiDevices.get(i).setChecked(false);
                }
            }
        }
        currWifiDevice = custGizWifiDevice;
        devicesAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
        // The dialog exists only if initData started the load, so it is dismissed only when
        // present.
        if (!Utility.isEmpty(progressDialog)) {
            progressDialog.dismiss();
        }
        WifiConfigManager flowManager = WifiConfigManager.instanceWifiConfigManager(getApplicationContext());
        // Clearing the callback stops later loads from calling back into this activity.
        flowManager.setLoadDeviceCallBack(null);
        // The result and deviceList parameters are not read. The list is re-read from the manager
        // and appended using the same MAC matching as initData.
        List<GizWifiDevice> lists = flowManager.getCanUseGizWifiDevice();

        if (!Utility.isEmpty(lists)) {
            for (int i = 0; i < lists.size(); i++) {
                boolean isCurrent = false;
                if (lists.get(i).getMacAddress().equals(wifiDeviceMAC)) {
                    isCurrent = true;
                } else {
                    isCurrent = false;
                }
                CustGizWifiDevice gizWifiDevice = new CustGizWifiDevice(lists.get(i), isCurrent);
                wifiDevices.add(gizWifiDevice);
                if (isCurrent)
                    currWifiDevice = gizWifiDevice;
            }
        }
        devicesAdapter.notifyDataSetChanged();
    }
}
