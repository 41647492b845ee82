/*
 * Shows a contact page. The inflated layout gets an email line built from a string resource, and
 * its button starts a feedback email through FeedbackUtils using the fragment's context.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.FeedbackUtils;

import app.home.IdRes;
import app.home.LayoutRes;
import app.home.StringRes;

public final class ContactFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflated with no parent, so the container applies no layout params from the layout's
        // root.
        View view = inflater.inflate(LayoutRes.contact, null);
        TextView emailText = view.findViewById(IdRes.contactText);
        Button  btn = view.findViewById(IdRes.contactButton);

        emailText.setText("Email: " + getString(StringRes.emailAddress));

        btn.setOnClickListener((View viewView) -> sendEmail(this, viewView));
        return view;
    }

    /**
     * Sends feedback through the fragment's context, with an empty message.
     */
    private static final void sendEmail(ContactFragment fragment, @SuppressWarnings("unused")  View it) {

        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the button is tapped.
        Context context = fragment.requireContext();
        FeedbackUtils.sendFeedbackEmail(context, "");

    }
}
