/*
 * Lists push messages through MessageAdapter. Tapping one logs an event with code "1" and the
 * message's id through EventLogger, then reloads the adapter.
 */
package com.lorvadex.parking.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;

import unnamed.EventLogger;
import unnamed.MessageAdapter;
import unnamed.PushMessage;

public class PushMsgActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_msg);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
    
        ListView listView = (ListView) findViewById(R.id.listView);
        final MessageAdapter adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
    
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The message is read before reload, while position still refers to the list as it
                // was shown when tapped.
                PushMessage msg = adapter.getMessage(position);
                EventLogger.getInstance(PushMsgActivity.this).log("1", msg.getId().toString());
                adapter.reload();
            }
        });
    }
}
