/*
 * Shows the privacy policy HTML inline. The text view gets the parsed string, and a
 * LinkMovementMethod lets links in it respond to taps.
 */
package app.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.IdRes;
import app.home.LayoutRes;
import app.home.StringRes;

public final class TermsFragment extends Fragment {
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(LayoutRes.terms, null);

        TextView textView = view.findViewById(IdRes.termsText);
        textView.setText(Html.fromHtml(this.getString(StringRes.policyHtml)));
        // Without this movement method, parsed links are shown but do not open on tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
