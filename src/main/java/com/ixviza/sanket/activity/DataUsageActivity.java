/*
 * Inflates the data usage layout and looks up its text view by id; nothing is written to that view
 * here.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

import com.ixviza.sanket.R;

public class DataUsageActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_usage);
        TextView text=findViewById(R.id.text);
    }
}
