/*
 * Runs a looper thread that receives raw 16-bit sample chunks, trims silence with Detectwav,
 * encodes the voiced part through the speex interface, and posts encoded bytes or error and
 * timeout messages to MainProcess's handler. run must execute on its own thread, because it
 * creates localHandler and passes it to MainProcess, which then sends MSG_RAW_VOICE chunks. Each
 * chunk flows through dispatchMessage, processSamples, extractVoicePart and encodeToBytes, and
 * per-chunk flags carry the outcome back. Once the detector reports that the voice has ended,
 * queued chunks are dropped and MSG_STOP quits the looper and releases the encoder.
 */
package com.evrovan.translator.speech.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.translator.speech.framework.MainProcess;
import com.evrovan.translator.speech.settings.ISampleRate;
import com.evrovan.translator.speech.settings.ISettingUtils;
import com.evrovan.translator.speech.utils.Detectwav;
import com.sohu.inputmethod.voice.encode.SpeexIMEInterface;

public class PreprocessTask implements ISampleRate, Runnable, ISettingUtils {

	public static final int MSG_RAW_VOICE = 0;
	public static final int MSG_STOP = 1;
	public static final int MSG_SPEEX_ERROR = 2;
	public static final double CALC_BEGIN_TIME_FACTOR = 0.0;
	public static final double CALC_END_TIME_FACTOR = 0.0;
	/**
	 * Set only for the low rate, and passed to every size and encode call.
	 */
	private boolean narrowBand = false;
	SpeexIMEInterface speexInterface = null;
	private MainProcess mainProcess;
	private Handler localHandler;
	private Handler mainProcessHandler;
	private int sampleRate;
	private int frameSize;
	private Detectwav detector;
	private Detectwav.detectVadRes vadResult;
	private boolean emptyInput = false;
	private boolean detectFailed = false;
	private boolean encodeFailed = false;
	private int dspMode;
	private boolean threadRunning = false;
	private boolean pendingStart = false;
	private boolean voiceEnded;
	/**
	 * Stays true until a chunk contains a nonzero sample; the 1-second begin-wait timeout can fire
	 * only while it is true.
	 */
	private boolean leadingSilence = true;

	public PreprocessTask(int sampleRateMode, MainProcess mainProcess) {
		this.mainProcess = mainProcess;
		this.mainProcessHandler = mainProcess.getmLocalHandler();
		this.speexInterface = SpeexIMEInterface.getInterface();
		// Mode 0 selects 8000; any other value selects 16000.
		if (sampleRateMode == 0)
			this.sampleRate = DEFAULT_LOW_AUDIO_SAMPLE_RATE;
		else
			this.sampleRate = DEFAULT_HIGH_AUDIO_SAMPLE_RATE;

		// A 20 ms frame is 160 samples at 8000 or 320 at 16000; extracted speech comes out in
		// multiples of this.
		this.frameSize = (int) (this.sampleRate * (0.02));
		this.voiceEnded = false;
		this.detector = new Detectwav(16, this.sampleRate, // dwBitsPerSample, 语音采样频率
		(int) (sampleRate * (0.025)), // dwWinSize = 25ms窗长
		(int) (sampleRate * (0.01)), // break_step 窗移10ms

		8192, // dwFFTNum
		8000, // dwFFTNumIncrement

		0.8, // dAlpha
		0.995, // dLowerProb
		0.96, // dSpeechLength
		0.99, // dwSpeechDoubt
		2.2, // dwSpeechLineFactor
		2.5, // dLowerLength
		3.0, // dUpperLength
		4.0, // dieta
		512, // dwLowerSpeechBuf
		8, // dwUpperSpeechBuf
		30, // buffer length in seconds
		(mainProcess.isAutoStop()));
		this.speexInterface.open(4, 0, 7, 1);
		this.dspMode = 1;

		// The low rate switches to DSP mode 0 and narrowband encoding.
		if (DEFAULT_LOW_AUDIO_SAMPLE_RATE == this.sampleRate) {
			dspMode = 0;
			narrowBand = true;
		}
		this.speexInterface.dspOpen(this.dspMode);
		this.threadRunning = false;
	}

	@Override
	public void run() {
		// Blocks in Looper.loop until MSG_STOP quits it, so it must run on a dedicated thread.
		threadRunning = true;
		Looper.prepare();
		localHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					// Exceptions are printed rather than thrown, so a failing chunk does not leave
					// the looper.
					PreprocessTask.this.dispatchMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// MainProcess receives the handler only after it exists, so raw chunks cannot be posted
		// any earlier.
		mainProcess.setPreprocessHandler(localHandler);
		Looper.loop();
	}

	/**
	 * Returns encoded bytes, or null. Null samples set no flag, no extracted voice sets
	 * emptyInput, and an empty encoding sets encodeFailed.
	 */
	private byte[] processSamples(short[] samples) {
		byte[] result = null;
		emptyInput = false;
		detectFailed = false;
		encodeFailed = false;
		if (null != samples) {
			// 头尾部分静音处理
			short[] res = extractVoicePart(samples);
			if (null == res) {
				emptyInput = true;
			} else {
				result = encodeToBytes(res, res.length);
				if (null == result) {
					encodeFailed = true;
				}
			}
		}

		return result;
	}

