/*
 * Shows the signed-in state: the current Firebase user's display name and a sign-out button
 * handled by the shared SignOutListener instance.
 */
package app.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import uk.co.mxdata.munichmetro.R;

public class LoggedInFragment extends Fragment {
    public static final String TAG = LoggedInFragment.class.getSimpleName();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The name lookup below requires a signed-in Firebase user, since getCurrentUser returns
        // null when nobody is signed in.
        View view = layoutInflater.inflate(R.layout.logged_in_fragment, viewGroup, false);
        ((TextView) view.findViewById(R.id.user_name)).setText(FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        view.findViewById(R.id.sign_out_button).setOnClickListener(SignOutListener.INSTANCE);
        return view;
    }
}
