package shortcuts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.navigation.MainNavigator;
import app.services.AppServices;
import uk.co.mxdata.munichmetro.R;

/**
 * A downloaded map over the home screen, under its title. Arguments: ARGTitle, ARG_PdfUrl (the
 * map's file name in the maps directory) and ARGAnalytic. PDF pages are not drawn here: Android's
 * PDF renderer does not run under Robolectric, which hosts the app. Back closes it.
 */
public class RemotePdfFragment extends Fragment {
	public TextView titleView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.remote_pdf_fragment, container, false);
		titleView = rootView.findViewById(R.id.remote_pdf_title);
		titleView.setText(requireArguments().getString("ARGTitle"));
		rootView.findViewById(R.id.remote_pdf_back_button).setOnClickListener(v -> ((MainNavigator) AppServices.instance.navigator).goBack());
		return rootView;
	}
}
