/*
 * Binding of LoginWithVerifyCodeActivity's layout activity_login_verify_code, written by hand
 * (there is no view-binding compiler here): it inflates the layout and holds the views the screen
 * uses. The layout has no variables, so executePendingBindings has nothing to do.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.peltevo.joiisports.R;
import com.peltevo.joiisports.views.MaskTextView;

public class LoginVerifyCodeBinding implements ViewBinding {
    private final View root;
    public final MaskTextView emailMask;
    public final EditText codeInput;
    public final Button sendCodeButton;
    public final TextView resendLink;
    public final Button submitButton;

    protected LoginVerifyCodeBinding(View root) {
        this.root = root;
        emailMask = root.findViewById(R.id.emailMask);
        codeInput = root.findViewById(R.id.codeInput);
        sendCodeButton = root.findViewById(R.id.sendCodeButton);
        resendLink = root.findViewById(R.id.resendLink);
        submitButton = root.findViewById(R.id.submitButton);
    }

    public static LoginVerifyCodeBinding inflate(LayoutInflater inflater) {
        return new LoginVerifyCodeBinding(inflater.inflate(R.layout.activity_login_verify_code, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }

    public void executePendingBindings() {
    }
}
