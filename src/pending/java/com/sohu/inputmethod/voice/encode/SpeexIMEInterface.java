/*
 * Wraps a native Speex codec library behind one lazily created shared instance. The static block
 * loads the library when the class is first used, and a load failure is only printed.
 * getInterface(Context) builds the instance and calls open, so the encode and decode natives can
 * run. encodeToRaw turns recorded PCM bytes into 16-bit samples, encodes them in speech or
 * multimedia mode, and writes the encoded bytes to a file. destroy drops the shared instance and
 * closes the codec, so the next getInterface builds and opens a fresh one.
 */
package com.sohu.inputmethod.voice.encode;

import android.content.Context;
import android.util.Log;

import com.evrovan.translator.app.SogouApplication;
import com.evrovan.translator.loader.NativeLibLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SpeexIMEInterface {

	private static final boolean DEBUG = false;

	private static final String TAG = "Speex";

	private static SpeexIMEInterface sInterface;

	private int mNativeContext; //Used in native
	private Context mContext;

	public static final int DEFAULT_SPEECH_REC_MODE = 0;
	public static final int DEFAULT_MULTIMEDIA_MODE = 1;

	public static final int DEFAULT_SPEECH_REC_QUALITY = 4;
	public static final int DEFAULT_MULTIMEDIA_QUALITY = 7;

	public static final int LOW_BAND = 0;
	public static final int HIGH_BAND = 1;

	public static final int DEFAULT_BAND = HIGH_BAND;
	public static final int DEFUALT_MULTIMEDIA_CHANNAL = 1;
	public static final int DEFUALT_SPEECH_CHANNAL = 1;

	private static void LOGD(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public native int open(int quality, int band, int multimediaQuality, int channels);

	public native void close();

	public native int encodeMultimedia(short[]RawBits, int offset, byte[] Encodedbute, int inputSize);

	public native int decodeMultimedia(byte[] Encodedbute, short[] rawBits, int offset);

	public native int destSize(int mode, int inputSize);

	public native int getEncFrameSizeMultimedia();

	public native int getDecFrameSizeMultimedia();

	public native int encodeSpeech(short[] RawBits, int offset, byte[] Encodedbute, int inputSize);

	public native int decodeSpeech(byte[] Encodedbute, short[] rawBits, int offset);

	public native int getEncFrameSizeSpeech();

	public native int getDecFrameSizeSpeech();

	public native int dspOpen(int frameSize);

	public native void dspClose();

	public native int dspPreprocess(short[] rawBits, short[] array);

	public native int dspDestSize(int mode, int inputSize);
	
	private static void load() {
		try {
			NativeLibLoader.loadLibrary(SogouApplication.getInstance(), "speex_sogou_v43");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	static {
		load();
		LOGD("speex opened");
	}

	private SpeexIMEInterface(Context context) {
		mContext = context;
		// Opens the speech encoder at quality 4 in low band and the multimedia encoder at quality
		// 7, with one channel.
		open(DEFAULT_SPEECH_REC_QUALITY, LOW_BAND, DEFAULT_MULTIMEDIA_QUALITY, DEFUALT_SPEECH_CHANNAL);
	}

	/**
	 * Unlike the Context constructor, this one never calls open.
	 */
	private SpeexIMEInterface() {
	}

	public boolean encodeToRaw(ByteArrayOutputStream rawOutputStream, String dstPath, boolean recMode) {
		boolean result = false;
		short[] samples;
		byte[] rawBytes = rawOutputStream.toByteArray();
		int size = rawBytes.length;
		int synrm = 0;
		// The output buffer is as large as the raw input in bytes, so encoded data must not exceed
		// the input size. For example, 640 input bytes give 320 samples and a 640-byte buffer.
		byte[] encodedBytes = new byte[size];
		samples = new short[encodedBytes.length / 2];
		// The bytes are read as shorts in the platform's native byte order.
		ByteBuffer.wrap(rawOutputStream.toByteArray()).order(java.nio.ByteOrder.nativeOrder()).asShortBuffer().get(samples);
		try {
			if (recMode) {
				// The native encoder returns the encoded byte count, and only a count above 0
				// counts as success.
				result = ((synrm = encodeSpeech(samples, 0, encodedBytes, size / 2)) > 0);
			} else {
				result = ((synrm = encodeMultimedia(samples, 0, encodedBytes, size / 2)) > 0);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			result = false;
			e.printStackTrace();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		if (!result) {
			return result;
		}
		File dstFile = new File(dstPath);
		if (dstFile.exists()) {
			// An existing file is replaced, and the method returns false if it cannot be deleted.
			if (!dstFile.delete()) {
				return false;
			}
		}
		BufferedOutputStream bufferedOutputStream = null;
		try {
			dstFile.createNewFile();
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dstPath));
			// Only the first synrm bytes of the buffer are written, which is the encoded length.
			bufferedOutputStream.write(encodedBytes, 0, synrm);
			bufferedOutputStream.flush();
			bufferedOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException ignored) {
				}
			}
			return false;
		}
		return result;
	}

	/**
	 * Returns the native encoded byte count, or 0 if the native call throws. dest must be large
	 * enough for the encoded output.
	 */
	public int encodeToRaw(short[] src, byte[] dest, boolean recMode) {
		int synrm = 0;
		int size = src.length;
		try {
			if (recMode) {
				synrm = encodeSpeech(src, 0, dest, size);
			} else {
				synrm = encodeMultimedia(src, 0, dest, size);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return synrm;
	}

	/**
	 * Writes src in little-endian order at byte slot index*2. For example, index 2 writes des[4]
	 * and des[5], so des needs a length of at least 6, or false is returned.
	 */
	public static boolean shortToByte(short src, byte[] des, int index) {
		if (des.length <= index * 2 + 1) {
			return false;
		}
		des[index * 2] = new Integer(src & 0xff).byteValue();
		des[index * 2 + 1] = new Integer(src >> 8 & 0xff).byteValue();
		return true;
	}

	public int getDestSize(boolean speechMode, int srcSize) {
		int size;
		try {
			// Mode 1 selects speech and 0 selects multimedia. A thrown exception yields 0.
			size = destSize(speechMode ? 1 : 0, srcSize);
		} catch (Exception e) {
			e.printStackTrace();
			size = 0;
		}
		return size;
	}

	public int startSpeexdsp(short[] inBuffer, short[] outBuffer) {
		try {
			return dspPreprocess(inBuffer, outBuffer);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Runs the DSP size query, which needs dspOpen to have been called; any exception gives 0.
	 */
	public int getDspDestSize(int recMode, int sampleCount) {
		try {
			return dspDestSize(recMode, sampleCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static SpeexIMEInterface getInterface(Context context) {
		if (sInterface == null) {
			sInterface = new SpeexIMEInterface(context);
		}
		return sInterface;
	}

	public static SpeexIMEInterface getInterface() {
		if (sInterface == null) {
			sInterface = new SpeexIMEInterface();
		}
		return sInterface;
	}

	public void destroy() {
		// The reference is cleared before close, so later getInterface calls build a new instance.
		sInterface = null;
		close();
	}

}
