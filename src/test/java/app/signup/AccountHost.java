package app.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melvovio.isubway.app.HomeActivity;

import java.lang.ref.WeakReference;

import app.HomeScreen;
import uk.co.mxdata.munichmetro.R;

/**
 * Hosts the account area in HomeActivity until the About drawer does: it binds the holder to
 * fragment_about_root as AboutFragment.onCreateView does.
 */
public class AccountHost extends Fragment {
    public AboutContentHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_about_root, container, false);
        holder = new AboutContentHolder();
        holder.signInDisabledLayout = root.findViewById(R.id.user_sign_in_disabled_layout);
        holder.activityRef = new WeakReference<>(getActivity());
        holder.fragmentManager = getChildFragmentManager();
        AuthManager.getInstance().listeners.add(new WeakReference<>(holder));
        holder.signInHolder = root.findViewById(R.id.user_sign_in_holder);
        holder.signInLayout = root.findViewById(R.id.user_sign_in_layout);
        holder.signInAnimation = root.findViewById(R.id.user_sign_in_animation);
        holder.profilePicture = root.findViewById(R.id.user_profile_picture);
        holder.vipStateChip = root.findViewById(R.id.vip_state_chip);
        holder.helloUserText = root.findViewById(R.id.hello_user_text);
        holder.loginConfetti = root.findViewById(R.id.user_login_confetti);
        holder.updateUserView();
        holder.scrollView = root.findViewById(R.id.about_root_scroll);
        return root;
    }

    /** Opens the account area over the map. */
    public static AccountHost open(HomeActivity activity) {
        AccountHost host = new AccountHost();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        HomeScreen.idle();
        return host;
    }
}
