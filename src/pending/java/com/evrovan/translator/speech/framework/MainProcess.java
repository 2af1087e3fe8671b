/*
 * Runs one recognition session on its own looper thread. run installs a handler, shares it with
 * CoreControl, AudioTask and PreprocessTask, and posts MSG_START_LISTEN; from then on all work
 * arrives as messages handled by dispatchMessage. Starting sends an opening HTTP request and
 * launches the audio and preprocessing threads. Raw audio arrives as MSG_RECEIVE_RAW_VOICE and is
 * forwarded to the preprocessing handler. Encoded audio arrives as MSG_RECEIVE_SPEEX_VOICE and is
 * cut into 1500-byte segments that HandleHTTPRequestTask uploads on the executor. A result, an
 * error or a quiet quit each posts MSG_QUIT, which releases the tasks, clears the listener and
 * ends the looper.
 */
package com.evrovan.translator.speech.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.evrovan.translator.speech.service.AudioTask;
import com.evrovan.translator.speech.service.HandleHTTPRequestTask;
import com.evrovan.translator.speech.service.NetworkService;
import com.evrovan.translator.speech.service.PreprocessTask;
import com.evrovan.translator.speech.settings.INetworkType;
import com.evrovan.translator.speech.settings.ISampleRate;
import com.evrovan.translator.speech.settings.ISettingUtils;
import com.evrovan.translator.speech.utils.DecodeSpeech;
import com.evrovan.translator.speech.utils.GetScookie;
import com.evrovan.translator.utils.DelayExecutors;
import com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * This is the MAIN PROCESS of the whole library.
 */
