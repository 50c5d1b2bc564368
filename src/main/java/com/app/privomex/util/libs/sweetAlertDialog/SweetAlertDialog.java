package com.app.foodmandu.util.libs.sweetAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's copy of the "sweet alert" dialog: a rounded card with a type mark, a title, a message
 * and up to two buttons (confirm and cancel) plus a close mark. A button without a listener just
 * closes the dialog.
 */
public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    /**
     * What a button does. Implementations override either name: the dialog calls onClick, which
     * by default passes on to onDialogConfirm, which by default closes the dialog.
     */
    public interface OnSweetClickListener {
        default void onClick(SweetAlertDialog sweetAlertDialog) {
            onDialogConfirm(sweetAlertDialog);
        }

        default void onDialogConfirm(SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.dismiss();
        }
    }

    public OnSweetClickListener confirmClickListener;
    public OnSweetClickListener cancelClickListener;

    private final int alertType;
    private String titleText;
    private String contentText;
    private String confirmText = "OK";
    private String cancelText = "Cancel";
    private boolean showCancel;
    private boolean showConfirm = true;
    private boolean showClose = true;

    private TextView markView;
    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;
    private TextView closeView;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public int getAlertType() {
        return alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(20);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(pad, dp(12), pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        card.setBackground(background);

        closeView = new TextView(context);
        closeView.setText("\u2715");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeView.setGravity(Gravity.END);
        closeView.setOnClickListener(v -> dismiss());
        card.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        markView = new TextView(context);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        markView.setGravity(Gravity.CENTER);
        card.addView(markView);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#575757"));
        card.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.parseColor("#797979"));
        contentView.setPadding(0, dp(8), 0, dp(16));
        card.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setOnClickListener(v -> onCancelPressed());
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(v -> onConfirmPressed());
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        card.addView(buttons);

        setContentView(card);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        refresh();
    }

    private void onConfirmPressed() {
        if (confirmClickListener != null) {
            confirmClickListener.onClick(this);
        } else {
            dismiss();
        }
    }

    private void onCancelPressed() {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(this);
        } else {
            dismiss();
        }
    }

    /** Puts the current texts and button choices on the views, once they exist. */
    private void refresh() {
        if (titleView == null) {
            return;
        }
        markView.setText(markFor(alertType));
        markView.setTextColor(colorFor(alertType));
        markView.setVisibility(alertType == NORMAL_TYPE ? View.GONE : View.VISIBLE);
        titleView.setText(titleText);
        titleView.setVisibility(titleText == null || titleText.isEmpty() ? View.GONE : View.VISIBLE);
        contentView.setText(contentText);
        contentView.setVisibility(contentText == null || contentText.isEmpty() ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirmText);
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    private static String markFor(int type) {
        switch (type) {
            case ERROR_TYPE:
                return "\u2716";
            case SUCCESS_TYPE:
                return "\u2714";
            case WARNING_TYPE:
                return "!";
            default:
                return "";
        }
    }

    private static int colorFor(int type) {
        switch (type) {
            case ERROR_TYPE:
                return Color.parseColor("#F27474");
            case SUCCESS_TYPE:
                return Color.parseColor("#A5DC86");
            case WARNING_TYPE:
                return Color.parseColor("#F8BB86");
            default:
                return Color.DKGRAY;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public String getTitleText() {
        return titleText;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refresh();
        return this;
    }

    public String getContentText() {
        return contentText;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        showConfirm = true;
        refresh();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog showCancelButton() {
        return showCancelButton(true);
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        refresh();
        return this;
    }

    public SweetAlertDialog showConfirmButton() {
        showConfirm = true;
        refresh();
        return this;
    }

    public SweetAlertDialog hideCloseButton() {
        showClose = false;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /** For Kotlin callers that pass a lambda of the dialog. */
    public SweetAlertDialog setConfirmClickListener(Function1<? super SweetAlertDialog, Unit> action) {
        confirmClickListener = action == null ? null : new LambdaListener(action);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(Function1<? super SweetAlertDialog, Unit> action) {
        cancelClickListener = action == null ? null : new LambdaListener(action);
        return this;
    }

    /** Closes the dialog; the flag (animate the closing) has no effect in this copy. */
    public void dismissDialog(boolean withAnimation) {
        dismiss();
    }

    private static final class LambdaListener implements OnSweetClickListener {
        private final Function1<? super SweetAlertDialog, Unit> action;

        LambdaListener(Function1<? super SweetAlertDialog, Unit> action) {
            this.action = action;
        }

        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            action.invoke(sweetAlertDialog);
        }
    }
}
