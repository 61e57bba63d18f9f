package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 系统音量
 */
public class AudioUtil {

	/**
	 * Sets the music volume to the given percentage of its maximum.
	 */
	public static void setSystemVolume(Context context, int percent) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max * percent / 100, 0);
	}
}
