/*
 * Sets the chat layout and reads the serialized ReviewDatabaseModel sent under the "chatArray"
 * intent extra into a local variable.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ReviewDatabaseModel;

public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        ReviewDatabaseModel reviewDatabaseModel = (ReviewDatabaseModel) getIntent().getSerializableExtra("chatArray");
    }
}
