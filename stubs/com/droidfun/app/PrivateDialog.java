// A small working replacement of the privacy-policy dialog: it shows the text of the asset named privateFile
// and one agree button, the dialog's positive button (DialogInterface.BUTTON_POSITIVE, view id
// android.R.id.button1). Agreeing records consent in SharedPreferences, closes the dialog and calls onResult.
// Once consent is recorded, show() calls onResult at once; show(true) always shows the text.
package com.droidfun.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivateDialog extends AlertDialog {

    public interface PrivateListener {
        void onResult();
    }

    private static final String PREFS = "private_dialog";
    private static final String KEY_AGREED = "agreed";

    private final PrivateListener mListener;
    private final SharedPreferences mPrefs;

    public PrivateDialog(Activity activity, String privateFile, PrivateListener listener) {
        super(activity);
        mListener = listener;
        mPrefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        setTitle("Privacy policy");
        setMessage(readAsset(activity, privateFile));
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPrefs.edit().putBoolean(KEY_AGREED, true).apply();
                if (mListener != null) {
                    mListener.onResult();
                }
            }
        });
    }

    @Override
    public void show() {
        show(false);
    }

    public void show(boolean always) {
        if (!always && mPrefs.getBoolean(KEY_AGREED, false)) {
            if (mListener != null) {
                mListener.onResult();
            }
            return;
        }
        super.show();
    }

    private static String readAsset(Context context, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(name)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
