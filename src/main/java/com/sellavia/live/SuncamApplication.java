/*
 * Sets up process-wide services once when the application starts: the image loader with default
 * settings, statistics, the LitePal database, the device driver manager, and the control SDK with
 * the app id taken from string resources.
 */
package com.sellavia.live;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.sys.service.manager.StasManager;

import org.litepal.LitePalApplication;

public class SuncamApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		StasManager.init(this);
		LitePalApplication.initialize(this);
		DeviceDriverManager.instanceDriverManager(this);
		YkanSDKManager.getInstance().setAppParams(new AppParams(getString(R.string.app_id)));
	}
}
