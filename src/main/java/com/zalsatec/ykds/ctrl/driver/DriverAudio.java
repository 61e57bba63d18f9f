/*
 * Turns a pulse pattern into 48 kHz stereo 16-bit PCM and plays it once through a static
 * AudioTrack on the music stream. Whether the dongle is plugged in comes from the static
 * CONN_STATUS flag, not from the inherited field.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频口红外配件：亮的时段在左声道放半载波频率的正弦，右声道反相，两路合成载波；灭的时段静音。
 */
public class DriverAudio extends Devices {

	/** 配件已插入 */
	public static boolean CONN_STATUS = false;

	public static final int SAMPLE_RATE = 48000;

	@Override
	public int getConnStatus() {
		return CONN_STATUS ? 1 : 0;
	}

	@Override
	protected boolean sendPattern(int[] pattern) {
		return play(toPcm(pattern));
	}

	protected boolean play(byte[] pcm) {
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
		// True when the whole buffer was accepted; play starts playback and returns without
		// waiting for it to end.
		int written = track.write(pcm, 0, pcm.length);
		track.play();
		return written == pcm.length;
	}

	/**
	 * Interleaved stereo 16-bit little-endian samples of the pattern, sent "repeat" times.
	 */
	public static byte[] toPcm(int[] pattern) {
		int[] micros = toMicros(pattern);
		int frames = 0;
		for (int us : micros) {
			// A 9000 µs mark gives 9000 * 48000 / 1,000,000 = 432 frames.
			frames += (int) ((long) us * SAMPLE_RATE / 1000000);
		}
		// A repeat count below 1 still plays once.
		int repeat = Math.max(1, pattern[0]);
		// Each frame takes 4 bytes, two 16-bit channels.
		ByteBuffer pcm = ByteBuffer.allocate(frames * 4 * repeat).order(ByteOrder.LITTLE_ENDIAN);
		// The phase step uses half the carrier, so a 38000 Hz carrier gives a 19000 Hz sine.
		double step = 2 * Math.PI * (pattern[1] / 2.0) / SAMPLE_RATE;
		for (int r = 0; r < repeat; r++) {
			for (int i = 0; i < micros.length; i++) {
				// Frames are truncated the same way as in the size loop, so the buffer is filled
				// exactly.
				int n = (int) ((long) micros[i] * SAMPLE_RATE / 1000000);
				for (int k = 0; k < n; k++) {
					// Even indexes are marks; each mark's sine starts again at its peak because of
					// the +π/2 offset.
					short s = i % 2 == 0 ? (short) (Short.MAX_VALUE * Math.sin(step * k + Math.PI / 2)) : 0;
					pcm.putShort(s).putShort((short) -s);
				}
			}
		}
		return pcm.array();
	}
}
