/*
 * Builds the contact screen by wiring four buttons when the view is inflated. The legal notice and
 * disclaimer buttons start their own activities. The mail and feedback buttons build ACTION_SEND
 * intents addressed from string resources and always show a chooser. Feedback mails also carry the
 * app version and the device API level in both subject and body.
 */
package com.seltatia.gasconverter.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatia.gasconverter.GasConverterApp;
import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.activity.DisclaimerActivity;
import com.seltatia.gasconverter.activity.LegalNoticeActivity;
import com.neopixl.pixlui.components.button.Button;

public class ContactFragment extends Fragment {

    Button mailButton;
    Button feedbackButton;
    Button legalButton;
    Button disclaimerButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this fragment object across activity recreation; the view is still rebuilt, so the
        // button fields are looked up again on every call.
        setRetainInstance(true);
        View rootView = inflater.inflate(
                R.layout.fragment_main_contact, container, false);

        // mail button
        mailButton = (Button) rootView.findViewById(R.id.buttonContact);
        mailButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                openMail(v);
            }
        });

        // feedback button
        feedbackButton = (Button) rootView.findViewById(R.id.buttonFeedback);
        feedbackButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                sendFeedback(v);
            }
        });

        // legal notice button
        legalButton = (Button) rootView.findViewById(R.id.buttonLegal);
        legalButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Explicit intent with the host activity as context and no extras; the target
                // screen gets nothing but its class.
                Intent inte = new Intent(getActivity(), LegalNoticeActivity.class);
                startActivity(inte);
            }
        });

        // disclaimer button
        disclaimerButton = (Button) rootView.findViewById(R.id.buttonDisclaimer);
        disclaimerButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent inte = new Intent(getActivity(), DisclaimerActivity.class);
                startActivity(inte);
            }
        });

        return rootView;
    }

    /**
     * EXTRA_EMAIL expects a String array, so the single address from the resources is wrapped in
     * one. The View parameter comes from the click listener and is not read.
     */
    public void openMail(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:")); // email app should be opened
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.getResources()
                .getString(R.string.contact_mailAddress) });
        // The message/rfc822 type narrows the chooser to apps that declare they handle email
        // messages.
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, "Email"));
    }

    public void sendFeedback(View v) {
        // Read once and reused in both the subject and the body footer.
        String appVersion = GasConverterApp.getAppVersion(this.getActivity().getApplicationContext());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:")); // email app should be opened
        intent.putExtra(
                Intent.EXTRA_EMAIL,
                new String[] { this.getResources().getString(
                        R.string.contact_feedbackAddress) });
        intent.putExtra(Intent.EXTRA_SUBJECT,
                "Feedback GasConverter for Android, app version: "
                        + appVersion);
        // The body starts with two empty lines so the user can type above the footer; on API level
        // 21, for example, it ends with "Android API Level: 21)".
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n(GasConverter v." +
                appVersion + " Android API Level: " +
                android.os.Build.VERSION.SDK_INT + ")");
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, "Email"));
    }

}
