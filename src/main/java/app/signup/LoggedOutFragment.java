/*
 * Shows the signed-out state with a sign-in link and a create-account button. Both button
 * listeners receive this fragment and read its navigator, so the creator has to set navigator
 * before the view is tapped.
 */
package app.signup;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import uk.co.mxdata.munichmetro.R;

public class LoggedOutFragment extends Fragment {
    public static final String TAG = LoggedOutFragment.class.getSimpleName();
    /**
     * Navigation callback that the two button listeners read to open the next screen.
     */
    public SignInListener navigator;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.logged_out_fragment, viewGroup, false);
        Button button = view.findViewById(R.id.button_sign_in);
        // Only the sign-in button is underlined, styling it as a link.
        button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        button.setOnClickListener(new SignInButtonListener(this));
        view.findViewById(R.id.button_create_account).setOnClickListener(new LoggedOutCreateAccountListener(this));
        return view;
    }
}
