package com.lorvadex.parking.ui.adapter;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.ADImage;
import com.lorvadex.apisdk.model.Response;

import java.util.List;

import unnamed.AdLoadCallback;
import unnamed.ApiCallback;
import unnamed.CacheStore;

/**
 * Result of a room ad request. Non-empty lists are shown and cached under the room key, and errors
 * fall back to that cache.
 */
public class ADPagerAdapter$1 implements ApiCallback {
  final ADPagerAdapter adapter;
  final String cacheKey;
  final AdLoadCallback callback;

  ADPagerAdapter$1(ADPagerAdapter adapter, String cacheKey, AdLoadCallback callback) {
    this.adapter = adapter;
    this.cacheKey = cacheKey;
    this.callback = callback;
  }

  @Override
  public void onResponse(Object response) {
    handleResponse((Response) response);
  }

  /**
   * onFailure does nothing, so neither the cache nor the callback is used for this outcome.
   */
  @Override
  public void onFailure(String msg) {
  }

  // On network failure, fall back to the cached ads
  @Override
  public void onErrorResponse(VolleyError error) {
    List<ADImage> cacheList = (List<ADImage>) CacheStore.get(cacheKey);
    if (cacheList != null) {
      adapter.setAds(cacheList, callback);
    }
  }

  public void handleResponse(Response<List<ADImage>> response) {
    // Null or empty results leave the shown ads and the cache untouched, and the callback is not
    // notified.
    if (response != null && response.t != null && response.t.size() > 0) {
      adapter.setAds(response.t, callback);
      CacheStore.put(cacheKey, response.t);
    }
  }

}
