/*
 * Stand-in for the Gizwits open-source app kit's base screen (com.gizwits.opensource.appkit.CommonModule.
 * GosBaseActivity, not served): the toast duration its screens use and the text shown for an SDK error.
 */
package com.gizwits.opensource.appkit.CommonModule;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public class GosBaseActivity extends Activity {

	/** Duration of this kit's toasts */
	public int toastTime = Toast.LENGTH_SHORT;

	/** The text to show for an SDK result. */
	public static String toastError(Context context, GizWifiErrorCode errorCode) {
		switch (errorCode) {
		case GIZ_SDK_PARAM_INVALID:
			return "参数错误，请检查 Wi-Fi 名称";
		case GIZ_OPENAPI_TOKEN_INVALID:
		case GIZ_OPENAPI_TOKEN_EXPIRED:
			return "登录已失效，请重试";
		default:
			return "操作失败（" + errorCode.getResult() + "）";
		}
	}
}
