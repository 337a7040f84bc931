/*
 * Shows a fixed content layout under the shared title bar from CommonTitleActivity, with the title
 * taken from a string resource. The title listener finishes the screen when back is tapped and
 * ignores menu item clicks.
 */
package com.velmetor.fastcharger.features.main;

import android.os.Bundle;

import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

public class TecPrincipleActivity extends CommonTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tec_principle);

        setTitleWithClickListener(getString(R.string.main_setting_title_tec_principle), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem menuItem) {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
    }
}
