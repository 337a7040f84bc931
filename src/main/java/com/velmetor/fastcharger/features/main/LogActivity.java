/*
 * Shows the contents of every log file that FileLog lists, each framed by separator lines and
 * headed by its file name, or "No logs" when the list is null or empty. A long press on the text
 * throws an uncaught RuntimeException whose message holds the country and language, a literal
 * false and the install source.
 */
package com.velmetor.fastcharger.features.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

import app.device.util.FileLog;
import app.device.util.PackageUtils;

import java.io.File;
import java.util.Locale;

public class LogActivity extends Activity {

    public static boolean logEnabled;
    TextView logContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_layout);
        logContent = (TextView) findViewById(R.id.log_content);

        File[] logFiles = FileLog.listLogFiles();
        if (logFiles != null && logFiles.length > 0){
            StringBuilder content = new StringBuilder();
            // Files appear in the order listFileLogs returns them, and each one is read back by
            // its name only.
            for (File file : logFiles){
                content.append("========\n");
                content.append(file.getName() + "\n");
                content.append(FileLog.readLogFile(file.getName()));
                content.append("========\n\n\n");
            }

            logContent.setText(content.toString());
        }else{
            logContent.setText("No logs");
        }

        logContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This listener never returns normally, so the exception propagates out of the
                // long-press handling on the UI thread.
                throw new RuntimeException("test crash by user " +
                        Locale.getDefault().getCountry() + "_"+ Locale.getDefault().getLanguage() +
                        "," +
                        false + "," +
                        PackageUtils.getInstallSource());
            }
        });
    }
}
