/*
 * Builds the JSON bodies and model objects for the collection feature, and parses the server's
 * collection list. The report, list-query and feedback builders stamp the logged-in user id taken
 * from the login manager. The copy helpers produce fresh items carrying a new status and the
 * current time, which the report builder then serializes. encyptBody encrypts a body with one of
 * two fixed keys. Every method catches its own exceptions and prints them, so callers get a
 * partial or empty result instead of a thrown error.
 */
package com.evrovan.translator.collect;

import android.os.Build;

import com.evrovan.translator.base.credit.WordHistory;
import com.evrovan.translator.info.CollectItem;
import com.evrovan.translator.info.DialogueItem;
import app.login2.LoginSogouManager;
import com.evrovan.translator.utils.AESCrypt;
import com.evrovan.translator.utils.MidUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectUtils {


    /**
     * The size argument is only the list's initial capacity, so the result always holds exactly
     * one element, e.g. getListCollect(1, item) gives [item]; this wraps a single item for
     * creatReportCollectionJson.
     */
    public static ArrayList<CollectItem> getListCollect(final int size, final CollectItem item){
        ArrayList<CollectItem> list = new ArrayList<>(size);
        list.add(item);
        return list;
    }
    /**
     * Produces {"collections":[...]} with one object per item, each tagged with the current user
     * id under "postport" and with the item's collections value under "collectionTime". An empty
     * list gives an empty array; a null list throws inside the try, so an empty object comes back.
     */
    public static JSONObject creatReportCollectionJson(final ArrayList<CollectItem> arrayList){
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try{
          for(int i =0; i < arrayList.size(); i++){
              JSONObject subJSONObject = new JSONObject();
              subJSONObject.put("postport", LoginSogouManager.getInstance().getUserId());
              subJSONObject.put("transFrom",arrayList.get(i).transFrom );
              subJSONObject.put("transTo", arrayList.get(i).transTo );
              subJSONObject.put("text", arrayList.get(i).text);
              subJSONObject.put("dic", arrayList.get(i).dic);
              subJSONObject.put("status", arrayList.get(i).status);
              subJSONObject.put("collectionTime", arrayList.get(i).collections);
              jsonArray.put(subJSONObject);
          }

            jsonObject.put("collections", jsonArray);
            jsonBody.put("jsonData",jsonObject);
        }catch(Exception e){
            e.printStackTrace();
        }

        return jsonObject;

    }


    /**
     * Expects the body to be a top-level JSON array; anything else makes the JSONArray constructor
     * throw, which is caught and yields an empty list. Missing keys fall back to org.json defaults
     * ("" for strings, 0 for numbers), and every parsed item is marked visible.
     */
    public static ArrayList<CollectItem> parseCollectionJson(final String body){

        ArrayList<CollectItem> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(body);

            for (int i = 0 ; i< jsonArray.length(); i++){
            CollectItem item = new CollectItem();

                // A non-object element comes back as null here, so the next line throws and
                // parsing stops, returning only the items read before it.
                JSONObject object = jsonArray.optJSONObject(i);

                item.postport = object.optString("postport");
                item.transFrom = object.optString("transFrom");
                item.transTo = object.optString("transTo");
                item.text = object.optString("text");
                item.dic = object.optString("dic");
                item.status = object.optInt("status");
                item.collectionTime = object.optLong("collectionTime");
                item.isShow = true;
                list.add(item);
            }


        }catch(Exception e){
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Returns the flat query object {"postport": userId, "cur": 1, "size": 200}, so one request
     * covers at most 200 entries; CollectFragment encrypts its string form with the second key.
     */
    public static JSONObject creatListCollectionJson() {
        JSONObject jsonObject = null;
        JSONObject jsonBody = new JSONObject();
        JSONArray subJSONArray = new JSONArray();
        try {
            jsonBody.put("postport", LoginSogouManager.getInstance().getUserId());
            jsonBody.put("cur", 1);
            jsonBody.put("size", 200);

            subJSONArray.put(jsonBody);
            try {
                jsonObject = new JSONObject();
                jsonObject.put("jsonData", jsonBody.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return jsonBody;
    }


    /**
     * Builds a translation request from the caller's language pair, text and request id, using the
     * current user id as "uuid" and a fixed client tag under "fr".
     */
    public static JSONObject creatTranslatorJson(final String from, final String to, final String text, final String requestid ){
        JSONObject object = new JSONObject();
        try{
            object.put("uuid",LoginSogouManager.getInstance().getUserId());
            object.put("from",from);
            object.put("to",to);
            object.put("text",text);
            object.put("fr","fanyiapp_android");
            object.put("requestId",requestid);
        }catch(Exception e){
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Copies the content fields of a dialogue item into a new one, replacing the time with the
     * current clock and the status with the argument, so the source item is left unchanged.
     */
    public static DialogueItem creatCollectItem(final int statue, final  DialogueItem item){
        DialogueItem collectItem = new DialogueItem();

        collectItem.text = item.text;
        collectItem.dic = item.dic;
        collectItem.transFrom = item.transFrom;
        collectItem.transTo = item.transTo;
        collectItem.collectionTime = System.currentTimeMillis();
        collectItem.status = statue;
        collectItem.postport = item.postport;
        return collectItem;
    }

    /**
     * Same copy as the DialogueItem overload, used by CollectFragment to report a status change
     * for a list entry.
     */
    public static CollectItem creatCollectItem(final int statue, final  CollectItem item){
        CollectItem collectItem = new CollectItem();

        collectItem.text = item.text;
        collectItem.dic = item.dic;
        collectItem.transFrom = item.transFrom;
        collectItem.transTo = item.transTo;
        collectItem.collectionTime = System.currentTimeMillis();
        collectItem.status = statue;
        collectItem.postport = item.postport;
        return collectItem;
    }


    /**
     * Maps a history entry's source to text and its translation to dic, and uses the current user
     * id instead of an id from the entry.
     */
    public static CollectItem creatCollectItem(final int statue, final  WordHistory item){
        CollectItem collectItem = new CollectItem();

        collectItem.text = item.getSource();
        collectItem.dic = item.getText();
        collectItem.transFrom = item.getFrom();
        collectItem.transTo = item.getTo();
        collectItem.collectionTime = System.currentTimeMillis();
        collectItem.status = statue;
        collectItem.postport = LoginSogouManager.getInstance().getUserId();
        return collectItem;
    }

    // flag 1 uses the report key, flag 2 the list query key; any other flag yields null
    public static String encyptBody(final String string, final int flag){
        try{
            switch (flag){
                case 1:
                return       AESCrypt.encrypt(string, "NzIzODdmMTQxOGRjMGFlYg==");
                case 2:
                return         AESCrypt.encrypt(string, "Nzg2OWExYmQzZDkxOGJkZQ==");
            }
        }catch(Exception e){
            // A failed encryption returns an empty string, while an unknown flag falls through the
            // switch to null, so the two outcomes differ.
            e.printStackTrace();
            return "";
        }
        return null;
    }


    /**
     * Returns a flat object with the device model, OS release and device id from MidUtils; the
     * user id goes under both "uid" and "passport" and the phone argument under both "phone" and
     * "email".
     */
    public static JSONObject creatFeedbackJson(final String feedback, final String phone){

        String phoneModel = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        JSONObject jsonObject = null;
        JSONObject jsonBody = new JSONObject();
        JSONArray subJSONArray = new JSONArray();
        try {
            jsonBody.put("cur", 1);
            jsonBody.put("size", 200);
            jsonBody.put("appVersion", "1.0");
            jsonBody.put("content", feedback);
            jsonBody.put("phoneVersion",phoneModel);
            jsonBody.put("imie", MidUtils.getMid());
            jsonBody.put("uid", LoginSogouManager.getInstance().getUserId());
            jsonBody.put("osVersion", osVersion);
            jsonBody.put("passport", LoginSogouManager.getInstance().getUserId() );
            jsonBody.put("phone", phone);
            jsonBody.put("email", phone);


            subJSONArray.put(jsonBody);
            try {
                jsonObject = new JSONObject();
                jsonObject.put("jsonData", jsonBody.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return jsonBody;



    }
}
