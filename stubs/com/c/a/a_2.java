// Stand-in for the runtime-permission helper the app calls as com.c.a.a_2 (not served here): it
// checks with ContextCompat, requests through a fragment and answers its callback.
package com.c.a;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class a_2 {
    public interface a_3 {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    private final Fragment fragment;
    private final String[] permissions;
    private final int requestCode;

    public a_2(Fragment fragment, String[] permissions, int requestCode) {
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /** Whether every one of permissions is granted. */
    public boolean a(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the missing permissions; the callback hears the user's answer. */
    public void a(a_3 callback) {
        if (a(permissions)) {
            return;
        }
        Request request = new Request();
        request.helper = this;
        request.callback = callback;
        fragment.getChildFragmentManager().beginTransaction().add(request, "permission_request").commitAllowingStateLoss();
    }

    /** A fragment without a view that receives the request's result. */
    public static class Request extends Fragment {
        a_2 helper;
        a_3 callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(helper.permissions, helper.requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (helper.a(helper.permissions)) {
                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied();
            }
        }
    }
}
