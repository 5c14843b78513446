/*
 * Shows the activity_empty layout with one bound text view, reachable by the router key empty; it
 * starts no requests and sets no text itself.
 */
package com.brirozo.yqczb.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brirozo.yqczb.R;
import com.rallaria.router.Router;
import com.rallaria.router.RouterActivity;

@RouterActivity("empty")
public class EmptyActivity extends AppCompatActivity {


    @BindView(R.id.text)
    TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        ButterKnife.bind(this);
        Router.inject(this);
    }
}
