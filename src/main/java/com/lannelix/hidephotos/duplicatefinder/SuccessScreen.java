/*
 * Shows how much space a deletion freed, from the "fileSizeDeleted" extra followed by " Cleared",
 * and offers a rate-us prompt until the user rates once.
 */
package com.lannelix.hidephotos.duplicatefinder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.screens.BaseActivity;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.StackManager;

public class SuccessScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_screen);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the cleared text keeps its layout default.
        if(bundle!=null) {
            String fileSizeDeleted = bundle.getString("fileSizeDeleted");
            ((TextView)findViewById(R.id.clearedTv)).setText(fileSizeDeleted+" Cleared");
        }
        // The prompt is hidden once AppPreferences records that it should no longer appear.
        if(!AppPreferences.isShowRateUsLayout(this)){
            findViewById(R.id.rateusLayout).setVisibility(View.GONE);
        }
    }
    public void rateThisApp(View vv){
        StackManager.rateUs(this);
        // Recorded after the rating page opens, so later visits hide the rate-us layout.
        AppPreferences.saveNeverShowRateUsLayout(SuccessScreen.this);
    }
    public void finish(View vv){
        finish();
    }
}
