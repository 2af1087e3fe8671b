/*
 * Drives the home translation screen, with entry points to text, voice, dialogue and camera
 * translation and a daily word card that can be cycled and spoken. onCreateView inflates the
 * layout and starts the daily word request. onActivityCreated then finds the views and routes
 * their clicks to onClick. The response is parsed, cached in DialyWordTable and shown, and later
 * refreshes read the table again, with num tracking the next entry. Speech goes through the shared
 * TTSHelper, which is paused in onPause and released in onDestroyView.
 */
package com.evrovan.translator.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.translator.R;
import com.evrovan.translator.activity.DialogueTranslatorActivity;
import com.evrovan.translator.activity.TextTranslatorActivity;
import com.evrovan.translator.app.SogouPreference;
import com.evrovan.translator.base.credit.DialyWord;
import com.evrovan.translator.base.credit.DialyWordTable;
import com.evrovan.translator.camera.activity.CameraActivity;
import com.evrovan.translator.impl.TranslateImp;
import com.evrovan.translator.tts.TTSHelper;
import com.evrovan.translator.utils.AudioUtils;
import com.evrovan.translator.utils.Logger;
import com.evrovan.tts.offline.listener.TTSPlayerListener;
import com.taltevel.common.net.http.core.ProgressCallback;
import com.taltevel.common.net.http.core.Response;
import com.taltevel.common.net.http.core.ResponseCallback;
import com.taltevel.common.util.CollectionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateFragment extends Fragment implements View.OnClickListener {
	LinearLayout linearLayoutET;
	EditText homeEdit;
	RelativeLayout homeDialogue;
	RelativeLayout homeVoice;
	RelativeLayout homeCamera;
	RelativeLayout llDailyWord;
	TextView dailyWordKey;
	ImageView dailyWordVoice;
	ImageView dailyWordVoicePlay;
	TextView dailyWordValue;
	private View layoutView;
	ImageView dailyRefresh;
	/**
	 * Direction of the shown daily word: 2 when its fromTo is "2", otherwise 1. It is passed as
	 * set_type when the word is opened.
	 */
	int dailyWordType = 1;
	TranslateImp loadData = new TranslateImp();
	ResponseCallback callback;
	/**
	 * Index of the next daily word; showDialywordUI reads it and then moves it.
	 */
	private int num = 0;
	ProgressCallback callback2;
	TTSPlayerListener ttsPlayerListener;
	/**
	 * Words reused by refresh. It is null until the first refresh loads it from the table.
	 */
	ArrayList<DialyWord> dialyWords = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView = inflater.inflate(R.layout.fragment_translate, null, false);
		loadData();
		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initListener() {
		llDailyWord.setOnClickListener(this);
		homeEdit.setOnClickListener(this);
		linearLayoutET.setOnClickListener(this);
		homeDialogue.setOnClickListener(this);
		homeVoice.setOnClickListener(this);
		homeCamera.setOnClickListener(this);
		dailyRefresh.setOnClickListener(this);
		dailyWordKey.setOnClickListener(this);
		dailyWordVoice.setOnClickListener(this);
		dailyWordValue.setOnClickListener(this);
	}

	private void initView() {

		llDailyWord = (RelativeLayout) layoutView.findViewById(R.id.ll_daily_word);
		linearLayoutET = (LinearLayout) layoutView.findViewById(R.id.home_edit_ll);
		homeEdit = (EditText) layoutView.findViewById(R.id.home_edit);
		homeDialogue = (RelativeLayout) layoutView.findViewById(R.id.home_dialogue);
		homeVoice = (RelativeLayout) layoutView.findViewById(R.id.home_voice);
		homeCamera = (RelativeLayout) layoutView.findViewById(R.id.home_camera);
		dailyRefresh = (ImageView) layoutView.findViewById(R.id.daily_word_refresh);
		dailyWordKey = (TextView) layoutView.findViewById(R.id.daily_word_key);
		dailyWordVoice = (ImageView) layoutView.findViewById(R.id.daily_word_voice);
		dailyWordVoicePlay = (ImageView) layoutView.findViewById(R.id.daily_word_voice_play);
		dailyWordValue = (TextView) layoutView.findViewById(R.id.daily_word_value);
		ttsPlayerListener = new TTSPlayerListener() {

			@Override
			public void onSynEnd(Float aFloat) {

			}

			@Override
			public void onStart() {
				showPlay();
			}

			@Override
			public void onSpeakProgress(Float aFloat) {
			}

			@Override
			public void onSegSyn(String[] strings, float[] floats, byte[] bytes) {

			}

			@Override
			public void onEnd(String s) {
				disPlay();
			}

			@Override
			public void onError(int i) {
				disPlay();
			}

			@Override
			public void onPause() {
				disPlay();
			}

			@Override
			public void onResume() {

			}

			@Override
			public void onComplete() {
				disPlay();
			}
		};

	}

	/**
	 * The arguments go into a Bundle stored under the extra key from, which also carries its own
	 * from int. This screen passes 1 for text input, 2 for a daily word and 4 for voice.
	 */
	private void gotoTranslator(int from, String transtext, String text, int type) {
		Intent intent = new Intent(getActivity(), TextTranslatorActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("translator_text", transtext);
		bundle.putString("dic_text", text);
		bundle.putInt("set_type", type);
		bundle.putInt("from", from);
		intent.putExtra("from", bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.home_edit_ll:
				gotoTranslator(1, null, null, 1);
				break;
			case R.id.home_edit:
				gotoTranslator(1, null, null, 1);
				break;
			case R.id.home_dialogue:
				// Dialogue and voice both need RECORD_AUDIO. Without it only the request is made;
				// onRequestPermissionsResult takes no step for AUDIO_REQUEST_CODE, so the screen
				// opens on a later tap.
				if (AudioUtils.isHasPermission(getActivity())) {
					Intent intent = new Intent().setClass(getActivity(), DialogueTranslatorActivity.class);
					startActivity(intent);
				} else {
					requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
				}

				break;
			case R.id.home_voice:
				if (AudioUtils.isHasPermission(getActivity())) {
					gotoTranslator(4, null, null, 1);
				} else {
					requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
				}

				break;
			case R.id.home_camera:
				int hasPermission = getActivity().getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.evrovan.translator");
				if (hasPermission == PackageManager.PERMISSION_GRANTED) {
				}
				// Camera access is judged by actually opening the camera. Any failure, whether a
				// missing grant or a camera held elsewhere, leads to the permission request.
				if (isCameraUseable()) {
					Intent intent1 = new Intent().setClass(getActivity(), CameraActivity.class);
					startActivity(intent1);
				} else {
					requestPermission();
				}
				break;
			case R.id.daily_word_refresh:
				// Speech for the old word is paused before the card changes.
				TTSHelper.getInstance().pause();
				disPlay();
				// num is 1 only right after the first display, so the list is reloaded from the
				// table then, or while the list is still null, and reused afterwards. With 3 entries:
				// index 0 is shown, num becomes 1, the list is reloaded, index 1 is shown, then 2,
				// then num wraps to 0.
				if (num == 1 || dialyWords == null) {
					dialyWords = new ArrayList<>();
					dialyWords = DialyWordTable.getDialyWordList();
				}
				showDialywordUI(dialyWords, false);
				break;
			case R.id.daily_word_key:
			case R.id.daily_word_value:
				// Only a non-empty word opens the translator. The key goes as the text to
				// translate, the value as dictionary text, and the current direction is passed
				// along.
				if (!TextUtils.isEmpty(dailyWordKey.getText().toString().trim())) {
					gotoTranslator(2, dailyWordKey.getText().toString().trim(), dailyWordValue.getText().toString().trim(), dailyWordType);
				}
				break;
			case R.id.daily_word_voice:
				// The helper is set up with this fragment's listener on every tap, before the
				// value text plays.
				TTSHelper.getInstance().init(getActivity(), ttsPlayerListener);
				TTSHelper.getInstance().play(dailyWordValue.getText().toString(), null);
				showPlay();
				break;
			default:
				break;
		}

	}

	/**
	 * Shows entry num and records its direction. num wraps to 0 when it equals the size, so with 2
	 * entries num 2 shows index 0. With isFrom true (a fresh load), num is set to 1 after the
	 * entry is shown; otherwise num just advances. An empty or null list leaves the card
	 * unchanged.
	 */
	private void showDialywordUI(ArrayList<DialyWord> dialyWords, boolean isFrom) {
		if (CollectionUtils.isNotEmpty(dialyWords)) {
			if (num == dialyWords.size()) {
				num = 0;
			}

			dailyWordKey.setText(dialyWords.get(num).getText());
			dailyWordValue.setText(dialyWords.get(num).getWord());
			if ("2".equals(dialyWords.get(num).getFromTo())) {
				this.dailyWordType = 2;
			} else {
				this.dailyWordType = 1;
			}
			if (isFrom) {
				num = 1;
			} else {
				num++;
			}

		}
	}

	/**
	 * Each array element becomes a DialyWord with id 1, and missing keys read as empty strings
	 * through optString. Only a non-empty result is saved to the table, but the result is shown
	 * either way.
	 */
	private void loadData() {
		loadData.getSuggestion(getActivity(), "http://dictionary.example/reventondc/everyWord", new ResponseCallback<String>() {
			@Override
			public void onResponse(Response<String> response) {
				try {
					JSONArray array = new JSONArray(response.getBody());
					ArrayList<DialyWord> dialyWords = new ArrayList<>();
					for (int i = 0; i < array.length(); i++) {
						DialyWord dialyWord = new DialyWord();
						JSONObject object = array.optJSONObject(i);
						dialyWord.setId(1);
						dialyWord.setFromTo(object.optString("fromTo"));
						dialyWord.setText(object.optString("text"));
						dialyWord.setWord(object.optString("word"));
						dialyWord.setSig(object.optString("sig"));
						dialyWords.add(dialyWord);
					}
					if (CollectionUtils.isNotEmpty(dialyWords)) {
						DialyWordTable.saveDialyWordList(dialyWords);
					}
					showDialywordUI(dialyWords, true);
				} catch (Exception e) {
					e.printStackTrace();
					if (SogouPreference.getInstance().getBoolean("isFirst", true)) {
						SogouPreference.getInstance().putBoolean("isFirst", false);
						DialyWordTable.saveDialyWordList(mockDate());
						showDialywordUI(mockDate(), true);
					}
				}
			}
		});
	}

	private void showPlay() {
	}

	private void disPlay() {
	}

	@Override
	public void onDestroyView() {
		// Releases the shared speech engine along with the view; a later voice tap calls init
		// again.
		TTSHelper.getInstance().release();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Stops speech when the screen leaves the foreground.
		TTSHelper.getInstance().pause();
		disPlay();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Two built-in word pairs used as the fallback. Each call builds a new list.
	 */
	private ArrayList<DialyWord> mockDate() {
		ArrayList<DialyWord> dialyWords = new ArrayList<>();
		DialyWord dialyWord = new DialyWord();
		dialyWord.setWord("There is no smoke without fire.");
		dialyWord.setText("无风不起浪");
		dialyWords.add(dialyWord);

		DialyWord dialyWord2 = new DialyWord();
		dialyWord2.setWord("Sow nothing, reap nothing.");
		dialyWord2.setText("春不播，秋不收。");
		dialyWords.add(dialyWord2);
		return dialyWords;
	}

	/**
	 * Distinct codes let onRequestPermissionsResult tell the camera request apart from the audio
	 * request.
	 */
	private final int CAMERA_REQUEST_CODE = 1;
	private final int AUDIO_REQUEST_CODE = 2;

	@TargetApi(23)
	private void requestPermission() {
		// When the system says an explanation is due, a dialog appears first and the request is
		// made only from its confirm button; otherwise the request goes out directly.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
			new AlertDialog.Builder(getActivity())
					.setMessage("申请相机权限")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TranslateFragment.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
						}
					})
					.show();
		} else {
			requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An interrupted request delivers no results
		if (requestCode == CAMERA_REQUEST_CODE && grantResults.length > 0) {
			// A grant is only logged. On a denial, the toast appears only when no rationale is due
			// anymore, which after a denial means the user chose not to be asked again.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Logger.i("handy", "相机权限已申请");
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
					Toast.makeText(getActivity(), "相机权限已被禁止", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Opens the default camera and writes its parameters back, so a camera that opens but fails
	 * configuration also counts as unusable. Camera.open returns null without a back-facing
	 * camera, which makes getParameters throw and the result false. An opened camera is always
	 * released so the camera screen can open it next.
	 */
	public static boolean isCameraUseable() {
		boolean bool = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			bool = false;
		}
		if (mCamera != null) {
			mCamera.release();
		}
		return bool;
	}
}
