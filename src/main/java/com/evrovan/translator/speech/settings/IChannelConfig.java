/*
 * Integer codes for mono and stereo channel configuration.
 */
package com.evrovan.translator.speech.settings;

public interface IChannelConfig {
	public final static int MONO = 16;
	public final static int STEREO = 12;
}