public class MainProcess implements INetworkType, ISampleRate, ISettingUtils,
		Runnable {


	/**
	 * Message codes handled by dispatchMessage on localHandler, the handler that run also gives to
	 * the audio and preprocessing tasks.
	 */
	public final static int MSG_START_LISTEN = 0;
	public final static int MSG_READY_FOR_SPEECH = 1;
	public final static int MSG_BEGIN_OF_SPEECH = 2;
	public final static int MSG_CANCEL_LISTEN = 3;
	public final static int MSG_RECEIVE_RAW_VOICE = 4;
	public final static int MSG_RECEIVE_SPEEX_VOICE = 5;
	public final static int MSG_RECEIVE_RESULT = 6;
	public final static int MSG_ERROR = 7;
	public final static int MSG_QUIT = 8;
	public final static int MSG_RECEIVE_PART_RESULT = 9;
	public final static int MSG_QUIT_QUIETLY = 10;
	public final static int MSG_CONTINUE_RECOGNITION=11;
	
	public final static String TAG_ERROR_NO = "ERROR_NO";

    private String province="";
    private String city="";
    private int continuousFlag;

    /** this object controls speex-voice sending */
	private Handler preprocessHandler = null;
	private final boolean listenEnabled = false;

	private int httpStatus = 0;
	private boolean listenOnce = false;

	private int readTimeout = 0;

	private ExecutorService executorService = null;
	private CoreControl coreControl = null;

	private boolean audioEnd = false;
	private boolean autoStop;
	private String netType;
	private String appKey;
	private String appSecret;
	private String imeiNo;
	private String scookie;
	private String encScookie;
	private String startTime;
	/**
	 * Number of segments queued for upload so far. handleSpeexVoice never lets it pass 30, and the
	 * closing segment is sent with it negated.
	 */
	private int segmentCount = 0;
	
	private boolean running = false;
	private boolean threadRunning = false;
	/**
	 * Set by every stop method. Once true, handleRawVoice negates the length of the next chunk and
	 * sets audioStopped, so later raw chunks are ignored.
	 */
	private boolean voiceEnd = false;
	private boolean audioStopped = false;
	/**
	 * Set once the closing segment has been queued; after that, speex and raw messages are
	 * dropped.
	 */
	private boolean sendDone = false;
	private EncryptIMEInterface encryptInterface = null;
	
	private AudioTask audioTask;
	private PreprocessTask preprocessTask;
	private int audioSource;
	
	private int bufferLength;
	/**
	 * Encoded bytes that have not yet filled a 1500-byte segment; bufferLength says how many of
	 * them are valid.
	 */
	private byte[] audioBuffer;
	private byte[] tempBuffer = new byte[1024+1];
	/**
	 * Thirty DecodeSpeech slots, all filled in the constructor; getEachCombinedContent returns
	 * this same array, not a copy.
	 */
	private DecodeSpeech []combinedContent = new DecodeSpeech[30];
	private int wantedAbsSequenceNo = 1;
	private boolean hasResult = false;
	private int finalAbsSequenceNo = 0;
	private Context context;
	private NetworkService networkService;
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;
	
	private int sampleRateSet;
	
	public MainProcess(String appKey, String appSecret, CoreControl coreControl, int recordMode, int audioSource, Context context,
			TelephonyManager telephonyManager, ConnectivityManager connectivityManager,boolean autoStop,boolean continuous, String province, String city) {
		this.appKey = "";
		this.appSecret = "";
		this.province = "北京市";
		this.city = "北京市";
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.coreControl = coreControl;
		// listenOnce is true only for recordMode 0 and is passed on to AudioTask.
		listenOnce = recordMode == 0;
		this.audioSource = audioSource;
		this.context = context;
		this.telephonyManager = telephonyManager;
		this.connectivityManager = connectivityManager;
		networkService =  new NetworkService(this.telephonyManager, this.connectivityManager);
		this.autoStop = autoStop;
		this.province = province;
		this.city = city;
		if(continuous){
			continuousFlag = 1;//连续识别的标志
		}else{
			continuousFlag = 0;//单次识别的标志
		}

		imeiNo = networkService.getPhoneIMEI(this.context);
		for(int i = 0; i < 30 ; i++)
			combinedContent[i] = new DecodeSpeech();
		// initTasks has to run after the services and fields above are set, because it hands them
		// to AudioTask and PreprocessTask.
		initTasks();
		startTime = String.valueOf(System.currentTimeMillis());
		bufferLength = 0;
		// The segment buffer starts empty, with bufferLength 0 and 1500 zeroed bytes.
		audioBuffer = new byte[1500];
		Arrays.fill(audioBuffer, (byte) 0);
		segmentCount = 0;
		threadRunning = false;
		httpStatus = 0;
		scookie = GetScookie.getScookie(this.context, telephonyManager);
		encryptInterface = EncryptIMEInterface.getInterface();
	}
	
	public boolean isAudioEnd() {
		return audioEnd;
	}

	public String getProvince(){
		return province;
	}
	
	public String getCity(){
		return city;
	}
	
	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int netType) {
		// Maps the given type code to a read timeout in milliseconds: 0 gives 8000, 2 or 3 give
		// 9000, and any other value, such as 1, gives 10000. The parameter is this code, not the
		// netType field.
		switch (netType) {
		case 0:
			readTimeout = 8000;
			break;
		case 2:
		case 3:
			readTimeout = 9000;
			break;
		default:
			readTimeout = 10000;
			break;
		}
	}

	public boolean isAutoStop() {
		return autoStop;
	}

	public void setAutoStop(boolean autoStop) {
		this.autoStop = autoStop;
	}

	public DecodeSpeech[] getEachCombinedContent() {
		return combinedContent;
	}

	public int getWantedAbsSequenceNo() {
		return wantedAbsSequenceNo;
	}

	public void setWantedAbsSequenceNo(int wantedAbsSequenceNo) {
		this.wantedAbsSequenceNo = wantedAbsSequenceNo;
	}

	public boolean isHasResult() {
		return hasResult;
	}

	public void setHasResult(boolean hasResult) {
		this.hasResult = hasResult;
	}

	public int getFinalAbsSequenceNo() {
		return finalAbsSequenceNo;
	}

	public void setFinalAbsSequenceNo(int finalAbsSequenceNo) {
		this.finalAbsSequenceNo = finalAbsSequenceNo;
	}

	public int getContinuousFlag(){
		return continuousFlag;
	}

	/**
	 * Builds fresh audio and preprocessing tasks and the executor that carries segment uploads. It
	 * is called from the constructor and again from restartIfNeeded after releaseResources has
	 * cleared them.
	 */
	private void initTasks() {
		audioTask = new AudioTask(audioSource,telephonyManager, listenOnce, this,connectivityManager);
		preprocessTask = new PreprocessTask(sampleRateSet,this);
		executorService = DelayExecutors.newFixedThreadPool(8);
	}
	
	private void releaseResources() {
		//闲时释放各类资源，若用户仍需调用OuterCallListener，则需要重新intent Recognizer启动
        if (audioTask != null) {
            // stopRecordTask only sets voiceEnd; the audio task is then destroyed and the
            // reference dropped.
            stopRecordTask();
            audioTask.destory();
            audioTask = null;
        }
        
        if (preprocessTask != null) {
        	// cancelPreprocess reads preprocessTask, so it must run before the reference is
        	// cleared here.
        	cancelPreprocess();
            preprocessTask = null;
        }

        if(executorService!=null){
        	// shutdownNow stops queued uploads from starting and tries to stop running ones, so no
        	// further segments go out.
        	executorService.shutdownNow();
        	executorService = null;
        }
        
        if(encryptInterface!=null){
        }

        // Clearing the listener means a caller must set it on CoreControl again before the next
        // session.
        if(coreControl.getRecognizingListener()!=null){
            coreControl.setRecognizingListener(null);
        }
	}
	
	private Handler localHandler;

    public Handler getmLocalHandler() {
		return localHandler;
	}

	public void setmLocalHandler(Handler mLocalHandler) {
		this.localHandler = mLocalHandler;
	}

	@Override
    public void run() {
        running = true;
        threadRunning = true;
		// Looper.prepare must come before the Handler so the handler binds to this thread's
		// looper. The message posted just before Looper.loop is the first one handled.
		Looper.prepare();
		localHandler = new Handler(Looper.myLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
                // An exception from any message is printed and swallowed, so the looper keeps
                // running.
                try {
                    MainProcess.this.dispatchMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}
		};
        // The handler is shared with CoreControl and both tasks before MSG_START_LISTEN is posted.
        coreControl.setMainProcessHandler(localHandler);
		audioTask.setmMainProcessHandler(localHandler);
		preprocessTask.setmMainProcessHandler(localHandler);
		localHandler.obtainMessage(MSG_START_LISTEN).sendToTarget();
		Looper.loop();
	}
	
    private void dispatchMessage(Message msg) {
		// After MSG_QUIT clears threadRunning, any message still in the queue is ignored.
		if (!threadRunning)
			return;
		switch (msg.what) {
		// 接收到开始聆听命令
		case MSG_START_LISTEN:
			startHttpRequest();
			break;
		// 准备好聆听
		case MSG_READY_FOR_SPEECH:
			notifyReadyForSpeech();
			break;
		// 开始说话了
		case MSG_BEGIN_OF_SPEECH:
			notifyBeginOfSpeech();
			break;
		// 取消听写
		case MSG_CANCEL_LISTEN:
			cancelListen();
			break;
		// 收到了录音原始数据
		case MSG_RECEIVE_RAW_VOICE:
			// 取消的话则不接收 录音 数据
			if(!audioStopped && !sendDone && msg.obj!=null)
				handleRawVoice(msg.arg1, (short[]) msg.obj);
			break;
		case MSG_RECEIVE_SPEEX_VOICE:
			if(!sendDone){
				byte[] content = (byte[])msg.obj;
				if(content!=null)
					handleSpeexVoice(msg.arg1,(byte[])msg.obj);
			}
			break;
		// Results are delivered only while running is set. cancelListen and cancelPreprocess clear
		// it, so a late result after a cancel is dropped.
		case MSG_RECEIVE_RESULT:
			// 取消的话则不接收结果
			if (running)
				handleResults((List<List<String>>) msg.obj, msg.getData());
			break;
		case MSG_QUIT:
			// threadRunning is cleared first, so messages already queued are ignored while
			// resources are released and the looper stops.
			threadRunning = false;
			releaseResources();
			Looper.myLooper().quit();
			break;
		case MSG_ERROR:
			handleError(msg.arg1);
			break;
		case MSG_RECEIVE_PART_RESULT:
			handlePartResults((List<List<String>>) msg.obj);
			break;
		case MSG_QUIT_QUIETLY:
			handleQuitQuietly(msg.arg1);
			break;
		case MSG_CONTINUE_RECOGNITION:
			handleContinueRecognition(msg.arg1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Recreates the tasks only if releaseResources cleared any of them, but starts new audio and
	 * preprocessing threads on every call.
	 */
	private void restartIfNeeded() {
		if (audioTask == null || preprocessTask == null
				|| executorService == null)
			initTasks();
		startThreads();
	}

	private void cancelPreprocess() {
		voiceEnd = true;
		sendDone = true;
		audioStopped = true;
		running = false;
		// Pending data messages (what 0) are removed and one message with what 1 is posted, so the
		// preprocessor receives no more audio.
		if (preprocessHandler != null && preprocessTask.isThreadRunning()) {
			preprocessHandler.removeMessages(0);
			if (!preprocessHandler.hasMessages(0))
				preprocessHandler.obtainMessage(1).sendToTarget();
		}
	}
	
	private void startThreads() {
		new Thread(audioTask).start();
		new Thread(preprocessTask).start();
	}
	
	public void releaseAudioRecorder(){
		if(audioTask!=null)
			audioTask.releaseAudioRecorder();
	}
	
	public void setPreprocessHandler(Handler handler){
		this.preprocessHandler = handler;
	}

	public int getmSampleRateSet() {
		return sampleRateSet;
	}

	/**
	 * @param mSampleRateSet the mSampleRateSet to set
	 */
	public void setmSampleRateSet(int mSampleRateSet) {
		this.sampleRateSet = mSampleRateSet;
	}
	
	public boolean isThreadRunning(){
		return this.threadRunning;
	}
	
	public void setThreadRunning(boolean running){
		this.threadRunning = running;
	}

	/**
	 * 停止录音
	 */
	public void stopRecordTask(){
        voiceEnd = true;
	}

    public void stopListening(){
        // onEndOfSpeech fires at most once per session. A second call, or one after stopRecordTask
        // or stopListeningWithoutCallback, finds voiceEnd already set.
        if (!voiceEnd) {
            voiceEnd = true;
            if(coreControl.getRecognizingListener()!=null){
                coreControl.getRecognizingListener().onEndOfSpeech();
            }
        }
    }

	public void stopListeningWithoutCallback(){
        voiceEnd = true;
    }

    public void stopListeningForAudioTimeOut() {
        // Like stopListening, but also reports ERROR_RECORDER_TOO_LONG; nothing is reported if
        // voice input had already ended.
        if (!voiceEnd) {
            voiceEnd = true;
            if (coreControl.getRecognizingListener() != null) {
                coreControl.getRecognizingListener().onEndOfSpeech();
                coreControl.getRecognizingListener().onError(CoreControl.ERROR_RECORDER_TOO_LONG);
            }
        }
    }

	public boolean getVoiceEnd(){
		return voiceEnd;
	}
	
	private void startHttpRequest() {
		restartIfNeeded();
		// The opening request carries segment number 0 and no audio, and runs on its own thread
		// rather than on the executor.
		HandleHTTPRequestTask requestTask = new HandleHTTPRequestTask(
				appKey, appSecret, imeiNo, startTime, 0, 0, null, true, this
			    , 0);
			new Thread(requestTask).start();
	}

    private void notifyReadyForSpeech() {
        if (coreControl.getRecognizingListener() != null) {
            coreControl.getRecognizingListener().onReadyForSpeech(null);
        }
    }

    private void notifyBeginOfSpeech() {
        if (coreControl.getRecognizingListener() != null) {
            coreControl.getRecognizingListener().onBeginningOfSpeech();
        }
    }

    private void cancelListen() {
        running = false;
        // Queued results are removed before MSG_QUIT is posted, so none reaches the listener after
        // a cancel.
        localHandler.removeMessages(MSG_RECEIVE_RESULT);
        localHandler.obtainMessage(MSG_QUIT).sendToTarget();
    }

    private void handleRawVoice(int length, short[] buffer) {
        // The chunk that sees voiceEnd is still forwarded, but audioStopped makes dispatchMessage
        // drop every later raw chunk.
        if (voiceEnd)
            audioStopped = true;
        if (coreControl.getRecognizingListener() != null) {
            coreControl.getRecognizingListener().onBufferReceived(buffer);
            coreControl.getRecognizingListener().onRmsChanged(dbCompute(buffer));
        }
        if (preprocessHandler != null && preprocessTask.isThreadRunning()) {
            Message msg = preprocessHandler
                    .obtainMessage(0);
            // The length is negated once voiceEnd is set, so 320 becomes -320. handleSpeexVoice
            // uses the same sign convention to mark the closing chunk.
            if (length > 0 && voiceEnd)
                msg.arg1 = -length;
            else
                msg.arg1 = length;
            msg.obj = buffer;
            msg.sendToTarget();
        }
    }

    private void handleSpeexVoice(int arg1, byte[] content) {
        if (sendDone)
            return;
        int start = 0;
        // Builds 1500-byte segments from the held bytes plus the new content. Example: with 1000
        // bytes held and 700 new, one segment of the 1000 held bytes plus 500 new ones is queued.
        // start then becomes 500 and bufferLength 0, and the loop ends because only 200 bytes
        // remain.
        while (bufferLength + content.length - start >= 1500) {
            segmentCount++;
            // At most 29 segments leave through this loop. Reaching a 30th undoes the count and
            // stops, leaving the rest for the closing send below.
            if (segmentCount > 29) {
                segmentCount--;
                break;
            }
            // From segment 29 on, arg1 is forced negative, so the bytes left over are sent below
            // as the closing segment.
            if(segmentCount==29)
                if(arg1>0)
                    arg1 = 0-arg1;
            // A segment counts as final here only when the input is marked last and the remaining
            // bytes fill exactly 1500, leaving nothing for the tail send.
            boolean end = arg1 < 0
                    && (bufferLength + content.length - start) == 1500;
            if (end)
                sendDone = true;
            byte[] sendBuffer = new byte[1500];
            System.arraycopy(audioBuffer, 0, sendBuffer, 0, bufferLength);
            System.arraycopy(content, start, sendBuffer, bufferLength,
                    1500 - bufferLength);
            HandleHTTPRequestTask requestTask = new HandleHTTPRequestTask(
                    appKey, appSecret, imeiNo, startTime, end ? -segmentCount
                    : segmentCount,
                    1500, sendBuffer, false, this,
                    0);
            executorService.execute(requestTask);
            // 处理双库
			if(end){
				// The final segment is queued a second time with index 1, so both requests get the
				// same closing data.
				requestTask = new HandleHTTPRequestTask(
						appKey, appSecret, imeiNo, startTime, end ? -segmentCount
						: segmentCount,
						1500, sendBuffer, false, this,
						1);
				executorService.execute(requestTask);
			}
            // start advances by the bytes taken from content, which is 1500 minus the bytes that
            // were held.
            start = start + 1500 - bufferLength;
            bufferLength = 0;
        }
        int restLength = content.length - start;
        // The copy is clipped to the free space, so audioBuffer never holds more than 1500 bytes.
        // In the example, the 200 remaining bytes are stored and bufferLength becomes 200.
        if (restLength > 1500 - bufferLength)
            restLength = 1500 - bufferLength;
        System.arraycopy(content, start, audioBuffer, bufferLength, restLength);
        bufferLength = bufferLength + restLength;
        // On the last input, the held bytes are sent at their real length with a negative segment
        // number, once with index 0 and once with index 1. In the example, that is 200 bytes as
        // segment -2.
        if (bufferLength != 0 && arg1 < 0) {
            sendDone = true;
            if (bufferLength > 1500)
                bufferLength = 1500;
            byte[] sendBuffer = new byte[bufferLength];
            System.arraycopy(audioBuffer, 0, sendBuffer, 0, bufferLength);
            if (segmentCount <= 29)
                segmentCount++;
            HandleHTTPRequestTask requestTask = new HandleHTTPRequestTask(
						appKey, appSecret, imeiNo, startTime, -segmentCount,
						bufferLength, sendBuffer, false, this,0);
			executorService.execute(requestTask);

			requestTask = new HandleHTTPRequestTask(
					appKey, appSecret, imeiNo, startTime, -segmentCount,
					bufferLength, sendBuffer, false, this,1);
			executorService.execute(requestTask);
			//解决两个库
            bufferLength = 0;
        }
    }

    private void handleResults(List<List<String>> results, Bundle bundle) {
        if (coreControl.getRecognizingListener() != null){
			coreControl.getRecognizingListener().onResults(results, bundle);
		}
		// A final result ends the session: MSG_QUIT is posted after the listener call, just as
		// handleError does after onError.
		localHandler.obtainMessage(MainProcess.MSG_QUIT).sendToTarget();
    }

    private void handleError(int errorCode) {
		if(coreControl.getRecognizingListener()!=null)
			coreControl.getRecognizingListener().onError(errorCode);
		localHandler.obtainMessage(MSG_QUIT).sendToTarget();
    }
    
    /**
     * Unlike results and errors, continue notices and partial results leave the session running.
     */
    private void handleContinueRecognition(int errCode){
    	if(coreControl.getRecognizingListener() != null)
    		coreControl.getRecognizingListener().onContinueRecognize(errCode);
    }

    private void handlePartResults(List<List<String>> results) {
        if (coreControl.getRecognizingListener() != null)
            coreControl.getRecognizingListener().onPartResults(results);
    }

    private void handleQuitQuietly(int errCode) {
		if(coreControl.getRecognizingListener() != null)
			coreControl.getRecognizingListener().onQuitQuietly(errCode);
		localHandler.obtainMessage(MSG_QUIT).sendToTarget();
	}

    /**
     * Mean absolute amplitude scaled so a full-scale signal reads 20. For 100 samples all at
     * 32767, the sum 3276700 divided by 32767 × 100 × 0.05 = 163835 gives 20, and silence gives 0.
     * An empty array divides 0.0 by 0.0 and yields NaN.
     */
    private float dbCompute(short[] data) {
        double d = 0.0;
        for (short s : data)
            d = d + Math.abs(s);
        double data_length = 32767.0 * data.length * 0.05;
        return (float) (d / data_length);
    }
    
    public String getEncScookie() {
		return encScookie;
	}

	public void setEncScookie(String receivedScookie) {
		String v = this.scookie + "&" + receivedScookie;
	}
	
	public synchronized String getSyncEncScookie(String receivedScookie) {
		setEncScookie(receivedScookie);
		return encScookie;
	}

	public String getImeiNo() {
		return imeiNo;
	}

	public String getStartTime() {
		return startTime;
	}
	
	public PreprocessTask getPreprocessTask(){
		return preprocessTask;
	}
}
