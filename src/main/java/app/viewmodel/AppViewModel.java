/*
 * Keeps the screens' shared UI state as public MutableLiveData fields, each paired with an
 * accessor that returns the same object, so a value set through any accessor reaches every
 * observer of that field. Several accessors are aliases for one field: getMapMode and
 * getActiveFragment, getAction, getLastAction and getMapAction, getLegHighlight and getMapEvent,
 * getDisplayMode and getMapDisplayMode, topInset and getStatusBarHeight, bottomInset and
 * getNavBarHeight, getDebugOverlay and getMapDebugMode, getNearestCluster and getNearestStation.
 * Fields built with a starting value hand it to new observers at once. The rest read null and call
 * no observer until first set.
 */
package app.viewmodel;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONObject;

import java.util.List;

/**
 * Activity-scoped state of the app's screens: which panel is shown, the bottom sheets, the map's
 * last action and the step-through leg indices. The map screens observe it.
 */
public class AppViewModel extends AndroidViewModel {

    /** What the user last did on a map: picked, located or cleared a station. */
    public enum Action {
        ACTION_SELECT,
        ACTION_LOCATE,
        ACTION_CLEAR
    }

    /** Whether the user's own location has been found. */
    public enum LocationState {
        /**
         * NONE is also locationState's starting value, so observers see NONE before any location
         * is found.
         */
        NONE,
        FOUND
    }

    /** The panel shown over the map: "station", "route", "stepthrough", "search", or null for none. */
    public final MutableLiveData<String> activeFragment = new MutableLiveData<>();
    /**
     * Has no starting value, so getValue gives null and no observer is called until a station is
     * set; getNearestCluster returns this same object.
     */
    public final MutableLiveData<String> nearestStation = new MutableLiveData<>();
    /**
     * Also served by getLastAction and getMapAction. A newly attached observer gets no call until
     * the first action is set, and setValue notifies even when the same action is set twice in a
     * row.
     */
    public final MutableLiveData<Action> action = new MutableLiveData<>();
    public final MutableLiveData<LocationState> locationState = new MutableLiveData<>(LocationState.NONE);
    /**
     * Both sheets start as BottomSheetBehavior.STATE_HIDDEN, so an observer that applies the value
     * on first delivery keeps its sheet hidden until another BottomSheetBehavior state is set.
     */
    public final MutableLiveData<Integer> stationSheetState = new MutableLiveData<>(BottomSheetBehavior.STATE_HIDDEN);
    public final MutableLiveData<Integer> routeSheetState = new MutableLiveData<>(BottomSheetBehavior.STATE_HIDDEN);
    /**
     * Read through both getMapDisplayMode and getDisplayMode, which return this one object.
     */
    public final MutableLiveData<String> displayMode = new MutableLiveData<>();
    /** Step-through's leg highlight and map events: a leg to show, or {"action":"back"}. */
    public final MutableLiveData<JSONObject> mapEvent = new MutableLiveData<>();
    /**
     * The leg indices start at 0 rather than null, so getValue can be unboxed to an int before
     * anything has been set.
     */
    public final MutableLiveData<Integer> legIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> previousLegIndex = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> selectedStationCount = new MutableLiveData<>(0);
    /**
     * Unlike its neighbours, this field is not final, has no initializer and has no accessor, so
     * it stays null until code assigns the field itself.
     */
    public MutableLiveData<Integer> legCount;

    /**
     * This field and the others created without an argument start with no value: getValue returns
     * null, unboxing that null into a boolean or int throws NullPointerException, and observers
     * are first called on the first setValue.
     */
    public final MutableLiveData<Boolean> autoGenerateRoute = new MutableLiveData<>();
    public final MutableLiveData<String> routeId = new MutableLiveData<>();
    public final MutableLiveData<String> selectedRouteId = new MutableLiveData<>();
    public final MutableLiveData<JSONObject> autoGenerateValues = new MutableLiveData<>();
    public final MutableLiveData<Boolean> stationsChanged = new MutableLiveData<>();
    public final MutableLiveData<String> goSomewhereType = new MutableLiveData<>();
    public final MutableLiveData<Integer> stepThroughState = new MutableLiveData<>();
    public final MutableLiveData<Integer> fabState = new MutableLiveData<>();
    public final MutableLiveData<JSONObject> legStyle = new MutableLiveData<>();
    public final MutableLiveData<JSONObject> mapActions = new MutableLiveData<>();
    public final MutableLiveData<String> routeMode = new MutableLiveData<>();
    public final MutableLiveData<String> mapStyle = new MutableLiveData<>();

