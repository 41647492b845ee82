/*
 * Shows a page with one button that opens the privacy policy dialog. DialogBuilder gets the
 * activity and a style, the title, the policy HTML parsed by Html.fromHtml, and an OK button that
 * closes the dialog.
 */
package app.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.home.IdRes;
import app.home.LayoutRes;
import app.home.StringRes;
import app.home.StyleIds;

import dialog.DialogBuilder;

public final class PolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflated with no parent, so the container applies no layout params from the layout's
        // root.
        View view = inflater.inflate(LayoutRes.policy, null);

        view.findViewById(IdRes.policyButton)
                .setOnClickListener((View viewView) -> showPolicyDialog(this, viewView));
        return view;
    }

    /**
     * Shows the privacy policy dialog.
     */
    private static final void showPolicyDialog(PolicyFragment fragment, @SuppressWarnings("unused") View it) {
        (new DialogBuilder(fragment.requireActivity(), StyleIds.styleValue))
                .title(StringRes.policyTitle).message(Html.fromHtml(fragment.getString(StringRes.policyHtml)))
                .positiveButton(android.R.string.ok, ((dialogInterface, i) -> dismissDialog(dialogInterface, i)))
                .show();
    }

    /**
     * OK button handler: the button index is ignored and the dialog is dismissed.
     */
    private static final void dismissDialog(DialogInterface dialogInterface, @SuppressWarnings("unused") int it) {
        dialogInterface.dismiss();
    }

}
