/*
 * A DialogFragment whose dialog shows the number from resources. Confirm opens the dialer filled
 * in with that number; the negative button only closes the dialog.
 */
package com.talveno.android.am.personcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talveno.android.am.R;

/**
 * 联系客服: shows the service number and opens the dialer with it.
 */
public class PersoncenterCallDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built and captured by the listener, so the shown number and
        // the dialed number are always the same.
        final String number = getString(R.string.personcenter_call_number);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.personcenter_call_title)
                .setMessage(number)
                .setPositiveButton(R.string.personcenter_call_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed
                        // and the user still places the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                    }
                })
                .setNegativeButton(R.string.personcenter_call_cancel, null)
                .create();
    }
}