    /** A station cluster picked outside the map, which the geographic map zooms to. */
    public final MutableLiveData<String> selectedCluster = new MutableLiveData<>();
    public final MutableLiveData<Integer> mapInsets = new MutableLiveData<>();
    public final MutableLiveData<Boolean> statusBarState = new MutableLiveData<>();
    public final MutableLiveData<String> getHereTime = new MutableLiveData<>();
    public final MutableLiveData<Integer> mapPadding = new MutableLiveData<>();
    public final MutableLiveData<String> searchState = new MutableLiveData<>();
    public final MutableLiveData<JSONObject> routeDetails = new MutableLiveData<>();
    public final MutableLiveData<Integer> journeyStep = new MutableLiveData<>();
    public final MutableLiveData<Location> userLocation = new MutableLiveData<>();
    public final MutableLiveData<String> currentView = new MutableLiveData<>();

    /**
     * State the debug screen shows. The update flag, the map's debug overlay and the bars' heights
     * (which pad the screens) start set; the screens that set the others (search, ads, the sheets'
     * content, step-through) are not part of the app yet.
     */
    public final MutableLiveData<Boolean> updateAvailable = new MutableLiveData<>(false);
    /**
     * Null until set, so a check written as Boolean.TRUE.equals(getValue()) reads the unset state
     * as false, where unboxing it would throw.
     */
    public final MutableLiveData<Boolean> adSetupComplete = new MutableLiveData<>();
    /**
     * Starts false; getDebugOverlay returns this same object, so the debug switch and the overlay
     * read one value.
     */
    public final MutableLiveData<Boolean> mapDebugMode = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> onboardingTrigger = new MutableLiveData<>();
    public final MutableLiveData<String> searchText = new MutableLiveData<>();
    public final MutableLiveData<String> lastSvgStation = new MutableLiveData<>();
    public final MutableLiveData<String> lastGeoStation = new MutableLiveData<>();
    public final MutableLiveData<Integer> activeRouteLeg = new MutableLiveData<>();
    public final MutableLiveData<String> topMap = new MutableLiveData<>();
    public final MutableLiveData<String> previousMapState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> topmostAbout = new MutableLiveData<>();
    /**
     * statusBarHeight and navBarHeight start at 0, so padding computed from them before the first
     * measurement adds nothing. navBarBaseHeight, between them, has no starting value and reads
     * null.
     */
    public final MutableLiveData<Integer> statusBarHeight = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> navBarBaseHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> navBarHeight = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> adHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> keyboardHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> subscriptionUpsellHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> searchBoxHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> searchSlideState = new MutableLiveData<>();
    public final MutableLiveData<Integer> stationPeekHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> routePeekHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> stepPeekHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> stationHalfHeight = new MutableLiveData<>();
    public final MutableLiveData<Integer> routeHalfHeight = new MutableLiveData<>();
    /**
     * The slide offsets are Float while the other sheet values are Integer, so an observer must
     * read these as Float.
     */
    public final MutableLiveData<Float> stationSlideOffset = new MutableLiveData<>();
    public final MutableLiveData<Integer> stationSlideType = new MutableLiveData<>();
    public final MutableLiveData<Float> routeSlideOffset = new MutableLiveData<>();
    public final MutableLiveData<Integer> routeSlideType = new MutableLiveData<>();
    public final MutableLiveData<Float> stepSlideOffset = new MutableLiveData<>();
    public final MutableLiveData<Integer> stepSlideType = new MutableLiveData<>();
    public final MutableLiveData<Integer> stationSlideTop = new MutableLiveData<>();
    public final MutableLiveData<Integer> routeSlideTop = new MutableLiveData<>();
    public final MutableLiveData<Integer> stepSlideTop = new MutableLiveData<>();
    /**
     * Only setValue or postValue notifies observers. Adding to or removing from the held list in
     * place changes what getValue returns without telling anyone.
     */
    public final MutableLiveData<List<String>> recents = new MutableLiveData<>();
    /** The height of the search card at the home screen's top, level with which the About screen's back button centres. */
    public final MutableLiveData<Integer> sheetHeight = new MutableLiveData<>(0);
    /** The name the screen shown over the map logs its analytics events under. */
    public final MutableLiveData<String> screenName = new MutableLiveData<>();

