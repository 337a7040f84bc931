package com.velmetor.fastcharger.features.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaroza.baselib.component.AppVersionUtils;
import com.velmetor.fastcharger.commons.CommonTitleActivity;
import com.pelvivel.base.ui.view.CommonTitleLayout;
import com.pelvivel.fastcharger.pro.R;

import app.device.core.AppContext;
import app.device.util.AppLauncher;
import app.device.util.DebugLog;
import app.device.util.DialogUtil;
import app.device.util.ToastUtils;

import app.update.check.UpdateChecker;
import app.update.check.UpdateInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class AboutActivity extends CommonTitleActivity {
    private TextView versionInfo;
    private String versionName = "";
    private TextView copyright;
    private Button checkUpdateButton;
    // The update checker holds its listener only weakly, so the screen keeps it.
    private final UpdateInfoListener updateInfoListener = new UpdateInfoListener();

    private void initContent() {
        setContentView(R.layout.about_activity);
        setTitleWithClickListener(getString(R.string.setting_about), new CommonTitleLayout.OnTitleClickListener() {
            @Override
            public void onMenuClick(CommonTitleLayout.MenuItem btnType) {
            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
        // If the package lookup throws NameNotFoundException, versionName keeps its empty default
        // and the version text shows blank.
        PackageManager manager = this.getApplicationContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            versionName = info.versionName.trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // initViews must run after the version lookup because it copies versionName into the text
        // view.
        initViews();
    }

    public void initViews() {
        versionInfo = (TextView) findViewById(R.id.versioninfo);
        versionInfo.setText(versionName);
        // Returning true marks the long press as consumed, so nothing else happens on a long
        // press.
        versionInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        copyright = (TextView) findViewById(R.id.copyright);
        copyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick_CopyRight(v);
            }
        });

        checkUpdateButton = (Button) findViewById(R.id.check_update);
    }

    private int copyrightClickCount = 0;

    public void onClick_CopyRight(View view) {
        copyrightClickCount++;

        // The test is strictly greater than ten, so the eleventh tap opens LogActivity. The count
        // then restarts, so another eleven taps are needed to open it again.
        if (copyrightClickCount > 10) {
            startActivity(new Intent(this,
                    LogActivity.class));
            copyrightClickCount = 0;
        }
    }

    public void onClick_Update(View view){
        // checkForUpdate declares IOException and is run off the UI thread here. A failure is only
        // printed, with no message to the user.
        new Thread("Check_Update_By_Manual") {
            @Override
            public void run() {
                try {
                    // Each call wraps the same field in a new weak reference, and the field is
                    // what keeps the listener reachable.
                    new UpdateChecker().checkForUpdate(new WeakReference<UpdateChecker.UpdateCallback>(
                            updateInfoListener
                    ));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    /**
     * The dialog is posted with runOnUiThread, so it is built on the UI thread whichever thread
     * delivers the result.
     */
    public class UpdateInfoListener implements UpdateChecker.UpdateCallback {
        @Override
        public void onGetUpdateInfo(final UpdateInfo info) {
            Log.d("UpdateCheck", "onGetUpdateInfo");
            // A null result ends quietly, with no toast and no dialog.
            if (info == null) {
                return;
            }
            // An equal or higher installed version code means there is no update. For example,
            // installed 42 against offered 42 shows the "No new version found." toast and stops.
            if (AppVersionUtils.getVersionCode(AppContext.get()) >= info.getVersionCode()) {
                DebugLog.info("UpdateCheck", "No need update");
                ToastUtils.showToast("No new version found.");
                return;
            }
            Log.d("UpdateCheck", "Found new version : " + info.getVersionCode());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked when the dialog is built, as the screen may have closed meanwhile.
                    if (isFinishing()) return;
                    // The dialog cannot be cancelled, so the user must choose Update, which opens
                    // info's URL, or Cancel, which does nothing more.
                    DialogUtil.createDialog(new DialogUtil.DialogInfo() {
                        @Override
                        public String getPositiveText() {
                            return getString(R.string.common_update);
                        }

                        @Override
                        public String getNegativeText() {
                            return getString(R.string.common_cancel);
                        }

                        @Override
                        public void onNegativeClick() {
                        }

                        @Override
                        public boolean isCancelable() {
                            return false;
                        }

                        @Override
                        public void onPositiveClick() {
                            AppLauncher.openUrl(AboutActivity.this, info.getUrl(), "check_update");
                        }

                        @Override
                        public Context getContext() {
                            return AboutActivity.this;
                        }

                        @Override
                        public Drawable getIcon() {
                            return getResources().getDrawable(R.drawable.app_icon);
                        }

                        @Override
                        public String getMessage() {
                            return info.getMessage();
                        }

                        @Override
                        public String getTitle() {
                            // The title is the localized heading with the offered version name on
                            // a second line.
                            return getString(R.string.update_tips_title) + "\n" + info.getVersionName();
                        }
                    });
                }
            });

        }
    }


}
