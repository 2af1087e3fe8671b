/*
 * Holds one lazily created bridge to the native speech synthesizer. init loads two native resource
 * files, synthesize turns a text into SynthesizerData, and static native calls set or read voice
 * parameters.
 */
package com.evrovan.tts.offline;

public class SynthesizerJNI {
	private static volatile SynthesizerJNI synthJNI = null;
	
	private SynthesizerJNI() {	}

	public static SynthesizerJNI getInstance() {
		// Double-checked locking: volatile makes the unlocked check safe, and the locked re-check
		// stops two racing threads from each creating an instance.
		if (synthJNI == null) {
			synchronized (SynthesizerJNI.class) {
				if (synthJNI == null) {
					synthJNI = new SynthesizerJNI();
				}
			}
		}
		return synthJNI;
	}

	public synchronized native SynthesizerData synthesize(String text);
	
	public native boolean init(String dictName, String dataName);
	
	public native boolean release();

	public  static native float setSpeed(float speed);
	
	public  static  native float setVolume(float volume);
	
	public  static  native float setReverbVolume(float reverv);
	
	public  static native float setMulPitch(float mulPitch);
	
	public  static native float setAddPitch(float addPitch);
	
	public  static native float getSpeed();
	
	public  static native float getVolume();
	
	public  static native float getAddPitch();
	
	public  static native float getMulPitch();
	
	public  static native float getReverbVolume();
}