    /**
     * AndroidViewModel keeps the Application, which getApplication returns. Holding the
     * Application rather than an Activity lets this model outlive configuration changes without
     * keeping a destroyed Activity.
     */
    public AppViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getActiveFragment() {
        return activeFragment;
    }

    /**
     * Despite its name, returns activeFragment itself, so a mode set here replaces the shown
     * panel's name for every getActiveFragment observer.
     */
    public MutableLiveData<String> getMapMode() {
        return activeFragment;
    }

    public MutableLiveData<String> getNearestStation() {
        return nearestStation;
    }

    public MutableLiveData<Action> getAction() {
        return action;
    }

    public MutableLiveData<Action> getLastAction() {
        return action;
    }

    public MutableLiveData<LocationState> getLocationState() {
        return locationState;
    }

    public MutableLiveData<Integer> getStationSheetState() {
        return stationSheetState;
    }

    public MutableLiveData<Integer> getRouteSheetState() {
        return routeSheetState;
    }

    public MutableLiveData<String> getMapDisplayMode() {
        return displayMode;
    }

    /**
     * Same object as getMapEvent: leg highlights and the {"action":"back"} event travel on one
     * stream, so an observer must tell them apart by their content.
     */
    public MutableLiveData<JSONObject> getLegHighlight() {
        return mapEvent;
    }

    public MutableLiveData<Integer> getLegIndex() {
        return legIndex;
    }

    public MutableLiveData<Integer> getPreviousLegIndex() {
        return previousLegIndex;
    }

    public MutableLiveData<Integer> getSelectedStationCount() {
        return selectedStationCount;
    }

    public MutableLiveData<Boolean> getAutoGenerateRoute() {
        return autoGenerateRoute;
    }

    public MutableLiveData<String> getRouteId() {
        return routeId;
    }

    public MutableLiveData<String> getSelectedRouteId() {
        return selectedRouteId;
    }

    public MutableLiveData<JSONObject> getAutoGenerateValues() {
        return autoGenerateValues;
    }

    public MutableLiveData<Boolean> getStationsChanged() {
        return stationsChanged;
    }

    public MutableLiveData<String> getGoSomewhereType() {
        return goSomewhereType;
    }

    public MutableLiveData<Integer> getStepThroughState() {
        return stepThroughState;
    }

    public MutableLiveData<Integer> getFabState() {
        return fabState;
    }

    public MutableLiveData<JSONObject> getLegStyle() {
        return legStyle;
    }

    public MutableLiveData<JSONObject> getMapActions() {
        return mapActions;
    }

    public MutableLiveData<String> getRouteMode() {
        return routeMode;
    }

    public MutableLiveData<String> getMapStyle() {
        return mapStyle;
    }

    public MutableLiveData<JSONObject> getMapEvent() {
        return mapEvent;
    }

    public MutableLiveData<Action> getMapAction() {
        return action;
    }

    public MutableLiveData<String> getDisplayMode() {
        return displayMode;
    }

    public MutableLiveData<String> getSelectedCluster() {
        return selectedCluster;
    }

    public MutableLiveData<Integer> getMapInsets() {
        return mapInsets;
    }

    public MutableLiveData<Boolean> getStatusBarState() {
        return statusBarState;
    }

    public MutableLiveData<String> getGetHereTime() {
        return getHereTime;
    }

    public MutableLiveData<Integer> getMapPadding() {
        return mapPadding;
    }

    public MutableLiveData<String> getSearchState() {
        return searchState;
    }

    public MutableLiveData<JSONObject> getRouteDetails() {
        return routeDetails;
    }

    public MutableLiveData<Integer> getJourneyStep() {
        return journeyStep;
    }

    public MutableLiveData<Location> getUserLocation() {
        return userLocation;
    }

    public MutableLiveData<String> getCurrentView() {
        return currentView;
    }

    public MutableLiveData<Boolean> getUpdateAvailable() {
        return updateAvailable;
    }

