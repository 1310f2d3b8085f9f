package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import app.core.content.LocaleStore;
import app.geomap.MapButtonHelper;
import app.network.RouteModel;
import app.route.Destination;
import app.route.PointOfInterest;
import app.util.StringUtils;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import shortcuts.ShortcutsViewModel;
import shortcuts.ShortcutsViewModel.ShortcutType;
import shortcuts.Station;
import uk.co.mxdata.munichmetro.R;

/**
 * The station search over the home screen: a text field over a list of the network's stations, by
 * the names the maps show (translated where the app translates them), and of the POIs the map data
 * holds. Typing keeps the places whose name holds the text. A tap picks one and closes the search:
 * with ARG_searchType (HOME or WORK) it becomes that shortcut, with ARG_journey (the search card)
 * the journey's next end, as a tap on the map makes it, and otherwise (the Shortcuts add row) a
 * saved station. While it is shown it is the active panel, so the maps ignore taps. Back closes it.
 */
public class SearchFragment extends Fragment {
    public AppViewModel appViewModel;
    public MainController mainController;
    public ShortcutsViewModel shortcutsViewModel;
    /** Every place to search, a station or a POI at its station, and its shown name at the same index. */
    public final List<Destination> places = new ArrayList<>();
    public final List<String> names = new ArrayList<>();
    /** The places listed now, in the order of the list's rows. */
    public final List<Destination> shown = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public EditText searchText;
    /** The panel that was active when search opened, active again when it closes without a journey pick. */
    public String previousPanel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fragment, container, false);
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        appViewModel = provider.get(AppViewModel.class);
        mainController = provider.get(MainController.class);
        shortcutsViewModel = provider.get(ShortcutsViewModel.class);
        previousPanel = appViewModel.getActiveFragment().getValue();
        appViewModel.getActiveFragment().setValue("search");

        LocaleStore locale = LocaleStore.getInstance();
        for (RouteModel.Station station : mainController.getNetwork().getValue().stations) {
            places.add(new Destination(station.code));
            names.add(locale.isEnabled() ? locale.localize(station.getName()) : station.getName());
        }
        for (PointOfInterest poi : mainController.getPoiStore().getPois(mainController, appViewModel)) {
            Destination place = new Destination(poi.getCluster());
            place.poi = poi;
            places.add(place);
            names.add(poi.name());
        }

        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        ListView list = rootView.findViewById(R.id.search_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SearchItemClickListener(this));
        searchText = rootView.findViewById(R.id.search_text);
        searchText.addTextChangedListener(new SearchTextWatcher(this));
        filter("");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A journey pick has made its own panel active already
        if (StringUtils.isActiveFragment(appViewModel, "search")) {
            appViewModel.getActiveFragment().setValue(previousPanel);
        }
    }

    /** Lists the places whose shown name holds the text, whatever its case; all of them for none. */
    public void filter(String text) {
        shown.clear();
        adapter.clear();
        for (int i = 0; i < places.size(); i++) {
            if (names.get(i).toLowerCase().contains(text.toLowerCase())) {
                shown.add(places.get(i));
                adapter.add(names.get(i));
            }
        }
    }

    /**
     * Picks the place listed at the position for what search was opened for, then closes search.
     * A POI is saved as a shortcut under its station's code with its own name.
     */
    public void pick(int position) {
        Destination place = shown.get(position);
        Bundle args = requireArguments();
        ShortcutType type = (ShortcutType) args.getSerializable("ARG_searchType");
        if (args.getBoolean("ARG_journey")) {
            MapButtonHelper.selectStation(requireActivity(), mainController, appViewModel, place);
        } else {
            Station station = new Station(place.stationId, place.poi == null ? place.stationId : place.poi.name(), System.currentTimeMillis());
            if (type == ShortcutType.HOME) {
                shortcutsViewModel.setHome(station);
            } else if (type == ShortcutType.WORK) {
                shortcutsViewModel.setWork(station);
            } else {
                shortcutsViewModel.addShortcut(station);
            }
        }
        getParentFragmentManager().popBackStack("search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
