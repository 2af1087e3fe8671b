package app.wordbook.sync2;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.DecryptConverter;

/**
 * Parses the reply of the user's own word-book list, whose data decrypts to {"books":[...]}. A
 * non-zero code in the envelope gives null (the caller then falls back to the local books).
 */
public final class SelfWordBookConverter extends DecryptConverter<SelfWordBookResponseBean> {
    @Override
    public SelfWordBookResponseBean parseDataJsonObject(String jsonObjectString) throws Exception {
        SelfWordBookResponseBean result = new SelfWordBookResponseBean();
        result.setCode(0);
        JSONArray books = new JSONObject(jsonObjectString).optJSONArray("books");
        Gson gson = new Gson();
        for (int i = 0; books != null && i < books.length(); i++) {
            result.getBookList().add(gson.fromJson(books.getJSONObject(i).toString(), SelfDataBean.class));
        }
        return result;
    }
}
