package com.zalsatec.ykds.ctrl.ui.act;

import android.app.Activity;

/**
 * 选择设备类型（由添加遥控器的界面补全）
 */
public class SelectDeviceTypeActivity extends Activity {
}