    public MutableLiveData<Boolean> getAdSetupComplete() {
        return adSetupComplete;
    }

    public MutableLiveData<Boolean> getMapDebugMode() {
        return mapDebugMode;
    }

    public MutableLiveData<Boolean> getOnboardingTrigger() {
        return onboardingTrigger;
    }

    public MutableLiveData<String> getSearchText() {
        return searchText;
    }

    public MutableLiveData<String> getLastSvgStation() {
        return lastSvgStation;
    }

    public MutableLiveData<String> getLastGeoStation() {
        return lastGeoStation;
    }

    public MutableLiveData<Integer> getActiveRouteLeg() {
        return activeRouteLeg;
    }

    public MutableLiveData<String> getTopMap() {
        return topMap;
    }

    public MutableLiveData<String> getPreviousMapState() {
        return previousMapState;
    }

    public MutableLiveData<Boolean> getTopmostAbout() {
        return topmostAbout;
    }

    public MutableLiveData<Integer> getStatusBarHeight() {
        return statusBarHeight;
    }

    /** The system bars' heights over the screen, in pixels, that drawer screens keep clear of. */
    public MutableLiveData<Integer> topInset() {
        // Same LiveData as getStatusBarHeight, so it starts at 0 and follows every height written
        // there.
        return statusBarHeight;
    }

    public MutableLiveData<Integer> bottomInset() {
        // Returns navBarHeight, as getNavBarHeight does, and not navBarBaseHeight, so it starts at
        // 0 rather than null.
        return navBarHeight;
    }

    /**
     * Java lets a method share a field's name. This method and screenName() return the fields
     * themselves, not copies.
     */
    public MutableLiveData<Integer> sheetHeight() {
        return sheetHeight;
    }

    public MutableLiveData<String> screenName() {
        return screenName;
    }

    public MutableLiveData<Integer> getNavBarBaseHeight() {
        return navBarBaseHeight;
    }

    public MutableLiveData<Integer> getNavBarHeight() {
        return navBarHeight;
    }

    public MutableLiveData<Integer> getAdHeight() {
        return adHeight;
    }

    public MutableLiveData<Integer> getKeyboardHeight() {
        return keyboardHeight;
    }

    public MutableLiveData<Integer> getSubscriptionUpsellHeight() {
        return subscriptionUpsellHeight;
    }

    public MutableLiveData<Integer> getSearchBoxHeight() {
        return searchBoxHeight;
    }

    public MutableLiveData<Integer> getSearchSlideState() {
        return searchSlideState;
    }

    public MutableLiveData<Integer> getStationPeekHeight() {
        return stationPeekHeight;
    }

    public MutableLiveData<Integer> getRoutePeekHeight() {
        return routePeekHeight;
    }

    public MutableLiveData<Integer> getStepPeekHeight() {
        return stepPeekHeight;
    }

    public MutableLiveData<Integer> getStationHalfHeight() {
        return stationHalfHeight;
    }

    public MutableLiveData<Integer> getRouteHalfHeight() {
        return routeHalfHeight;
    }

    public MutableLiveData<Float> getStationSlideOffset() {
        return stationSlideOffset;
    }

    public MutableLiveData<Integer> getStationSlideType() {
        return stationSlideType;
    }

    public MutableLiveData<Float> getRouteSlideOffset() {
        return routeSlideOffset;
    }

    public MutableLiveData<Integer> getRouteSlideType() {
        return routeSlideType;
    }

    public MutableLiveData<Float> getStepSlideOffset() {
        return stepSlideOffset;
    }

    public MutableLiveData<Integer> getStepSlideType() {
        return stepSlideType;
    }

    public MutableLiveData<Integer> getStationSlideTop() {
        return stationSlideTop;
    }

    public MutableLiveData<Integer> getRouteSlideTop() {
        return routeSlideTop;
    }

    public MutableLiveData<Integer> getStepSlideTop() {
        return stepSlideTop;
    }

    public MutableLiveData<List<String>> getRecents() {
        return recents;
    }

    /**
     * Returns mapDebugMode, so it starts false and follows every change made through
     * getMapDebugMode.
     */
    public MutableLiveData<Boolean> getDebugOverlay() {
        return mapDebugMode;
    }

    public MutableLiveData<String> getNearestCluster() {
        return nearestStation;
    }
}
