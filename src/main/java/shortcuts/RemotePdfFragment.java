package shortcuts;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.logging.Logger;
import app.navigation.MainNavigator;
import app.services.AppServices;
import uk.co.mxdata.munichmetro.R;

/**
 * A downloaded map over the home screen, under its title: its pages, drawn by Android's PDF
 * renderer one image each as wide as the screen, scrolled; a map it cannot draw shows no pages.
 * Arguments: ARGTitle, ARG_PdfUrl (the map's file name in the maps directory) and ARGAnalytic.
 * Back closes it.
 */
public class RemotePdfFragment extends Fragment {
	public static final String TAG = RemotePdfFragment.class.getSimpleName();

	public TextView titleView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.remote_pdf_fragment, container, false);
		titleView = rootView.findViewById(R.id.remote_pdf_title);
		titleView.setText(requireArguments().getString("ARGTitle"));
		rootView.findViewById(R.id.remote_pdf_back_button).setOnClickListener(v -> ((MainNavigator) AppServices.instance.navigator).goBack());
		LinearLayout pages = rootView.findViewById(R.id.remote_pdf_pages);
		int width = getResources().getDisplayMetrics().widthPixels;
		try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(
				MapsStore.getInstance().mapFile(requireContext(), requireArguments().getString("ARG_PdfUrl")), ParcelFileDescriptor.MODE_READ_ONLY))) {
			for (int i = 0; i < renderer.getPageCount(); i++) {
				try (PdfRenderer.Page page = renderer.openPage(i)) {
					Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
					page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					ImageView image = new ImageView(getContext());
					image.setImageBitmap(bitmap);
					pages.addView(image);
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "map pages not drawn", e);
		}
		return rootView;
	}
}
