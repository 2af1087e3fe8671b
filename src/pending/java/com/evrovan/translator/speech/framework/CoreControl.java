/*
 * Sets up speech recognition and starts one session per startListening call. The constructor
 * stores the credentials, options and system services. startListening checks the network, builds a
 * MainProcess and runs it on a new thread. Later calls reach that MainProcess in two ways: the
 * stop methods set its end-of-voice flag directly, and cancelListening and destroy post messages
 * to its looper handler. Results and errors come back through the OutsideCallListener held here.
 */
package com.evrovan.translator.speech.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.evrovan.translator.speech.listener.OutsideCallListener;
import com.evrovan.translator.speech.service.NetworkService;
import com.evrovan.translator.speech.settings.ISettingUtils;
import com.evrovan.translator.speech.utils.CommonUtils;

/**
 * Main class.
 */
public class CoreControl implements ISettingUtils {

	/**
	 * Error codes passed to OutsideCallListener.onError. startListening reports
	 * ERROR_NETWORK_UNAVAILABLE itself, and MainProcess.stopListeningForAudioTimeOut reports
	 * ERROR_RECORDER_TOO_LONG.
	 */
	public static final int ERROR_NETWORK_TIMEOUT = 1;
	public static final int ERROR_NETWORK_STATUS_CODE = 2;
	public static final int ERROR_AUDIO = 3;
	public static final int ERROR_SERVER = 4;
	public static final int ERROR_CLIENT = 5;
	public static final int ERROR_SPEECH_TIMEOUT = 6;
	public static final int ERROR_NO_MATCH = 7;
	public static final int ERROR_RECOGNIZER_BUSY = 8;
    public static final int ERROR_INSUFFICIENT_PERMISSIONS = 9 ;
    public static final int ERROR_PREPROCESS =10;
    public static final int ERROR_NETWORK_UNAVAILABLE=11;
    public static final int ERROR_NETWORK_PROTOCOL=12;
    public static final int ERROR_NETWORK_IO=13;
    public static final int ERROR_NETWORK_CONN=14;
    public static final int ERROR_AUDIO_FORBIDDEN=15;
    public static final int ERROR_RECORDER_TOO_LONG=16;

	/**
	 * This is the interface let outside components call and get results
	 */
	private OutsideCallListener recognizingListener;
	private Context context;
	private String appKey;
	private String appSecret;
	private int recordMode;
	private int sampleRate;
	private MainProcess mainProcess;
	
	private boolean autoStop;
	private boolean continuous;
	
	private TelephonyManager telephonyManager;
	private ConnectivityManager connectivityManager;

    /**
     * Default province and city, kept only when the constructor returns early; otherwise both are
     * overwritten by the constructor arguments, even null ones.
     */
    private String province="北京市";
    private String city="北京市";

	public CoreControl(String key,String secret,Context applicationsContext,boolean autoStop,boolean continuous, String province, String city) {
		// A null or empty key or secret, or a null context, makes the constructor return before
		// storing anything. Every field then keeps its default and the system services stay null.
		if(key==null||key.equals("")||secret==null||secret.equals("")||applicationsContext==null) {
			return;
		}
		// default record mode
		this.recordMode = 0;
		// default sample rate
		this.sampleRate = 2;
		this.context  = applicationsContext;
		this.appKey = key;
		this.appSecret = secret;
		this.autoStop = autoStop;
		this.continuous = continuous;
		this.province = province;
		this.city = city;
		// get external storage directory
		String storageDirectory = Environment.getExternalStorageDirectory().getPath();
		// initialize the TelephoneManager
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// initialize network audio file path
		if (CommonUtils.sNetworkAudioErrFilePath == null)
			CommonUtils.setDirPathForNetworkAudioErrFile(storageDirectory, context.getPackageName());
		// CommonUtils keeps this path in a static field, so only the first construction calls the
		// setter and later ones skip it. If the path is still null afterwards, a short toast asks
		// for the directory.
		if (CommonUtils.sNetworkAudioErrFilePath == null) {
			// If the NetworkAudioErrFilePath is still null, the developer should
			// be notified of this is a must-note thing
			Toast.makeText(context, "Please set network_audio_err_file_dir", Toast.LENGTH_SHORT).show();
		}
	}

	public OutsideCallListener getRecognizingListener() {
		return recognizingListener;
	}

	public void setRecognizingListener(OutsideCallListener recognizingListener) {
		this.recognizingListener = recognizingListener;
	}

    /**
     * Ends voice input in the current MainProcess and fires onEndOfSpeech at most once; does
     * nothing before startListening or after destroy.
     */
    public void stopListening(){
        if(mainProcess!=null){
            mainProcess.stopListening();
        }
    }

	/**
	 * Sets the same end-of-voice flag as stopListening, but the listener gets no onEndOfSpeech
	 * call.
	 */
	public void stopListeningWithoutCallback(){
        if(mainProcess!=null){
            mainProcess.stopListeningWithoutCallback();
        }
    }
	
	/**
	 * thread stop flag, when auto stop, the flag should be set to true
	 */
	public void stopRecordTask() {
        if(mainProcess!=null){
            mainProcess.stopRecordTask();
        }
	}
	
	public void cancelListening(){
		// Posted only while the MainProcess looper runs. Its handler exists only once run has
		// started, so a cancel issued right after startListening can be dropped.
		if(mainProcess!=null&&mainProcess.getmLocalHandler()!=null&&mainProcess.isThreadRunning())
			mainProcess.getmLocalHandler().obtainMessage(MainProcess.MSG_CANCEL_LISTEN).sendToTarget();
	}

    /**
     * Called from MainProcess.run with its looper handler; destroy clears it again.
     */
    public void setMainProcessHandler(Handler handler){
        mainProcessHandler = handler;
    }

    /**
	 * start listening.
	 */
	public void startListening(){
        // On no network the error goes straight to the listener and no process is built. Otherwise
        // each call builds a fresh MainProcess and replaces the stored reference, passing
        // sampleRate in the audioSource position of its constructor.
        if(!NetworkService.isNetworkAvailable(connectivityManager)){
            this.recognizingListener.onError(ERROR_NETWORK_UNAVAILABLE);
        }else{
            mainProcess = new MainProcess(appKey,appSecret,this, recordMode, sampleRate, context, telephonyManager, connectivityManager,autoStop,continuous, province, city);
            try {
                new Thread(mainProcess).start();
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }
        }
	}

    /**
     * Destroy the handler in the service;
     */
	public void destroy(){
		// Pending messages are removed first, so MSG_QUIT is the next one handled and earlier
		// queued work is dropped. The references below are cleared whether or not the thread was
		// running.
		if(mainProcess!=null&&mainProcess.getmLocalHandler()!=null&&mainProcess.isThreadRunning()){
			mainProcess.getmLocalHandler().removeCallbacksAndMessages(null);
			mainProcess.getmLocalHandler().obtainMessage(MainProcess.MSG_QUIT).sendToTarget();
		}
		mainProcess = null;
		mainProcessHandler = null;
		telephonyManager=null;
	}

    public MainProcess getMainProcess() {
        return mainProcess;
    }

    /** Handler reference which is used as message queue.*/
    private Handler mainProcessHandler;
}
