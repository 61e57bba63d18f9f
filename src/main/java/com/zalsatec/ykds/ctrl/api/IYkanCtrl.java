package com.zalsatec.ykds.ctrl.api;

import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.HashMap;
import java.util.List;

/**
 * 云端码库
 */
public interface IYkanCtrl {

	/**
	 * @param cids codeset ids joined by commas
	 * @param zip 1 asks for a compressed answer
	 */
	List<RemoteControl> getRemoteControls(String cids, int zip) throws YkanException;

	/** The brand's model params by enterid; empty when the request fails. */
	HashMap<String, List<ModelParams>> getModelParams(String appId, String enterid);
}
