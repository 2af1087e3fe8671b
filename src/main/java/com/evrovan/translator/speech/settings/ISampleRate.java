/*
 * Low and high audio sample rates; PreprocessTask picks one from its sampleRateMode argument.
 */
package com.evrovan.translator.speech.settings;

public interface ISampleRate {
	public final static int DEFAULT_LOW_AUDIO_SAMPLE_RATE = 8000;
	public final static int DEFAULT_HIGH_AUDIO_SAMPLE_RATE = 16000;
}
