/*
 * Shows a login screen and sends the entered credentials back to the caller. onCreate chooses the
 * theme and layout by television mode, inflates the data-binding layout and gives the binding this
 * activity as mActivity. returnCredentials shows a toast for an empty id or password. Otherwise it
 * finishes with RESULT_OK and an intent holding LOGIN_ID and LOGIN_PW.
 */
package com.prirator.slideshow_icloud;

import binding.ActivityLoginBinding;
import binding.MobileActivityLoginBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import app.prefs.PrefsHelper;

import androidx.appcompat.app.AppCompatActivity;

public final class LoginActivity extends AppCompatActivity {

    public final void returnCredentials(String id, String pw) {
        // The Kotlin intrinsics throw on null, so only empty strings reach the check below.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(pw, "pw");
        // Either field empty keeps the activity open, and no result is set.
        if (id.equals("") || pw.equals("")) {
            Toast.makeText(this, "Empty..", Toast.LENGTH_LONG).show();
            return;
        }
        Intent account = new Intent();
        account.putExtra("LOGIN_ID", id);
        account.putExtra("LOGIN_PW", pw);
        // The result goes back to whichever activity started this one for a result.
        setResult(RESULT_OK, account);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Television and mobile devices use different themes and layouts.
        if (PrefsHelper.isTelevisionMode(this)) {
            setTheme(R.style.Theme_ScreenGrabber);
            LayoutInflater layoutInflater = getLayoutInflater();
            ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_login, null, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            ActivityLoginBinding loginBinding = (ActivityLoginBinding) binding;
            loginBinding.mActivity = this;
            // Setting bit 1 of the dirty flags under the binding's lock marks the activity
            // variable changed. executePendingBindings then applies it at once, before the root
            // view is shown.
            synchronized (loginBinding) {
                loginBinding.mDirtyFlags |= 1;
            }
            loginBinding.notifyChange();
            loginBinding.executePendingBindings();
            setContentView(binding.getRoot());
        } else {
            setTheme(R.style.CompleteTheme_ScreenGrabber);
            LayoutInflater layoutInflater = getLayoutInflater();
            // The mobile branch repeats the television steps with its own layout and binding
            // class.
            ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.mobile_activity_login, null, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            MobileActivityLoginBinding mobileBinding = (MobileActivityLoginBinding) binding;
            mobileBinding.mActivity = this;
            synchronized (mobileBinding) {
                mobileBinding.mDirtyFlags |= 1;
            }
            mobileBinding.notifyChange();
            mobileBinding.executePendingBindings();
            setContentView(binding.getRoot());
        }
    }
}
