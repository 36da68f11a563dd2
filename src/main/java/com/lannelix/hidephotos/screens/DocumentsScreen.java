/*
 * Screen with an import floating button, bound through ButterKnife, whose click is dispatched to
 * launchActivity. For request code 7777 it shows a toast with the result's "data" string extra,
 * but only when the result is RESULT_OK and the returned Intent is non-null.
 */
package com.lannelix.hidephotos.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannelix.hidephotos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DocumentsScreen extends BaseActivity {


    @BindView(R.id.fabImport)
    FloatingActionButton fabImport;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents_screen);
        ButterKnife.bind(this);

    }

    /**
     * ButterKnife wires this method to fabImport at bind time; the switch still checks the id.
     */
    @OnClick(R.id.fabImport)
    public void OnClick(View view) {

        switch (view.getId()) {

            case R.id.fabImport:
                launchActivity();
                break;
        }



    }


    private void launchActivity() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are only passed to the superclass.
        if (requestCode == 7777) {


            // Cancelled results and null data are ignored without a message.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // If the "data" extra is absent, the toast reads "result: null".
                    Toast.makeText(getApplicationContext(), "result: "+data.getStringExtra("data"), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
