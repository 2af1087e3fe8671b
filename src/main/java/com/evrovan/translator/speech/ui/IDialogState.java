/*
 * Holds integer dialog state codes for default, listening, working, error and waiting to quit,
 * plus a separate set of message codes for recognition events. The two sets share values such as 1
 * and 2, so a value's meaning depends on which set the reader expects.
 */
package com.evrovan.translator.speech.ui;

public interface IDialogState {
	public final static int DEFAULT = 0;
	public final static int LISTENING = 1;
	public final static int WORKING = 2;
	public final static int ERROR = 3;
	public final static int WAIT_QUIT = 4;
	public final static int MSG_ON_RESULT = 1;
	public final static int MSG_ON_ERROR = 2;
	public final static int MSG_ON_ENDOFSPEECH = 4;
	public final static int MSG_ON_PART_RESULT = 5;
	public final static int MSG_ON_QUIT_QUIETLY = 6;
	public final static int MSG_ON_CONTINUE_RECOGNITION = 7;
	public final static int MSG_ON_VOLUME_CHANGED = 8;
	public final static int MSG_ON_BEGINOFSPEECH = 9;
}
