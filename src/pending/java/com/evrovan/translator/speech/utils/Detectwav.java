/*
 * Collects voiced samples found by a Vad into one fixed buffer and hands them out in frame-sized
 * chunks. Each detect call advances a frame counter and runs the Vad, which is given this object.
 * It then uses the res flags to append pre-speech and speech samples at writePos. getoutPartWav
 * reads from readPos up to writePos. The buffer never wraps, so its capacity limits the whole
 * session.
 */
package com.evrovan.translator.speech.utils;

public class Detectwav {

	public detectVadRes res;
	private Vad vad;
	private short[] sampleBuffer;
	private int writePos;
	private int readPos;
	private boolean finished;
	private boolean endOnSilence;
	private int frameIndex;
	private int sampleRate;
	private int frameSize;

	public Detectwav(int dwBitsPerSample, int dwSampleRate, int dwWinSize, int break_step, int dwFFTNum,
			int dwFFTNumIncrement, double dAlpha, double dLowerProb, double dSpeechLength, double dwSpeechDoubt,
			double dwSpeechLineFactor, double dLowerLength, double dUpperLength, double dieta, int dwLowerSpeechBuf,
			int dwUpperSpeechBuf, int SHORT_SEC_VOICE_LENGTH, boolean autoStop) {
		this.sampleRate = dwSampleRate;
		this.frameSize = dwFFTNum;
		this.endOnSilence = autoStop;
		res = new detectVadRes();
		vad = new Vad(dwSampleRate, // dwSampleRate 语音采样频率
				dwWinSize, // dwWinSize 窗长
				break_step, // 窗移

				dwFFTNum, // dwFFTNum
				dwFFTNumIncrement, // dwFFTNumIncrement

				dAlpha,
				dLowerProb,
				dSpeechLength,
				dwSpeechDoubt,
				dwSpeechLineFactor,
				dLowerLength,
				dUpperLength,
				dieta,
				dwLowerSpeechBuf, dwUpperSpeechBuf, this);
		// buffer holding SHORT_SEC_VOICE_LENGTH seconds of 16-bit samples
		sampleBuffer = new short[dwBitsPerSample * dwSampleRate / 8 * SHORT_SEC_VOICE_LENGTH >> 1];
		// With 16 bits, 16000 samples per second and 30 seconds, the buffer holds 480000 samples.
		writePos = 0;
		readPos = 0;
		finished = false;
		frameIndex = 0;
	}

	private void writePreSpeech() {
		// Advances by the sample count the Vad reports writing at writePos.
		writePos += vad.output_pre_speech(sampleBuffer, writePos);
	}

	private void writeSpeech() {
		writePos += vad.output_speech(sampleBuffer, writePos);
	}

	/**
	 * Returns the same res object every time, with its fields changed in place.
	 */
	public detectVadRes detect(final short[] input, int nNumread) {
		frameIndex++;
		vad.detect_speech(input, nNumread, frameIndex);

		if (res.m_is_speech_found) {
			// The audio just before onset is written only on the first speech frame, and trailing
			// silence under 1.17 seconds is still kept.
			if (res.m_is_speech) {
				// 第一发现语音
				if (res.m_is_first_found) {
					writePreSpeech();
				}

				writeSpeech();
			} else if (res.m_end_wait_time < 1.17) {
				// 检测到一段时间内没有语音，则继续写入
				writeSpeech();
			} else {
				// 检测到长时间没有语音，自动停止时认为结束
				if (endOnSilence) {
					// The end is declared only when autoStop was set; otherwise samples keep being
					// written.
					finished = true;
					res.m_voiceEnded = true;
					writeSpeech();
				}
				writeSpeech();
			}
		} else if (res.m_begin_wait_time < 35.0) {
			// Silence accumulates per chunk; for example, 320 samples at 16000 add 0.02 seconds.
			res.m_begin_wait_time += nNumread * 1.0 / sampleRate;
		} else {
			// After 35 seconds without speech, the session ends and asks for a silent quit.
			finished = true;
			res.m_voiceEnded = true;
			res.m_quit_silently = true;
		}

		return res;
	}

	public short[] getoutPartWav(int frameSize) {
		if (!res.m_is_speech_found || frameSize <= 0)
			return null;

		int num = writePos - readPos;
		if (num < 0)
			return null;

		// Until finished, only whole frames are returned; for example, 1000 samples with frameSize
		// 320 give 960.
		if (!finished) {
			num -= num % frameSize;
		}
		if (num <= 0)
			return null;
		if (readPos + num >= sampleBuffer.length)
			num = sampleBuffer.length - readPos;

		// A final partial count is padded with zeros to a whole frame; for example, 100 samples
		// with frameSize 320 return 320.
		int frameNum = num % frameSize;
		if (frameNum != 0) {
			frameNum = (num + frameSize) - frameNum;
		} else {
			frameNum = num;
		}
		short[] buf = new short[frameNum];
		for (int i = 0; i < num; i++) {
			buf[i] = sampleBuffer[readPos + i];
		}
		for (int i = num; i < frameNum; i++) {
			buf[i] = 0;
		}

		readPos += num;

		return buf;

	}

	public class detectVadRes {
		public boolean m_voiceEnded = false;
		public boolean m_is_speech_found = false; // speech has been found
		public boolean m_is_speech = false;
		public boolean m_is_first_found;

		// 是否在超长没说话的情况下主动退出
		public boolean m_quit_silently;
		public double m_begin_wait_time = 0.0;
		public double m_end_wait_time = 0.0;
	}
}
