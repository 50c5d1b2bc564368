/*
 * Handles clicks on the feedback screen, with the behaviour picked by the kind fixed at
 * construction. Kind 0 rereads the fragment's binding at each step, so a null binding or view just
 * skips that step. If the anonymous box is checked, it shows the preview text and fills it with
 * the first letter of the user name plus a mask; otherwise it hides the preview. Other kinds set
 * BaseMvpActivity.backPressedFromFragment and then ask the activity's back dispatcher to go back.
 */
package app.storesearch.actions;

import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

import com.app.foodmandu.databinding.FragmentFeedbackBinding;
import com.app.foodmandu.feature.base.BaseMvpActivity;
import com.app.foodmandu.mvpArch.feature.feedback.SendFeedbackFragment;

import java.util.Arrays;

/**
 * Click listener for the send-feedback screen.
 * Kind 0 shows or hides the masked-name preview depending on the checkbox state,
 * any other kind navigates back.
 */
public final class FeedbackClickListener implements View.OnClickListener {
    public final SendFeedbackFragment fragment;
    /**
     * 0 toggles the anonymous-name preview, and any other value triggers back navigation.
     */
    public final int kind;

    public FeedbackClickListener(SendFeedbackFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SendFeedbackFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                FragmentFeedbackBinding binding = fragment.binding;
                // All three conditions must hold to show the preview. A null binding or checkbox
                // falls to the else branch, which repeats those null checks and then does nothing.
                if ((binding != null) && (binding.anonymousCheckBox != null) && binding.anonymousCheckBox.isChecked()) {
                    FragmentFeedbackBinding binding2 = fragment.binding;
                    if (binding2 != null) {
                        View view2 = binding2.anonymousNameText;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                    }
                    String str = fragment.userName;
                    // A null or empty name gives no initial, so only the mask is shown.
                    Character valueOf = (str != null && !str.isEmpty()) ? Character.valueOf(str.charAt(0)) : null;
                    FragmentFeedbackBinding binding3 = fragment.binding;
                    if (binding3 != null) {
                        TextView textView = binding3.anonymousNameText;
                        if (textView != null) {
                            // For a userName of "user" the text becomes "( Your name will be shown
                            // as u**** )". An empty or null name gives "( Your name will be shown
                            // as **** )".
                            StringBuilder sb = new StringBuilder("( Your name will be shown as ");
                            sb.append(valueOf != null ? valueOf.toString() : "");
                            sb.append("**** )");
                            // String.format runs with an empty argument array, so the built text
                            // itself acts as the format pattern.
                            String format = String.format(sb.toString(), Arrays.copyOf(new Object[0], 0));
                            textView.setText(format);
                        }
                    }
                } else {
                    FragmentFeedbackBinding binding4 = fragment.binding;
                    // The unchecked state is tested explicitly, so a missing binding or checkbox
                    // leaves the preview as it was.
                    if ((binding4 != null) && (binding4.anonymousCheckBox != null) && !binding4.anonymousCheckBox.isChecked()) {
                        FragmentFeedbackBinding binding5 = fragment.binding;
                        if (binding5 != null) {
                            View view3 = binding5.anonymousNameText;
                            if (view3 != null) {
                                view3.setVisibility(View.GONE);
                                // This break leaves the switch right after hiding; the break after
                                // the if-else covers every other path through case 0.
                                break;
                            }
                        }
                    }
                }
                break;
            }
            default: {
                // The static flag is set even when no activity is attached and no back press
                // follows.
                BaseMvpActivity.backPressedFromFragment = true;
                ComponentActivity activity = fragment.getActivity();
                // getActivity returns null when the fragment is not attached to an activity, and
                // then no navigation happens.
                if (activity != null) {
                    OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
                    if (dispatcher != null) {
                        // onBackPressed runs the enabled callbacks registered with the dispatcher,
                        // or the activity's default back action if none are enabled.
                        dispatcher.onBackPressed();
                    }
                }
            }
        }
    }
}
