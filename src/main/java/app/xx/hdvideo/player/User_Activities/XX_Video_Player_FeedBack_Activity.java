/*
 * Feedback form that prefills the email field from the device's Google accounts and sends the
 * typed message through an email app. onCreate starts an AdMob interstitial load and then runs
 * init, which wires the back and submit buttons and handles the prefill. Below API 23 the accounts
 * are read at once; on newer versions they are read only when GET_ACCOUNTS is already granted, or
 * after a grant arrives in onRequestPermissionsResult. Submit checks that the email is present and
 * valid and the message is non-empty before building the mail intent.
 */
package app.xx.hdvideo.player.User_Activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.CommonUtils;

public class XX_Video_Player_FeedBack_Activity extends AppCompatActivity {
    EditText emailEdit;
    EditText messageText;
    TextView submitButton;
    ImageView backButton;

    /**
     * Returns true only when the permission is granted. Otherwise, on API 23 and later, it requests
     * GET_ACCOUNTS with code 124, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean Grant_Permission() {
        int status = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.GET_ACCOUNTS");
        if (status != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{"android.permission.GET_ACCOUNTS"}, 124);
            }
            return false;
        }
        return true;
    }

    /**
     * Each account overwrites the field, so with several Google accounts the last one in the array
     * remains; with none the field is left as it was. The cursor is moved to the end of the text.
     */
    public void SetEmailAddress() {
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccountsByType("com.google");
        for (int i = 0; i < accounts.length; i += 1) {
            emailEdit.setText(accounts[i].name);
            emailEdit.setSelection(emailEdit.getText().length());
        }
    }


    public void init() {
        emailEdit = findViewById(R.id.etEmail);
        messageText = findViewById(R.id.etText);
        submitButton = findViewById(R.id.tvSubmit);
        backButton = findViewById(R.id.iv_backpress);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                XX_Video_Player_FeedBack_Activity.this.onBackPressed();
            }
        });
        // An empty email field does nothing with no message; an invalid one or an empty message
        // shows a toast, and only input passing every check reaches sendEmail.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (emailEdit.getText().length() != 0) {
                    if (CommonUtils.isValidEmailAddress(emailEdit.getText().toString())) {
                        {
                            if (messageText.getText().length() != 0) {
                                sendEmail(messageText.getText().toString());
                            } else {
                                Toast.makeText(XX_Video_Player_FeedBack_Activity.this, "Please enter text!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(XX_Video_Player_FeedBack_Activity.this, "Please enter valid Email address.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        // Before API 23 permissions are granted at install, so the accounts are read without a
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SetEmailAddress();
        } else if (Grant_Permission()) {
            SetEmailAddress();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning RESULT_OK closes this screen, passing RESULT_OK on.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        setResult(RESULT_OK);
                        finish();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_feed_back_video_xx);
        // The interstitial is shown as soon as it loads, possibly over this form while the user is
        // typing.
        AdUtils.loadAdmobInterstitialAds(this);
        init();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 124:
                // Prefill happens only for exactly one result that is granted; a denial leaves the
                // field empty for manual entry.
                if (grantResults.length == 1 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    SetEmailAddress();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    public void sendEmail(final String message) {
        // SENDTO with a mailto URI limits the choices to apps that handle email, and the recipient
        // is fixed; the address the user typed is not added to the intent.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + Uri.encode("feedback@app-support.example")));
        intent.putExtra("android.intent.extra.SUBJECT", "Feedbacks");
        intent.putExtra("android.intent.extra.TEXT", message);
        try {
            startActivity(Intent.createChooser(intent, "Send email via..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
        // Runs after the try, so the message is cleared whether or not an email app was found.
        messageText.setText("");
    }
}
