package com.lorvadex.parking.ui.adapter;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.ADImage;
import com.lorvadex.apisdk.model.Response;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.CacheStore;

/**
 * Result of an index ad request. The list is cached under the fixed key "index", whatever the
 * city.
 */
class ADPagerAdapter$2 implements ApiCallback {
  final ADPagerAdapter adapter;

  ADPagerAdapter$2(ADPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onFailure(String message) {
  }

  @Override
  public void onResponse(Object response) {
    handleResponse((Response) response);
  }

  // On network failure, fall back to the cached ads
  @Override
  public void onErrorResponse(VolleyError error) {
    List<ADImage> cacheList = (List<ADImage>) CacheStore.get("index");
    if (cacheList != null) {
      adapter.setAds(cacheList, null);
    }
  }

  public void handleResponse(Response<List<ADImage>> response) {
    // Only non-empty lists replace the shown ads and the cache. Null or empty responses change
    // nothing.
    if (response != null && response.t != null && response.t.size() > 0) {
      adapter.setAds(response.t, null);
      CacheStore.put("index", response.t);
    }
  }
}
