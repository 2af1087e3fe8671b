/*
 * Shows the logged-in user's collected translations in a list and keeps it in sync with the
 * server. Each onResume, and each upDateUI call after the first resume, fetches the list through
 * loadData, which sends an encrypted, URL-encoded query and fills the shared adapter from the
 * parsed response. Toggling an entry's star reports the new status through loadFavorOrUnFavor, and
 * tapping an entry opens the translator screen. The lifecycle order matters: onCreateView sets
 * layoutView, onActivityCreated looks up views and builds the adapter from it, and onResume then
 * relies on those fields.
 */
package com.evrovan.translator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.evrovan.translator.R;
import com.evrovan.translator.activity.TextTranslatorActivity;
import com.evrovan.translator.adapter.CollectAdapter;
import com.evrovan.translator.api.ApiConsts;
import com.evrovan.translator.base.credit.WordHistoryTable;
import com.evrovan.translator.base.view.dlg.CustomTrLoadingDialog;
import com.evrovan.translator.collect.CollectUtils;
import com.evrovan.translator.info.CollectItem;
import app.login2.LoginSogouManager;
import com.evrovan.translator.login.SogouLoginEntryActivity;
import com.evrovan.translator.utils.AESCrypt;
import com.evrovan.translator.utils.Logger;
import com.taltevel.common.network.http.request.HttpCall;
import com.taltevel.common.network.http.request.HttpCallback;
import com.taltevel.common.network.http.request.HttpRequests;
import com.taltevel.common.network.http.request.HttpResponse;
import com.taltevel.common.util.CollectionUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class CollectFragment extends Fragment {
    private View layoutView;
    private HttpCall mHttpCall;
    private LRecyclerView mRecyclerView;
    private CollectAdapter mDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout loginLL, emptyLL;
    private CustomTrLoadingDialog dia;
    private TextView numTV;
    /**
     * Counts onResume calls; zero means the first load has not started, which makes loadData show
     * the loading dialog and makes upDateUI do nothing before the views are ready.
     */
    public int isCreated = 0;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the list from layoutView, so it needs onCreateView to have run; the adapter starts
     * empty and is filled later by loadData.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final List<CollectItem> list = new ArrayList<CollectItem>();

        mRecyclerView = (LRecyclerView) layoutView.findViewById(R.id.lr_collect_item);
        mDataAdapter = new CollectAdapter(getActivity());
        dia =  new CustomTrLoadingDialog(getActivity());
        mDataAdapter.setDataList(list);
        numTV = (TextView) layoutView.findViewById(R.id.str_transhlate_num);
        loginLL = (LinearLayout) layoutView.findViewById(R.id.collect_login);
        emptyLL = (LinearLayout) layoutView.findViewById(R.id.collect_empty);
        loginLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();

            }
        });


        if (CollectionUtils.isNotEmpty(list)) {
            numTV.setText("(" + list.size() + ")");
        }
        mDataAdapter.setOnConllectClick(new CollectAdapter.OnConllectClick() {
            @Override
            public void onUnCollect(final int position) {
                // Status 0 is reported to the server, and the local history table is updated for
                // the same text so its collect flag matches.
                loadFavorOrUnFavor(position, 0 , null , null);
                WordHistoryTable.updateCollectStatus(mDataAdapter.getDataList().get(position).text,0);
            }

            @Override
            public void onCollect(int position) {
                // Only the server is told about the new status 1; the local history table is left
                // as is.
                loadFavorOrUnFavor(position, 1 , null , null);
            }

            @Override
            public void onItem(int position) {
                // Reopens the entry with source 5, choosing type 1 when the entry's target
                // language is "en" and 2 for any other target.
                gotoTranslator(5,mDataAdapter.getDataList().get(position).text,mDataAdapter.getDataList()
                                .get(position).dic,
                        "en".equals(mDataAdapter.getDataList().get
                                (position).transTo) ? 1 : 2);
            }
        });
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_f1f1f1).build();
        mRecyclerView.addItemDecoration(divider);

        // With pull-to-refresh off, the list reloads only through onResume or upDateUI.
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void gotoLogin() {
        SogouLoginEntryActivity.gotoSogouLoginEntryFromBottom(getActivity(), 1);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Stored in a field because onActivityCreated looks up every view from it.
        layoutView = inflater.inflate(R.layout.fragment_collect, null, false);
        return layoutView;
    }

    @Override
    public void onStart() {
        super.onStart();



    }

    @Override
    public void onResume() {
        // Incremented before loadData, so the loading dialog appears on the first resume only.
        isCreated ++;
        loadData(null,null);
        if(LoginSogouManager.getInstance().isLogin()){
            loginLL.setVisibility(View.GONE);
        }else{
            loginLL.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Logged in, the list is refetched; logged out, the list, count and empty view are cleared and
     * the login prompt shown. Calls before the first resume are ignored because the adapter and
     * views may not exist yet.
     */
    public void upDateUI(){
        if(isCreated!=0){
            Logger.i("devlog","upDateUI resume");

        if(LoginSogouManager.getInstance().isLogin()){
            loginLL.setVisibility(View.GONE);
            loadData(null,null);
        }else{
            mDataAdapter.clear();
            numTV.setText("");
            emptyLL.setVisibility(View.GONE);
            loginLL.setVisibility(View.VISIBLE);
        }
        }
    }

    private void loadData(String url, RequestBody body) {
        if(isCreated==0){
            showLoading();
        }

        try {
        // The list query is encrypted with the same key encyptBody uses for flag 2 and
        // URL-encoded, then encoded a second time when appended to the body below.
        String jsObjectString = URLEncoder.encode(AESCrypt.getInstance().encrypt(CollectUtils.creatListCollectionJson().toString(), "Nzg2OWExYmQzZDkxOGJkZQ=="),"utf-8");
            String jsObject = jsObjectString;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        url = "http://translate.example/reventondc/listCollection.jws";
        // The body is the literal "jsonData=" followed by the encoded ciphertext.
        body = RequestBody.create(ApiConsts.MEDIA_TYPE_JSON,EntityUtils.toString(new StringEntity("jsonData="))+ URLEncoder.encode(jsObject,"utf-8"));

        mHttpCall = HttpRequests.newBuilder(url).context(getActivity()).headers(headers).body(body).build().enqueue(new HttpCallback<String>() {
            @Override
            public void onResponse(HttpResponse<String> response) {

                try {
                    dismissDia();
                    // A non-empty result replaces the adapter data and shows its size, e.g. three
                    // entries show "(3)". An empty or unparsable result shows the empty view only
                    // while logged in; otherwise the view is left for upDateUI to reset.
                    ArrayList<CollectItem> list = CollectUtils.parseCollectionJson(response.body());
                    if(CollectionUtils.isNotEmpty(list)){
                        emptyLL.setVisibility(View.GONE);
                        numTV.setText("(" + list.size() + ")");
                        mDataAdapter.setDataList(list);
                    }else {
                        if(LoginSogouManager.getInstance().isLogin()){
                            emptyLL.setVisibility(View.VISIBLE);
                            mDataAdapter.clear();
                            numTV.setText("");
                        }
                    }

                    Logger.i("devlog","collect response ");
                }catch (Exception e){
                    e.printStackTrace();

                }
            }


        });
        }catch(Exception e){
            e.printStackTrace();
        }


    }


    private void loadFavorOrUnFavor(final int position, final int statue, String url, RequestBody body){
        // Copies the tapped entry with the new status and the current time, then wraps it in a
        // one-item list for the report JSON, which is encrypted with the report key.
        ArrayList<CollectItem> arrayList = CollectUtils.getListCollect(1, CollectUtils.creatCollectItem(statue, mDataAdapter.getDataList().get(position)));


        String strJson = CollectUtils.creatReportCollectionJson(arrayList).toString();

        try{
           String jsObjectString =  AESCrypt.getInstance().encrypt(strJson, "NzIzODdmMTQxOGRjMGFlYg==");
           String jsObject = URLEncoder.encode(jsObjectString,"utf-8");

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            url = "http://translate.example/reventondc/reportCollection.jws";
            body = RequestBody.create(ApiConsts.MEDIA_TYPE_JSON,EntityUtils.toString(new StringEntity("jsonData="))+ URLEncoder.encode(jsObject,"utf-8"));

            // The response is ignored, so the adapter is not changed here; the list reflects the
            // server only after the next loadData.
            mHttpCall = HttpRequests.newBuilder(url).context(getActivity()).headers(headers).body(body).build().enqueue(new HttpCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String> response) {

                }
                });
        }catch(Exception e){
            e.printStackTrace();
        }



    }


    /**
     * All values travel inside one Bundle stored under the "from" extra, next to the integer
     * "from" kept inside that bundle.
     */
    private void gotoTranslator(final int from, final String translatorText, final String dicText, final int type){
        Intent intent = new Intent(getActivity(), TextTranslatorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("translator_text", translatorText);
        bundle.putString("dic_text", dicText);
        bundle.putInt("set_type", type );
        bundle.putInt("from", from);
        intent.putExtra("from", bundle);
        startActivity(intent);

    }

    private void showLoading() {

        dia.show();
    }

    private void dismissDia(){
        dia.dismiss();
    }
}