	private short[] extractVoicePart(short[] samples) {
		if (null != samples) {
			short[] res = null;
			// 头尾部分静音处理
			int nNumread = samples.length;
			vadResult = detector.detect(samples, nNumread);
			// An end of voice stops listening through MainProcess; dispatchMessage then shuts this
			// thread down.
			voiceEnded = vadResult.m_voiceEnded;
			if (voiceEnded) {
				mainProcess.stopListening();
			}

			// Each chunk has one outcome: a silent quit, a begin-wait timeout, or extraction. Only
			// extraction can return samples.
			if (vadResult.m_quit_silently) {
				sendQuitQuietly();
			} else if (vadResult.m_begin_wait_time >= 1.0 && leadingSilence) {
				// 检测到1.0s没说话，则发送出错信息
				sendBeginWaitTimeout();
			} else {
				// 获取frameSize整数倍的语音头尾部分静音处理后的语音点(音频点)
				res = detector.getoutPartWav(frameSize);
			}
			return res;
		} else {
			return null;
		}
	}

	private byte[] encodeToBytes(short[] samples, int samplesCount) {
		// The output size comes from the interface for this sample count and band.
		if (null != samples && 0 != samplesCount) {
			byte[] encoded = new byte[speexInterface.getDestSize(narrowBand, samplesCount)];
			speexInterface.encodeToRaw(samples, encoded, narrowBand);
			return encoded;
		}

		return null;
	}

	private void dispatchMessage(Message msg) {
		if (threadRunning) {
			switch (msg.what) {
			case MSG_RAW_VOICE:
				// Chunks still queued after the voice has ended are ignored.
				if (!voiceEnded) {
					short[] samples = (short[]) msg.obj;
					byte[] result = processSamples(samples);
					// This check runs after processing, so the chunk that first breaks the silence
					// can still trigger the begin-wait timeout.
					if (leadingSilence) {
						for (int i = 0; i < samples.length; i++) {
							if (samples[i] != 0) {
								leadingSilence = false;
								break;
							}
						}
					}
					if (null != result && null != mainProcessHandler && null != mainProcess
							&& mainProcess.isThreadRunning()) {
						// arg1 is copied from the incoming message and negated when positive after
						// the voice has ended; for example, 7 becomes -7, marking the final chunk.
						Message message = mainProcessHandler.obtainMessage(5);
						message.obj = result;
						message.arg1 = msg.arg1;
						if (message.arg1 > 0 && voiceEnded)
							message.arg1 = -message.arg1;
						message.sendToTarget();
					} else if (!emptyInput || msg.arg1 >= 0) {
						if (detectFailed) {
							// 检测异常
							sendErrorMsg(4);
						} else if (encodeFailed) {
							// 编码异常
							sendErrorMsg(4);
						}
					} else {
						sendSilenceTimeout();
					}
					if (voiceEnded) {
						// Drops the chunks queued behind this one and queues MSG_STOP on the same
						// looper, so release runs on this thread.
						localHandler.removeMessages(MSG_RAW_VOICE);
						localHandler.obtainMessage(MSG_STOP).sendToTarget();
					}
				}
				break;
			case MSG_STOP:
				// After release clears the handlers, threadRunning is false, so any later messages
				// are ignored.
				Looper.myLooper().quit();
				threadRunning = false;
				release();
				break;
			}
		}
	}

	public Handler getmMainProcessHandler() {
		return mainProcessHandler;
	}

	public void setmMainProcessHandler(Handler mainProcessHandler) {
		this.mainProcessHandler = mainProcessHandler;
	}

	public boolean isThreadRunning() {
		return threadRunning;
	}

	public void setThreadRunning(boolean threadRunning) {
		this.threadRunning = threadRunning;
	}

	public Handler getmLocalHandler() {
		return localHandler;
	}

	private void release() {
		detector = null;
		vadResult = null;
		speexInterface.dspClose();
		speexInterface.close();
		speexInterface = null;
		mainProcess.setPreprocessHandler(null);
		mainProcess = null;
		mainProcessHandler = null;
		localHandler = null;
	}
	
	/**
	 * Posted only while MainProcess's thread runs, with the code in arg2.
	 */
	public void sendErrorMsg(int err){
		if (null != mainProcessHandler && null != mainProcess && mainProcess.isThreadRunning()) {
		Message message = mainProcessHandler.obtainMessage(7);
		message.arg1 = 10;
		message.arg2 = err;
		message.sendToTarget();
		}
	}


	private void sendQuitQuietly() {
		if (null != mainProcessHandler && null != mainProcess && mainProcess.isThreadRunning()) {
			Message message = mainProcessHandler.obtainMessage(11);
			message.arg1 = 6;
			message.sendToTarget();
		}
	}

	private void sendSilenceTimeout() {
		// Suppressed once the detector has found speech.
		if (null != mainProcessHandler && null != mainProcess && mainProcess.isThreadRunning() && !isVoiceDetected()) {
			Message message = mainProcessHandler.obtainMessage(7);
			message.arg1 = 6;
			message.sendToTarget();
		}
	}

	private void sendBeginWaitTimeout() {
		if (null != mainProcessHandler && null != mainProcess && mainProcess.isThreadRunning()) {
			Message message = mainProcessHandler.obtainMessage(7);
			message.arg1 = 15;
			message.sendToTarget();
		}
	}

	/**
	 * Returns false before the first detect call.
	 */
	public boolean isVoiceDetected() {
		return vadResult != null ? vadResult.m_is_speech_found : false;
	}
	
}
