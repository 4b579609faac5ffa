/*
 * Splash screen that fetches ad settings into the "data" preferences under a loading dialog, asks
 * for storage permission, and opens the dashboard after two seconds. onCreate starts
 * FetchConfigTask first, so the fetch runs whether or not permission is already held. With
 * permission, onCreate sets the connection and ad-free flags and calls init itself; without it,
 * requestStoragePermissions runs and onRequestPermissionsResult calls init once the user answers.
 * AdUtils reads the Facebook interstitial id from the same preferences file, so ads loaded before
 * a fetch succeeds get a null id.
 */
package app.xx.hdvideo.player.User_Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.xx.hdvideo.player.R;
import app.xx.hdvideo.player.Video_Player_Handel_Everything.NetworkChecker;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class XX_Starting_Screen_Activity extends AppCompatActivity {
    Context context;
    /**
     * Static so the response listener can write to it; it is assigned in onCreate before the fetch
     * task starts.
     */
    public static SharedPreferences prefs;
    ProgressDialog progressDialog;
    Boolean isConnected = false;
    NetworkChecker connectionDetector;
    /**
     * Nothing here increments it, so at 0 the check in onCreate sets isAddFree to false.
     */
    int adLaunchCount=0;

    /**
     * Returns false when the permission is missing and no rationale is due, as on a first request
     * or after "don't ask again"; returns true when it is granted or a rationale is due. A missing
     * permission is added to the list either way.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, and both branches make one request with request code
     * 1; permissionsNeeded only chooses the branch.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermissionIfMissing(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            1);
                }
            } else {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        1);
            }
        }
    }

    /**
     * After 2000 ms it opens the dashboard in a new task and finishes the splash, so back does not
     * return here.
     */
    public void init() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(getApplicationContext(), Video_Player_Dash_Board_Activity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        }, 2000);
    }

    /**
     * Below API 23 storage is granted at install, so the result is true; on newer versions a
     * missing grant starts the request and returns false.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which otherwise throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen_starting_xx);
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        new FetchConfigTask().execute();
        if (isStoragePermissionGranted()) {
            connectionDetector = new NetworkChecker(context);
            isConnected = connectionDetector.isConnectingToInternet();
            Log.e("TAG", "onCreate:>>> "+adLaunchCount);
            // Three or more launches mark the app ad-free; anything lower clears the flag.
            if (adLaunchCount>=3){
                AdUtils.isAddFree=true;
            }else {AdUtils.isAddFree=false;}
            init();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant moves on to the dashboard; so does a denial, and the dashboard asks again for
        // storage.
        init();
    }

    /**
     * doInBackground only enqueues the request and returns at once, and Volley delivers the
     * response later on the main thread. onPostExecute therefore runs right after enqueuing, and
     * the dialog closes one second later whether or not the response has arrived.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchConfigTask extends AsyncTask<Void,Void,Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Volley.newRequestQueue(XX_Starting_Screen_Activity.this)
                    .add(new StringRequest(Request.Method.GET, getString(R.string.XX_Video_Player_API), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // the config values arrive as one string separated by "****"
                                String dataResp = obj.getJSONArray("data").getString(0);
                                // Pattern.quote is needed because split takes a regex and '*' is a
                                // metacharacter; "a****b" splits into "a" and "b".
                                String separator = Pattern.quote("****");
                                String[] code = dataResp.split(separator);
                                // Each key is written with its own apply, so a response with fewer
                                // than seven parts keeps the keys written before the missing
                                // index, and the exception is caught below.
                                prefs.edit().putString("Url", code[0]).apply();
                                prefs.edit().putString("Appid", code[1]).apply();
                                prefs.edit().putString("AdmobBannerid", code[2]).apply();
                                prefs.edit().putString("AdmobIntertitialid", code[3]).apply();
                                prefs.edit().putString("FBNative", code[4]).apply();
                                prefs.edit().putString("FbIntertitial", code[5]).apply();
                                prefs.edit().putString("Fbbanner", code[6]).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only a toast appears, and values stored by an earlier run
                            // stay in the preferences.
                            Toast.makeText(getApplicationContext(), "please check your connection", Toast.LENGTH_SHORT).show();
                        }
                    }));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dismissProgressDelayed(aVoid);
        }

        /**
         * Calls the superclass onPostExecute, then dismisses the loading dialog after 1000 ms.
         */
        protected void dismissProgressDelayed(Void aVoid) {
            super.onPostExecute(aVoid);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 1000);
        }
    }

}
