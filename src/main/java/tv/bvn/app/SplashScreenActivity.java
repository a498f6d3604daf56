/*
 * Shows a loading indicator, records the device's time zone ID and current UTC offset into the
 * shared ClientInformation holder, then launches MainActivity and closes itself. The work runs
 * synchronously inside onCreate, so the indicator is shown and hidden within the same call. A
 * dialog builder offers to retry the same step or to finish.
 */
package tv.bvn.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.TimeZone;

import tv.bvn.app.models.ClientInfo;

public class SplashScreenActivity extends AppCompatActivity {

    private ProgressBar mLoadingIndicator;

    /**
     * Get Client Info before starting the main screen.
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mLoadingIndicator = findViewById(R.id.loading_indicator);
        mLoadingIndicator.setVisibility(View.VISIBLE);

        ClientInformation.getInstance();
        setmClientInfo();

    }

    /**
     * Fills a ClientInfo with the device time zone and its current offset in
     * seconds, stores it in ClientInformation and starts the main screen.
     **/
    protected void setmClientInfo() {
        ClientInformation courentrequest = ClientInformation.getInstance();
        ClientInfo mClientInfo = new ClientInfo();
        TimeZone tz = TimeZone.getDefault();
        mClientInfo.setTimezone(tz.getID());
        // getOffset returns milliseconds and includes any daylight saving shift in effect now;
        // dividing by 1000 gives seconds, e.g. 7200000 ms for UTC+1 in summer becomes 7200.
        mClientInfo.setDstOffset(tz.getOffset(System.currentTimeMillis()) / 1000);
        courentrequest.setmClientInfo(mClientInfo);
        mLoadingIndicator.setVisibility(View.INVISIBLE);
        Startmain();
        // Finishing removes the splash screen from the back stack, so Back in MainActivity does
        // not return here.
        finish();
    }

    private void Startmain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }


    private Dialog createDialog() {

        // Create a warning dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message)
                .setTitle(R.string.dialog_title);
        builder.create();
        // Retry re-runs setmClientInfo, which reads the time zone again and starts MainActivity.
        builder.setPositiveButton(R.string.again, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                setmClientInfo();
            }
        });

        // Back closes the splash screen without starting MainActivity.
        builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        return builder.create();
    }
}
