/*
 * Base DialogFragment that inflates the subclass's layout and sets a dialog style in onCreate,
 * before any view exists. An optional DialogListener receives lifecycle callbacks. onPause,
 * onResume, onDismiss and onDestroyView reach it before the superclass runs, while onViewCreated
 * reaches it after. The cancelable and dismissOnBack flags are only stored here and are never read
 * by this class.
 */
package com.meta.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.meta.common.R;

public abstract class BaseStyledDialogFragment extends DialogFragment {
    public boolean dismissOnBack = true;
    public BaseStyledDialogFragment.DialogListener listener;


    public boolean cancelable = true;

    public BaseStyledDialogFragment() {
    }

    /**
     * Inflated in onCreateView, so subclasses must return a valid layout resource.
     */
    public abstract int getLayoutId();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has no effect once the dialog has been created, so it runs here in onCreate.
        // Subclasses can override applyDialogStyle to pick a different style.
        this.applyDialogStyle();
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        return inflater.inflate(this.getLayoutId(), container, false);
    }

    public void onDestroyView() {
        if (this.listener != null) {
            this.listener.onDestroyView();
        }

        super.onDestroyView();
    }

    /**
     * Returns this so settings can be chained before showing. Applying the flag is up to
     * subclasses.
     */
    public BaseStyledDialogFragment withCancelable(boolean flag) {
        this.cancelable = flag;
        return this;
    }

    public void onDismiss(@NonNull DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onDismiss(dialog);
        }

        super.onDismiss(dialog);
    }

    public void onPause() {
        if (this.listener != null) {
            this.listener.onPause();
        }

        super.onPause();
    }

    public void onResume() {
        if (this.listener != null) {
            this.listener.onResume();
        }

        super.onResume();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.listener != null) {
            this.listener.onViewCreated(view, this);
        }

    }

    public void applyDialogStyle() {
        this.setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    public interface DialogListener {
        void onDestroyView();

        void onDismiss(DialogInterface dialog);

        void onPause();

        void onResume();

        void onViewCreated(View view, BaseStyledDialogFragment fragment);
    }

    /**
     * No-op implementation to extend when only some callbacks are needed.
     */
    public static class EmptyDialogListener implements BaseStyledDialogFragment.DialogListener {
        public EmptyDialogListener() {
        }

        public void onViewCreated(View view, BaseStyledDialogFragment fragment) {
        }

        public void onDestroyView() {
        }

        public void onDismiss(DialogInterface dialog) {
        }

        public void onPause() {
        }

        public void onResume() {
        }
    }
}
