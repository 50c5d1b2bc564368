/*
 * Runs one of two sign-up screen actions on a SignUpFragment, chosen by the kind fixed at
 * construction, as a Kotlin function that ignores its argument and returns Unit. Kind 0 sends a
 * back press through the host activity's dispatcher. Any other kind reads six text fields from the
 * fragment's binding and hands them to the presenter as one RequestAction.
 */
package signup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

import app.cart.actions.RequestAction;

import com.app.foodmandu.databinding.SignupFragmentBinding;
import com.app.foodmandu.mvpArch.feature.signUp.SignUpFragment;
import com.app.foodmandu.mvpArch.feature.signUp.SignUpPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SignUpFragmentAction implements Function1 {

    public final int kind;
    public final SignUpFragment fragment;

    public SignUpFragmentAction(SignUpFragment signUpFragment, int i) {
        this.kind = i;
        this.fragment = signUpFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // getActivity returns null when the fragment is not attached, so the back press is
                // skipped in that case.
                ComponentActivity activity = this.fragment.getActivity();
                if (activity != null) {
                    OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher != null) {
                        onBackPressedDispatcher.onBackPressed();
                    }
                }
                break;
            }
            default: {
                SignUpFragment signUpFragment = this.fragment;
                // The presenter is cast to SignUpPresenter and is also passed into the
                // RequestAction itself.
                SignUpPresenter signUpPresenter = (SignUpPresenter) signUpFragment.getPresenter();
                SignupFragmentBinding signupFragmentBinding = signUpFragment.binding;
                // The binding is read again before each field. When it is null, String.valueOf
                // receives null and yields the four-letter text "null", so the request carries
                // that text instead of user input.
                String firstName = String.valueOf(signupFragmentBinding != null ? signupFragmentBinding.firstName.getText() : null);
                SignupFragmentBinding signupFragmentBinding2 = signUpFragment.binding;
                String mobile = String.valueOf(signupFragmentBinding2 != null ? signupFragmentBinding2.phone.getText() : null);
                SignupFragmentBinding signupFragmentBinding3 = signUpFragment.binding;
                String password = String.valueOf(signupFragmentBinding3 != null ? signupFragmentBinding3.password.getText() : null);
                SignupFragmentBinding signupFragmentBinding4 = signUpFragment.binding;
                String confirmPassword = String.valueOf(signupFragmentBinding4 != null ? signupFragmentBinding4.confirmPassword.getText() : null);
                SignupFragmentBinding signupFragmentBinding5 = signUpFragment.binding;
                String lastName = String.valueOf(signupFragmentBinding5 != null ? signupFragmentBinding5.lastName.getText() : null);
                SignupFragmentBinding signupFragmentBinding6 = signUpFragment.binding;
                // All six values are taken as plain strings, with no trimming or checks here.
                String email = String.valueOf(signupFragmentBinding6 != null ? signupFragmentBinding6.email.getText() : null);
                // RequestAction takes email, password, confirmPassword, firstName, lastName,
                // mobile in that order, which differs from the read order above.
                signUpPresenter.execute(new RequestAction(email, password, confirmPassword, firstName, lastName, mobile, signUpPresenter));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
