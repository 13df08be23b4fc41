// Stands in for the POI search of AMap's search SDK (com.amap.api:search 9.7.1, served and on the
// class path). The served SDK only asks AMap's own servers (restsdk.amap.com, with an API key):
// here they cannot be reached, and searchPOIAsyn answers error 1804 (unknown host). This class
// shadows the SDK's PoiSearch with the members the app calls and asks the stand-in server instead:
// GET /v3/place/text (keywords, city, page, offset) through the app's OkHttpUtils, so it follows the
// app's server setting. The rest of the SDK (PoiItem, LatLonPoint, PoiResult) is used as served.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.evbelor.coach.http.HttpCallback;
import com.evbelor.coach.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoiSearch {
    private final Context context;
    private Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        /** rCode 1000: success. */
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 20;

        public Query(String query, String category, String city) {
            this.queryString = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() { return queryString; }
        public String getCategory() { return category; }
        public String getCity() { return city; }
        public int getPageNum() { return pageNum; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
        public int getPageSize() { return pageSize; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    }

    public PoiSearch(Context context, Query query) throws AMapException {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, as the SDK does. */
    public void searchPOIAsyn() {
        // The query's category is not sent here; the AMap SDK uses it to filter the POI types.
        Map<String, String> params = new HashMap<>();
        params.put("keywords", query.getQueryString());
        params.put("city", query.getCity());
        params.put("page", String.valueOf(query.getPageNum()));
        params.put("offset", String.valueOf(query.getPageSize()));
        OkHttpUtils.getInstance(context).get("", "/v3/place/text", params, new HttpCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (Object o : JSON.parseArray(result)) {
                    JSONObject p = (JSONObject) o;
                    PoiItem item = new PoiItem(p.getString("id"), new LatLonPoint(p.getDoubleValue("latitude"),
                            p.getDoubleValue("longitude")), p.getString("name"), p.getString("address"));
                    item.setCityName(p.getString("cityname"));
                    item.setAdName(p.getString("adname"));
                    pois.add(item);
                }
                listener.onPoiSearched(PoiResult.createPagedResult(query, null, new ArrayList<>(),
                        new ArrayList<>(), query.getPageSize(), pois.size(), pois), 1000);
            }

            @Override
            public void onError(int code, String msg) {
                // Every failure reports 1804 here, whatever its cause; the AMap SDK reports a code
                // for each kind of error.
                listener.onPoiSearched(null, 1804);
            }
        });
    }
}
