package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Stand-in for RxPermissions: answers each permission from the activity's permission state at the
 * time of asking, and asks the system for each one that isn't granted yet.
 */
public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(new Function<String, Permission>() {
            @Override
            public Permission apply(String name) {
                if (mActivity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                    return new Permission(name, true, false);
                }
                mActivity.requestPermissions(new String[]{name}, 0);
                return new Permission(name, false, mActivity.shouldShowRequestPermissionRationale(name));
            }
        });
    }
}
