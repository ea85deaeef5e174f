/*
 * Lets the user pick an address from a saved history or by keyword search within the current city.
 * Typing runs a Baidu POI city search, whose results replace the history list on screen, and
 * clearing the input brings the history back. Tapping a search result writes it to the front of
 * the persisted history. Both kinds of tap then hand the chosen LocationBean back through static
 * fields in Contacts and finish the activity.
 */
package com.rallevel.cjsbk.moduls.socialmap;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.bean.LatLingBean;
import com.rallevel.cjsbk.bean.LocationBean;
import com.rallevel.cjsbk.constants.Contacts;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.alrozo.welibrary.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressActivity extends BaseActivity {
    private ImageView backIV;
    private TextView titleTV;
    private TextView recodeTitleTV;
    private ListView recodeLV;
    private ListView dataLV;
    private EditText addressET;
    private List<LocationBean> mList = new ArrayList<>();
    /**
     * History entries, loaded once in initRecodeList. Picks do not change this list, because
     * setRecodeList only writes storage.
     */
    private List<LocationBean> rList = new ArrayList<>();
    /**
     * Current search results, rebuilt in place for each non-empty result. Clicks on dataLV index
     * into this list.
     */
    private List<LocationBean> tList = new ArrayList<>();

    private AddressLocationAdapter recodeAdapter = null;
    private AddressLocationAdapter tempAdapter = null;
    private PoiSearch mSearch = null;
    private String city="";
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            // A null or empty result does nothing, so the previous results stay on screen.
            if (result != null && result.getAllPoi() != null && result.getAllPoi().size() != 0) {
                tList.clear();
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    PoiInfo info = result.getAllPoi().get(i);
                    LocationBean bean = new LocationBean();
                    bean.setName(info.name);
                    bean.setDetailedAddress(info.address);
                    bean.setCity(info.city);
                    // POIs without coordinates are dropped, so tList can be shorter than the
                    // result, or even empty.
                    if (info.location != null) {
                        LatLingBean latBean = new LatLingBean();
                        latBean.setLatitude(info.location.latitude);
                        latBean.setLongitude(info.location.longitude);
                        bean.setLatlng(latBean);
                        tList.add(bean);
                    }
                }//for循环结束

                // The history view is hidden in favour of results even when no POI had
                // coordinates.
                recodeTitleTV.setVisibility(View.GONE);
                recodeLV.setVisibility(View.GONE);
                dataLV.setVisibility(View.VISIBLE);
                // A new adapter is built for each non-empty result.
                if (tList.size() > 0) {
                    tempAdapter = new AddressLocationAdapter(ChangeAddressActivity.this, tList);
                    dataLV.setAdapter(tempAdapter);
                } else if (tempAdapter != null) {
                    // tList, emptied above, is still the list behind dataLV.
                    tempAdapter.notifyDataSetChanged();
                }

            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {}

        public void onGetPoiIndoorResult(PoiIndoorResult result) {}
    };
    private TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Empty or whitespace-only input shows the history again without searching. Any other text
        // starts a new city search on each edit, and results arrive asynchronously in poiListener.
        public void afterTextChanged(Editable s) {
            String info=s.toString().trim();
            if(TextUtils.isEmpty(info)){
                recodeTitleTV.setVisibility(View.VISIBLE);
                recodeLV.setVisibility(View.VISIBLE);
                dataLV.setVisibility(View.GONE);
            }else{
                mSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(info));
            }
        }
    };
    /**
     * Left empty, so this screen shows no progress dialog.
     */
    @Override
    public void showProgressDialog(String msg, boolean cancelable) {

    }


    @Override
    protected void initWeViews() {
        backIV = findViewById(R.id.ivNavigationBack);
        titleTV = findViewById(R.id.tvNavigationTitle);
        recodeTitleTV = findViewById(R.id.tv_address_recode_title);
        recodeLV = findViewById(R.id.listview_address_history_recode);
        dataLV = findViewById(R.id.listview_address_recode);
        addressET = findViewById(R.id.et_address_input);
        titleTV.setText("切换地址");
        // mSearch and its listener are set up before the text watcher is attached, because
        // afterTextChanged calls mSearch.
        mSearch = PoiSearch.newInstance();
        mSearch.setOnGetPoiSearchResultListener(poiListener);
        backIV.setOnClickListener(this);
        initRecodeList();
        // Falls back to a fixed default city when the application holds none.
        if(TextUtils.isEmpty(WeApplication.getInstance().getCity())){
            city="北京";
        }else{
            city=WeApplication.getInstance().getCity();
        }
        addressET.addTextChangedListener(textWatcher);
        dataLV.setOnItemClickListener(tItemListener);
        recodeLV.setOnItemClickListener(rItemListener);//历史搜索记录
    }

    @Override
    protected void initIntentDatas() {

    }
    private void initRecodeList(){
        // History is stored as one JSON array string, and each element is parsed into a
        // LocationBean. A string that is not a JSON array is caught and leaves the history empty.
        String info=UserManager.getAddressSearchRecode();
        if(!TextUtils.isEmpty(info)) {
            try {
                JSONArray jsonArray=new JSONArray(info);
                if(jsonArray.length()>=1){
                    for(int i=0;i<jsonArray.length();i++){
                        LocationBean b=  GsonUtil.fromJson(jsonArray.optJSONObject(i).toString(), LocationBean.class);
                        rList.add(b);
                    }
                   // The adapter is created only when at least one entry was loaded. Otherwise
                   // recodeLV keeps no adapter.
                   if(rList.size()>0){
                       recodeAdapter=new AddressLocationAdapter(this,rList);
                       recodeLV.setAdapter(recodeAdapter);
                   }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Rebuilds the stored history with the picked entry first, followed by up to nine older rList
     * entries, skipping any with the same name. Each skipped match raises the limit by one, so it
     * does not use up a slot. Example: with twelve stored entries and a pick matching entry 3, the
     * loop runs i=0..9 and keeps entries 0-2 and 4-9. That is nine old entries, ten in total. A
     * null pick writes nothing.
     */
    private void setRecodeList(LocationBean b){
        if(b!=null){
            try {
                Gson gson = new Gson();
                JSONArray jsonArray=new JSONArray();
                JSONObject jsonObject = new JSONObject(gson.toJson(b));
                jsonArray.put(jsonObject);
                int count=9;
                for(int i=0;i<count&&i<rList.size();i++){
                    LocationBean b1=rList.get(i);
                    // Duplicates are matched by name only, not by address or coordinates.
                    if(b1.getName().equals(b.getName())){
                        count++;
                        continue ;
                    }
                    JSONObject jsonObject1 = new JSONObject(gson.toJson(b1));
                    jsonArray.put(jsonObject1);
                }
                UserManager.saveAddressSearchRecode(jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_address_change;
    }

    @Override
    protected int getStatusBarColorResource() {
        return 0;
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivNavigationBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearch.destroy();
    }
    AdapterView.OnItemClickListener tItemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps straight into tList, because tempAdapter displays that same list.
            LocationBean bean=tList.get(position);
            setRecodeList(bean);
            // The choice is handed back through static fields in Contacts rather than an activity
            // result.
            Contacts.ADDRESS_SEARCH_FLAG="1";
            Contacts.locationBean=bean;
            finish();
        }
    };
    AdapterView.OnItemClickListener rItemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // History picks are not written back to storage, so the saved order stays unchanged.
            LocationBean bean=rList.get(position);
            Contacts.ADDRESS_SEARCH_FLAG="1";
            Contacts.locationBean=bean;
            finish();
        }
    };
}
