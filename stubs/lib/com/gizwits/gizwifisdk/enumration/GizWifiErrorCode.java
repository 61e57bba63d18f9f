/*
 * Stand-in for the Gizwits device SDK's result codes (com.gizwits.gizwifisdk.enumration.GizWifiErrorCode, vendor
 * jar, not served): the codes the stand-in SDK answers with and the project's code tests for.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
	GIZ_SDK_SUCCESS(0),
	GIZ_SDK_PARAM_INVALID(8006),
	GIZ_SDK_DEVICE_CONFIG_IS_RUNNING(8022),
	GIZ_OPENAPI_TOKEN_INVALID(9004),
	GIZ_OPENAPI_TOKEN_EXPIRED(9006);

	private final int result;

	GizWifiErrorCode(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}
}
