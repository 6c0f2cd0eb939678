/*
 * Checks the advice text, finds the signed-in user in memory or in the cache, and sends title,
 * text and user id through ParkApi. The server's reply message is shown, and the screen closes
 * only on success.
 */
package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorvadex.apisdk.model.Response;
import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.presenter.UserProfilesPresenter;

import unnamed.ApiCallback;
import unnamed.CacheStore;
import unnamed.ParkApi;

/**
 * Sends a title and a text as advice, with the id of the signed-in user if there is one.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final EditText titleField = (EditText) findViewById(R.id.id_title);
        final EditText contentField = (EditText) findViewById(R.id.id_content);
        findViewById(R.id.id_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentField.getText().toString();
                // Only the text is required; an empty title is sent as an empty string.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(FeedBackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // the user in memory, else the cached one
                UserProfilesPresenter.TempUser user = UserProfilesPresenter.tempUser;
                if (user == null) {
                    user = CacheStore.get("user");
                }
                // With no user in memory or in the cache, the advice is sent without an id.
                ParkApi.getInstance().submitAdvice(user == null ? null : user.id,
                        titleField.getText().toString(), content, new ApiCallback<Response>() {
                    @Override
                    public void onResponse(Response response) {
                        // The server's message is shown on both success and refusal; after a
                        // refusal the screen stays open with the entered text kept for another
                        // try.
                        Toast.makeText(FeedBackActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                        if (response.result) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String jsonData) {
                        // A failure reply and a Volley error end the same way: the generic toast,
                        // with the screen left open.
                        onErrorResponse(null);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(FeedBackActivity.this, "提交失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
