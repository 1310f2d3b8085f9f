/*
 * Runs the shortcuts screen, which reacts to the left drawer opening and closing, with a list of
 * saved station shortcuts and a horizontal list of downloadable maps. onCreateView gets the
 * activity-scoped view models, builds both adapters, and observes edit mode, shortcut clicks, the
 * shortcuts map and route data; each of these reloads the shortcut list. A station tap flows
 * through checkStationAvailable into openStation, which throttles repeats and then hands the
 * station to MainController. The fragment is a MapsStore download listener while resumed or while
 * the left drawer is open. Its download callbacks act only on selectedMap.
 */
package shortcuts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.transition.AutoTransition;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvovio.analytics.AnalyticsManager;

import app.transit.config.AppPreferences;
import app.WindowUtils;
import app.drawer.DrawerListener;
import app.drawer.DrawerSide;
import app.logging.Logger;
import app.navigation.MainNavigator;
import app.services.AppServices;
import shortcuts.MapsAdapter.MapSelectListener;
import shortcuts.MapsStore.MapDownloadListener;
import shortcuts.ShortcutsAdapter.ShortcutListener;
import shortcuts.ShortcutsViewModel.ShortcutType;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;

import uk.co.mxdata.munichmetro.R;

public class ShortcutsFragment extends Fragment
		implements
				DrawerListener,
				ShortcutListener,
				MapSelectListener,
				MapDownloadListener {

	/**
	 * Obtained in onCreateView from the activity's ViewModelProvider, so the adapter and any other
	 * user in the same activity share this instance.
	 */
	public ShortcutsViewModel shortcutsViewModel;

	public AppViewModel       appViewModel;
	public MainController     mainController;
	public RelativeLayout     remoteMapsView;
	public ShortcutsAdapter   shortcutsAdapter;
	public RecyclerView       shortcutsRecycler;
	public MapsAdapter        mapsAdapter;
	public TextView           mapsTitle;
	public TextView           editButton;
	public RelativeLayout     headerView;

	/**
	 * Created in onCreateView on the calling thread's looper; openStation posts its delayed step
	 * here.
	 */
	public Handler            handler;

	/**
	 * Status bar appearance recorded when the left drawer opens and restored when it closes.
	 */
	public boolean            statusBarLight = false;
	/**
	 * The map whose download the user is waiting for; download callbacks compare its fileName, and
	 * it is reset when the left drawer closes.
	 */
	public MapItem            selectedMap;

	// Time of the last station open, used to ignore repeated attempts within a second.
	public long               lastOpenTime   = 0L;

	public static final String TAG = ShortcutsFragment.class.getSimpleName();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(TAG, "onCreate");
		AppServices.whenReady(new ServicesReadyListener(this));
	}

	@SuppressLint("ClickableViewAccessibility")
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.shortcuts_fragment, container, false);
		Logger.log(TAG, "onCreateView");
		handler = new Handler();
		// Activity scope returns the same instances each time this view is recreated.
		appViewModel        = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(AppViewModel.class);
		mainController = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(MainController.class);
		shortcutsViewModel  = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(ShortcutsViewModel.class);

		// Display names depend on route data, so a route change rebuilds the shortcut list.
		mainController.routeLiveData().observe(getViewLifecycleOwner(), new StationsChangedObserver(this));

		// LiveData delivers to these observers only once the view lifecycle has started, after
		// onCreateView returns, so editButton, remoteMapsView and both adapters assigned further
		// down are set by then.
		shortcutsViewModel.editMode().observe(getViewLifecycleOwner(), editMode -> {
			Logger.log(TAG, "editMode onChanged [" + editMode + "]");
			if (editMode) {
				editButton.setText(R.string.shortcuts_done);
				// Slides the maps panel down by its own height while fading it out, and removes it
				// from the layout only when the animation ends.
				remoteMapsView.animate().translationY(remoteMapsView.getHeight()).alpha(0.0f).withEndAction(() -> remoteMapsView.setVisibility(View.GONE));
			} else {
				editButton.setText(R.string.shortcuts_edit);
				// The maps panel comes back only when there are maps to show.
				if (mapsAdapter.getItemCount() != 0) {
					remoteMapsView.setVisibility(View.VISIBLE);
					remoteMapsView.animate().translationY(0f).alpha(1.0f);
				}
			}
			// The rebuild rebinds the header row, so its edit controls appear or hide.
			shortcutsAdapter.loadShortcutList();
			shortcutsAdapter.notifyDataSetChanged();
		});

		shortcutsViewModel.shortcutClicks().observe(getViewLifecycleOwner(), type -> {
			Logger.log(TAG, "shortcutClick [" + type + "]");
			onShortcutClick(type);
		});

		editButton = rootView.findViewById(R.id.shortcuts_edit_button);
		// Toggles edit mode; getValue is unboxed, so editMode must already hold a value.
		editButton.setOnClickListener(v -> shortcutsViewModel.editMode().setValue(!shortcutsViewModel.editMode().getValue()));

		headerView = rootView.findViewById(R.id.shortcuts_header_view);
		remoteMapsView = rootView.findViewById(R.id.remote_maps_list_view);
		FloatingActionButton backButton = rootView.findViewById(R.id.shortcuts_back_image_button);
		backButton.setOnClickListener(v -> exitShortcuts());

		shortcutsRecycler = rootView.findViewById(R.id.shortcuts_list_recycler_view);
		shortcutsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Passes this fragment as the listener; the adapter casts it back to ShortcutsFragment to
		// handle clicks.
		shortcutsAdapter = new ShortcutsAdapter(getActivity(), shortcutsViewModel, mainController, this);
		shortcutsRecycler.setAdapter(shortcutsAdapter);
		shortcutsViewModel.shortcuts().observe(getViewLifecycleOwner(), v -> {
			Logger.log(TAG, "shortcuts changed");
			shortcutsAdapter.loadShortcutList();
		});

		mapsTitle = rootView.findViewById(R.id.shortcuts_maps_title);

		RecyclerView mapsRecyclerView = rootView.findViewById(R.id.shortcuts_maps_recycler_view);
		mapsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		mapsAdapter = new MapsAdapter(getActivity(), this);
		mapsRecyclerView.setAdapter(mapsAdapter);
		// When a touch on the maps list ends, the parent may intercept touches again; returning
		// false keeps the list's own scrolling and clicks working.
		mapsRecyclerView.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
			return false;
		});
		// Reloads the maps list whenever preferences change.
		AppPreferences.getInstance().registerListener(mapsAdapter::loadMaps);

		// Pushes the header below the status bar with a top margin of the top inset plus
		// vertical_half_margin; e.g. a 63 px inset and a 21 px margin give 84 px. This is skipped
		// until both insets are known.
		if (getActivity() != null && isAdded() && appViewModel.topInset().getValue() != null && appViewModel.bottomInset().getValue() != null) {
			RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
			Logger.log(TAG, "back height = " + headerView.getHeight());
			backParams.setMargins(backParams.getMarginStart(), appViewModel.topInset().getValue() + getResources().getDimensionPixelSize(R.dimen.vertical_half_margin), backParams.getMarginEnd(), 0);
			headerView.setLayoutParams(backParams);
		}
		// If the view is rebuilt while still in edit mode, the maps panel starts hidden without
		// animating; getHeight may still be zero before layout.
		if (shortcutsViewModel.editMode().getValue()) {
			remoteMapsView.setVisibility(View.GONE);
			remoteMapsView.setTranslationY(remoteMapsView.getHeight());
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops download callbacks while the fragment is paused.
		MapsStore.getInstance().listeners.remove(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Register as a download listener again unless already registered.
		MapsStore mapsStore = MapsStore.getInstance();
		// onDrawerOpened registers too, so the contains check keeps this fragment from being added
		// twice.
		if (!mapsStore.listeners.contains(this)) {
			mapsStore.listeners.add(this);
		}
		mapsTitle.setText(MapsInfo.getExtraMapsTitle());
	}

	/**
	 * Conditions if the shortcut can be opened.
	 * The station is in the available network
	 * @param station to check
	 */
	public final void checkStationAvailable(Station station) {
		// Scans the current route's station codes for an exact, case-sensitive match of the
		// station id; route data must already be loaded.
		boolean unavailable = true;
		String[]stationCodes = mainController.routeLiveData().getValue().getStationCodes();

		for(String code : stationCodes) {
			if(station.id.equals(code)) {
				unavailable = false;
				break;
			}
		}

		if(!unavailable) {
			openStation(station);
		} else {
			// For example, a station whose id is absent from the codes shows the
			// cluster_unavailable toast with its display name and is not opened.
			String name = station.getDisplayName(mainController);
			Toast.makeText(getContext(), getString(R.string.cluster_unavailable, name), Toast.LENGTH_SHORT).show();
		}
	}

	public void openStation(Station station) {
		Logger.log(TAG, "openAsToStation");

		// Throttle: a call within 1000 ms of the last accepted one is dropped; e.g. taps at 5000
		// and 5600 ms differ by 600, so the second is ignored.
		if(System.currentTimeMillis() - lastOpenTime < 1000L) {
			Logger.log(TAG, "openAsToStation blocking attempt as too many too quickly");
			return;
		}

		// The timestamp is stored even when station turns out to be null, which still blocks calls
		// for the next second.
		lastOpenTime = System.currentTimeMillis();

		if (station != null) {
			// Clears the current route first; 100 ms later, on the handler, it closes the drawers
			// and passes the station to setAsToStation.
			mainController.resetRoute();
			handler.postDelayed(() -> {((MainNavigator) AppServices.instance.navigator).closeDrawers();mainController.setAsToStation(station);}, 100L);
		}
	}

	public final void exitShortcuts() {
		// Leaving always turns edit mode off, so the next visit starts in normal mode.
		shortcutsViewModel.editMode().setValue(false);
		((MainNavigator) AppServices.instance.navigator).closeShortcuts();
		AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Exit", "interaction", "button");
	}

	@Override
	public void onDrawerClosed(DrawerSide drawer) {
		Logger.log(TAG, "onDrawerClosed");
	
		// Only the left drawer is handled.
		if (drawer == DrawerSide.LEFT) {
			if (statusBarLight) {
				WindowUtils.setStatusBarLight(getActivity().getWindow());
			} else {
				WindowUtils.setStatusBarDark(getActivity().getWindow());
			}
	
			// Removes every MapsStore listener, not only this fragment.
			MapsStore.getInstance().listeners.clear();
	
			shortcutsViewModel.editMode().setValue(false);
			selectedMap = null;
		}
	}

	@Override
	public void onDrawerOpened(DrawerSide drawer) {
		Logger.log(TAG, "onDrawerOpened");
	
		if(drawer == DrawerSide.LEFT) {
			// Records the current status bar look before forcing it dark, so onDrawerClosed can
			// restore it.
			statusBarLight = WindowUtils.isStatusBarLight(getActivity().getWindow());
			WindowUtils.setStatusBarDark(getActivity().getWindow());
	
			MapsStore mapsStore = MapsStore.getInstance();
			if (!mapsStore.listeners.contains(this)) {
				mapsStore.listeners.add(this);
			}
			// Reloads the shortcuts and the maps title on each open, since they may have changed
			// while the drawer was closed.
			shortcutsAdapter.loadShortcutList();
			mapsTitle.setText(MapsInfo.getExtraMapsTitle());
			
			//analytics
			Bundle shortcutsBundle = new Bundle();
			shortcutsBundle.putBoolean("home_is_set", shortcutsViewModel.homeStation().getValue() != null);
			shortcutsBundle.putBoolean("work_is_set", shortcutsViewModel.workStation().getValue() != null);
			// Requires the shortcuts map to be non-null.
			shortcutsBundle.putInt("total_number_of_shortcuts", shortcutsViewModel.shortcuts().getValue().size());
			AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Shortcuts", shortcutsBundle);
			
			Bundle mapsBundle = new Bundle();
			mapsBundle.putInt("total_number_of_maps", mapsAdapter.getItemCount());
			mapsBundle.putInt("maps_downloaded", MapsStore
													 .getInstance()
													 .getDownloadedMaps(getContext())
													 .size());
			AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Maps", mapsBundle);
			if (shortcutsRecycler != null) {
				// Scrolls the list back to the header row.
				shortcutsRecycler.smoothScrollToPosition(0);
			}
	
			if (mapsAdapter != null) {
				// With no maps loaded yet, it waits for the next preference change to load them;
				// otherwise it rebinds the existing maps.
				if (mapsAdapter.getItemCount() == 0) {
					AppPreferences.getInstance().registerListener(mapsAdapter::loadMaps);
				} else {
					mapsAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void onShortcutClick(ShortcutType shortcutType) {
		// In edit mode, a tap on home or work opens search with the shortcut type so a station can
		// be chosen; the is_set flag records whether one was already set.
		if (shortcutsViewModel.editMode().getValue()) {
			Bundle bundle = new Bundle();
			if (shortcutType == ShortcutType.HOME) {
				bundle.putBoolean("is_set", shortcutsViewModel.homeStation().getValue() != null);
				AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Shortcuts_Edit_Home", bundle);
			} else {
				bundle.putBoolean("is_set", shortcutsViewModel.workStation().getValue() != null);
				AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Shortcuts_Edit_Work", bundle);
			}
			Bundle searchArgs = new Bundle();
			searchArgs.putSerializable("ARG_searchType", shortcutType);
			((MainNavigator) AppServices.instance.navigator).openSearch(searchArgs);
		} else {
			// Outside edit mode, the chosen shortcut's station is opened, or search is opened when
			// none is set yet.
			LiveData<Station> liveStation = shortcutType == ShortcutType.HOME ? shortcutsViewModel.homeStation() : shortcutsViewModel.workStation();
			Station station = liveStation.getValue();
			Bundle bundle = new Bundle();
			if (shortcutType == ShortcutType.HOME) {
				bundle.putBoolean("is_set", shortcutsViewModel.homeStation().getValue() != null);
				AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Shortcuts_Home", bundle);
			} else {
				bundle.putBoolean("is_set", shortcutsViewModel.workStation().getValue() != null);
				AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Shortcuts_Work", bundle);
			}
			if (station == null) {
				Bundle searchArgs = new Bundle();
				searchArgs.putSerializable("ARG_searchType", shortcutType);
				((MainNavigator) AppServices.instance.navigator).openSearch(searchArgs);
			} else {
				checkStationAvailable(station);
			}
		}
	}

	public void clearShortcut(ShortcutType shortcutType) {
		if (shortcutType == ShortcutType.HOME) {
			shortcutsViewModel.setHome(null);
		} else {
			shortcutsViewModel.setWork(null);
		}
	
		// Only the header row at position 0 shows home and work, so only it is refreshed; the
		// check skips the call while the list is still empty.
		if((shortcutsAdapter.getItemCount()) > 0) {
			shortcutsAdapter.notifyItemChanged(0);
		}
	}

	public final void openMapPdf(String title, String fileName, String analyticsName, boolean autoOpen) {
		// Packs the title, PDF file name and analytics name as RemotePdfFragment arguments, logs
		// the open with auto_open, and shows it through the navigator under the tag remotePdf with
		// slide and fade animations.
		Bundle bundle = new Bundle();
		bundle.putString("ARGTitle", title);
		bundle.putString("ARG_PdfUrl", fileName);
		bundle.putString("ARGAnalytic",  analyticsName);
		Bundle analyticsParams = new Bundle();
		analyticsParams.putString("map_name", analyticsName);
		analyticsParams.putBoolean("auto_open", autoOpen);
		AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Maps_Map_Open", analyticsParams);
		MainNavigator navigator = ((MainNavigator) AppServices.instance.navigator);
		Fragment fragment = new RemotePdfFragment();
		fragment.setSharedElementEnterTransition(new AutoTransition());
		fragment.setSharedElementReturnTransition(new AutoTransition());
		fragment.setArguments(bundle);
		navigator.showFragment(
				fragment,
				1,
				"remotePdf",
				R.anim.slide_in_up,
				R.anim.fade_out,
				R.anim.fade_in,
				R.anim.slide_out_down,
				null,
				null);
	}

	@Override
	public void onMapDownloadSuccess(String expectedMap, String downloadedMap) {
		Logger.log(TAG, "onMapDownloadSuccess: " + expectedMap);
		Logger.log(TAG, "success file [" + downloadedMap + "] expected [" + (selectedMap != null ? selectedMap.fileName : "null") + "] pdf[" + expectedMap + "]");
		Bundle bundle = new Bundle();
		bundle.putBoolean("successful", true);
		AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Maps_Download", bundle);
		MapItem map = mapsAdapter.findMap(expectedMap);
		// Opens the PDF automatically only when the adapter knows the map and it is the one the
		// user selected; any other finished download only logs analytics.
		if (map != null && selectedMap != null && selectedMap.fileName.equals(expectedMap)) {
			Logger.log(TAG, "onMapDownloadSuccess open ["+map.fileName+"]");
			openMapPdf(map.title, expectedMap, map.analyticName, true);
		}
	}

	@Override
	public void onMapDownloadFailed(String expectedMap) {
		Logger.log(TAG, "onMapDownloadFailed: " + expectedMap);
		Logger.log(TAG, "failure file [" + expectedMap + "] expected [" + (selectedMap != null ? selectedMap.fileName : "null") + "] pdf [" + expectedMap + "]");
		Bundle bundle = new Bundle();
		bundle.putBoolean("successful", false);
		AnalyticsManager.getInstance().logEventToFirebase("Shortcuts_Maps_Download", bundle);
		mapsAdapter.findMap(expectedMap);
		// Shows no dialog if the fragment is detached, if the failure concerns a map other than
		// selectedMap, or if the navigator reports being offline.
		if (getActivity() == null || selectedMap == null || !selectedMap.fileName.equals(expectedMap) || !((MainNavigator) AppServices.instance.navigator).isOnline()) {
			Logger.log(TAG, "skipping alerting user of failed download");
			return;
		}
		Logger.log(TAG, "onMapDownloadFailed alert ["+expectedMap+"]");
		new AlertDialog.Builder(getActivity())
			.setTitle(R.string.remote_map_failed_title)
			.setMessage(R.string.remote_map_failed_text)
			.setNegativeButton(android.R.string.ok, null)
			.show();
	}

}
