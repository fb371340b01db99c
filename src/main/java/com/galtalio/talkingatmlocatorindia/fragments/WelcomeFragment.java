/*
 * Shows the start screen. It reports the START state to MainActivity, wires the Get Started button
 * to the host's GetStartedListener, and turns the privacy policy string into HTML text that opens
 * the policy page in a browser when tapped.
 */
package com.galtalio.talkingatmlocatorindia.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galtalio.talkingatmlocatorindia.MainActivity;
import com.galtalio.talkingatmlocatorindia.R;

public class WelcomeFragment extends Fragment {

    public interface GetStartedListener{
        public abstract void onGetStarted();
    }

    private GetStartedListener listener;

    private MainActivity mActivity;

    @Override
    public void onAttach(Activity act)
    {
        this.mActivity = (MainActivity) act;
        // The host must implement GetStartedListener. Otherwise this cast fails.
        this.listener = (GetStartedListener) act;
        super.onAttach(act);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity.updateState(MainActivity.STATE.START);
        View layoutView = inflater.inflate(R.layout.welcome, container, false);

        Button btnGetStarted = (Button) layoutView.findViewById(R.id.btnGetStarted);
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What happens after Get Started is up to the host activity.
                listener.onGetStarted();
            }
        });

        TextView txtPrivacyPolicy = (TextView) layoutView.findViewById(R.id.txtPrivacyPolicy);
        // From API level N on, the two-argument fromHtml with legacy mode is used. Older versions
        // only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtPrivacyPolicy.setText(Html.fromHtml(getString(R.string.privacy_policy), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtPrivacyPolicy.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        }

        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in whatever app handles web links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example/privacy-policy/"));
                mActivity.startActivity(browserIntent);
            }
        });
        return layoutView;

    }
}
