/*
 * Parses a JSON speech recognition result into a status, a message, candidate lists and
 * per-candidate confidences, then holds them for the getters. parseDecodeSpeech always reads
 * status, message and amount. It reads content only when status is above 1 and amount is positive,
 * accepting either an array of objects with num, res and con arrays, or a flat string array with a
 * top-level confidence array. Candidate lists are appended to decodeContent across calls, while
 * eachNum and eachConfidence are fixed 30 by 5 arrays overwritten in place. initDecodeSpeech
 * resets only the scalar fields.
 */
package com.evrovan.translator.speech.utils;

import com.evrovan.translator.speech.settings.ISettingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecodeSpeech implements ISettingUtils {

	private int decodeStatus;
	private String decodeMessage;
	private int decodeAmount;

	private boolean decodeEffect = false;
	private String decodeUrl;

	private int[] eachNum = new int[30];
	private double[][] eachConfidence = new double[30][5];
	private List<List<String>> decodeContent = new ArrayList<List<String>>();

	public DecodeSpeech() {
		initDecodeSpeech();
	}

	public void initDecodeSpeech() {
		decodeStatus = -65;
		decodeMessage = "";
		decodeAmount = 0;
		decodeEffect = false;
		decodeUrl = "";
	}

	public int getDecodeStatus() {
		return decodeStatus;
	}

	public void setDecodeStatus(int decodeStatus) {
		this.decodeStatus = decodeStatus;
	}

	public String getDecodeMessage() {
		return decodeMessage;
	}

	public void setDecodeMessage(String decodeMessage) {
		this.decodeMessage = decodeMessage;
	}

	public int getDecodeAmount() {
		return decodeAmount;
	}

	public void setDecodeAmount(int decodeAmount) {
		this.decodeAmount = decodeAmount;
	}

	public int[] getEachNum() {
		return eachNum;
	}

	public void setEachNum(int[] eachNum) {
		this.eachNum = eachNum;
	}

	public double[][] getEachConfidence() {
		return eachConfidence;
	}

	public void setEachConfidence(double[][] eachConfidence) {
		this.eachConfidence = eachConfidence;
	}

	public List<List<String>> getDecodeContent() {
		return decodeContent;
	}

	public void setDecodeContent(List<List<String>> decodeContent) {
		this.decodeContent = decodeContent;
	}

	public String getDecodeUrl() {
		return decodeUrl;
	}

	public void setDecodeUrl(String decodeUrl) {
		this.decodeUrl = decodeUrl;
	}

	public boolean getDecodeEffect() {
		return decodeEffect;
	}

	public void setDecodeEffect(boolean decodeEffect) {
		this.decodeEffect = decodeEffect;
	}

	/**
	 * Fills this object from a JSON string and returns this. A missing status, message or amount
	 * throws JSONException, and so does a malformed entry in object-shaped content.
	 */
	public DecodeSpeech parseDecodeSpeech(String result) throws JSONException {

		JSONObject resultObject = new JSONObject(result);

		decodeStatus = resultObject.getInt("status");
		decodeMessage = resultObject.getString("message");
		decodeAmount = resultObject.getInt("amount");
		StringBuilder br = new StringBuilder();

		// A status of 1 or less, or a zero amount, leaves all candidate data untouched.
		if (decodeStatus > 1 && decodeAmount > 0) {

			JSONArray contentArray = resultObject.getJSONArray("content");

			// Clamped so indexes stay inside eachNum's 30 slots; for example, an amount of 42
			// reads only the first 30 entries.
			if (decodeAmount > 30) {
				decodeAmount = 30;
			}

			// Remembered so a failed object-shaped parse can roll back only the lists this call
			// appended.
			int startSize = decodeContent.size();
			try {
				// throws if the content is a plain string array
				contentArray.getJSONObject(0);
				for (int i = 0; i < decodeAmount; i++) {
					List<String> contentList = new ArrayList<String>();
					eachNum[i] = contentArray.getJSONObject(i).getInt("num");

					// Capped at 5 to fit eachConfidence's inner size, so any res and con entries
					// beyond five are ignored.
					if (eachNum[i] > 5) {
						eachNum[i] = 5;
					}

					br.append("\r\n" + i + " num:" + eachNum[i]);
					for (int j = 0; j < eachNum[i]; j++) {
						contentList.add(contentArray.getJSONObject(i).getJSONArray("res").getString(j));
						eachConfidence[i][j] = contentArray.getJSONObject(i).getJSONArray("con").getDouble(j);
						br.append("\r\n" + i + " " + j + " ==== " + "res:"
								+ contentArray.getJSONObject(i).getJSONArray("res").getString(j) + "con:"
								+ eachConfidence[i][j]);
					}
					decodeContent.add(contentList);
				}
			} catch (JSONException e) {
				// Removes partial lists from this call and keeps lists from earlier calls.
				decodeContent.subList(startSize, decodeContent.size()).clear();
				// A first element that is an object means a later entry was malformed, so the
				// error is rethrown instead of being read as the flat shape. An empty array also
				// reaches the flat path and yields an empty segment.
				if (contentArray.optJSONObject(0) != null) {
					throw e;
				}
				// The whole flat array becomes one segment of up to 5 candidates; for example, 7
				// strings give amount 1 and eachNum[0] equal to 5.
				List<String> contentList = new ArrayList<String>();
				int totalLen = contentArray.length();
				if (totalLen > 5) {
					totalLen = 5;
				}
				for (int i = 0; i < totalLen; i++) {
					contentList.add(contentArray.getString(i));
					br.append("\r\n" + i + " ==== " + contentArray.getString(i));
				}
				decodeContent.add(contentList);
				decodeAmount = 1;
				eachNum[0] = totalLen;
				// Zeroed so candidates without a confidence read 0 instead of a value from an
				// earlier parse.
				Arrays.fill(eachConfidence[0], 0);

				try {
					// If this array is absent, the error is printed and the confidences stay zero.
					JSONArray conArray = resultObject.getJSONArray("confidence");

					totalLen = conArray.length();
					if (totalLen > 5) {
						totalLen = 5;
					}
					for (int i = 0; i < totalLen; i++) {
						eachConfidence[0][i] = conArray.getDouble(i);
					}
				} catch (JSONException ee) {
					ee.printStackTrace();
				}
			}

			try {
				// Only status 2 reads the effect flag, and the url is read only when effect is
				// true.
				if (decodeStatus == 2) {
					decodeEffect = resultObject.getBoolean("effect");
					if (decodeEffect) {
						decodeUrl = resultObject.getString("url");
					}
				}
			} catch (JSONException e) {
				// "effect" and "url" are optional
			}
		}

		return this;
	}
}
