/*
 * Fills a RecyclerView with a header row of home and work cards, then the saved station shortcuts
 * sorted by lastOpened, then a trailing add row. The list starts empty, so nothing shows until
 * loadShortcutList rebuilds it from ShortcutsViewModel. View types come from position alone, so
 * the header-first, add-last order of items must hold. Each bind reads the current edit mode, the
 * home and work stations and the route data. Taps and long presses are forwarded to the listener
 * after casting it to ShortcutsFragment.
 */
package shortcuts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.WindowUtils;
import app.core.content.LocaleStore;
import app.logging.Logger;
import shortcuts.ShortcutsViewModel.ShortcutType;
import app.viewmodel.MainController;

import uk.co.mxdata.munichmetro.R;

public class ShortcutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final String                    TAG       = ShortcutsAdapter.class.getSimpleName();
	/**
	 * After loadShortcutList, index 0 holds the HomeWorkItem and the last index the AddItem, with
	 * Station entries between; getItemViewType relies on that layout.
	 */
	public final        ArrayList<ListItem>       items     = new ArrayList<>();
	public final        Context                   context;
	/**
	 * Must be a ShortcutsFragment in practice, because every click handler in onBindViewHolder
	 * casts it to that class.
	 */
	public final        ShortcutListener          listener;
	public              ShortcutsViewModel shortcutsViewModel;
	public              MainController mainController;

	public ShortcutsAdapter(Context context, ShortcutsViewModel shortcutsViewModel, MainController mainController, ShortcutListener listener) {
		this.context      = context;
		this.listener     = listener;
		this.shortcutsViewModel = shortcutsViewModel;
		this.mainController = mainController;
	}

	/**
	 * Clears and refills items, so repeated calls do not duplicate rows; e.g. three saved
	 * shortcuts give five rows: header at 0, stations at 1 to 3, add row at 4. Requires
	 * shortcuts() to hold a non-null map.
	 */
	public void loadShortcutList() {
		Logger.log(TAG, "loadShortcutList");
		items.clear();
		items.add(new HomeWorkItem());

		// Sort the shortcuts by when they were opened
		List<Station> stations = new ArrayList<>(shortcutsViewModel.shortcuts().getValue().values());
		// Sorts a copy of the map's values, so the view model's map keeps its own order.
		Collections.sort(stations, ShortcutComparator.INSTANCE);

		items.addAll(stations);
		items.add(new AddItem());
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Only position decides the type: with no shortcuts, items is [header, add], so position 0
		// gets the home/work type and position 1, being count minus one, gets the add type.
		if (position == 0) {
			return TYPE_HOME_WORK_ITEM;
		} else if (position == getItemCount() - 1) {
			return TYPE_ADD_ITEM;
		} else {
			return TYPE_STATION_ITEM;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
		// Leaves the holder unbound when position lies past the list, instead of failing on
		// items.get.
		if (items.size() <= position) {
			return;
		}
		if (holder instanceof HomeWorkViewHolder) {
			final HomeWorkViewHolder homeWorkHolder = (HomeWorkViewHolder) holder;
			// Listeners are set again on every bind because holders are reused.
			homeWorkHolder.homeCard.setOnClickListener(view -> ((ShortcutsFragment) listener).onShortcutClick(ShortcutType.HOME));
			homeWorkHolder.workCard.setOnClickListener(view -> ((ShortcutsFragment) listener).onShortcutClick(ShortcutType.WORK));
			// A long press clears the shortcut; returning true consumes the gesture so the card's
			// click listener does not also fire.
			homeWorkHolder.homeCard.setOnLongClickListener(view -> {
				((ShortcutsFragment) listener).clearShortcut(ShortcutType.HOME);
				return true;
			});
			homeWorkHolder.workCard.setOnLongClickListener(view -> {
				((ShortcutsFragment) listener).clearShortcut(ShortcutType.WORK);
				return true;
			});
			Logger.log(TAG, "onBindView editmode = " + shortcutsViewModel.editMode().getValue());
			// Unboxes the edit-mode Boolean, so editMode() must hold a non-null value here.
			if (shortcutsViewModel.editMode().getValue()) {
				// Show the change buttons
				homeWorkHolder.workPlaceName.setVisibility(View.VISIBLE);
				homeWorkHolder.homePlaceName.setVisibility(View.VISIBLE);
				homeWorkHolder.workAction.setVisibility(View.VISIBLE);
				homeWorkHolder.homeAction.setVisibility(View.VISIBLE);
				homeWorkHolder.homeTitle.setTextColor(ContextCompat.getColor(context, R.color.color_on_background));
				homeWorkHolder.workTitle.setTextColor(ContextCompat.getColor(context, R.color.color_on_background));

				Station home = shortcutsViewModel.homeStation().getValue();
				Station work = shortcutsViewModel.workStation().getValue();

				// Set the name of the of the two buttons on the home/work item
				if (home != null) {
					// Names are written only once route data is loaded, because getDisplayName
					// takes mainController; until then the place name and action texts keep
					// whatever the layout or an earlier bind left.
					if (mainController.routeLiveData().getValue() != null) {
						Logger.log(TAG, "onBindView set home station name to [" + home.getDisplayName(mainController) + "]");

						// When LocaleStore is enabled, the display name is passed through localize
						// before it is shown.
						if (LocaleStore.getInstance().isEnabled()) {
							homeWorkHolder.homePlaceName.setText(
									LocaleStore.getInstance().localize(home.getDisplayName(mainController)));
						} else {
							homeWorkHolder.homePlaceName.setText(home.getDisplayName(mainController));
						}
						homeWorkHolder.homeAction.setText(R.string.shortcuts_change);
					}
				} else {
					Logger.log(TAG, "onBindView set home to none");
					// Set home to none and allow it to be changed
					homeWorkHolder.homePlaceName.setText(R.string.shortcuts_none);
					homeWorkHolder.homeAction.setText(R.string.shortcuts_add);
				}

				if (work != null) {
					if (mainController.routeLiveData().getValue() != null) {
						Logger.log(TAG, "onBindView set work station name to [" + work.getDisplayName(mainController) + "]");
						if (LocaleStore.getInstance().isEnabled()) {
							homeWorkHolder.workPlaceName.setText(
									LocaleStore.getInstance().localize(work.getDisplayName(mainController)));
						} else {
							homeWorkHolder.workPlaceName.setText(work.getDisplayName(mainController));
						}
						homeWorkHolder.workAction.setText(R.string.shortcuts_change);
					}
				} else {
					Logger.log(TAG, "onBindView set work to none");
					// Set work to none and allow it to be changed
					homeWorkHolder.workPlaceName.setText(R.string.shortcuts_none);
					homeWorkHolder.workAction.setText(R.string.shortcuts_add);
				}

			} else {
				// Hide the work and home placenames and buttons
				homeWorkHolder.workPlaceName.setVisibility(View.GONE);
				homeWorkHolder.homePlaceName.setVisibility(View.GONE);
				homeWorkHolder.workAction.setVisibility(View.GONE);
				homeWorkHolder.homeAction.setVisibility(View.GONE);
				// Outside edit mode the titles use the accent colour; edit mode uses
				// color_on_background.
				homeWorkHolder.homeTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
				homeWorkHolder.workTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

			}
		} else if (holder instanceof StationViewHolder) {
			final StationViewHolder stationHolder = (StationViewHolder) holder;
			ListItem item = null;
			if (items.size() > position) {
				item = items.get(position);
			}
			// Guards the cast: only Station entries get their row bound.
			if (item instanceof Station) {
				final Station station = (Station) item;

				// A name equal to the id, ignoring case, marks a plain station and gets the
				// station emoji; any other name gets the POI emoji. For example, name "ab" with id
				// "AB" counts as a station.
				if (station.name.equalsIgnoreCase(station.id)) {
					stationHolder.icon.setText(R.string.emoji_station);
				} else {
					stationHolder.icon.setText(R.string.emoji_poi);
				}
				stationHolder.icon.setVisibility(View.VISIBLE);

				// Show the name of the station without a compound drawable
				if (LocaleStore.getInstance().isEnabled()) {
					stationHolder.label.setText(
							LocaleStore.getInstance().localize(station.getDisplayName(mainController)));
				} else {
					stationHolder.label.setText(station.getDisplayName(mainController));
				}
				// The label's attributes are reset on each bind, so it is start-aligned, has no
				// drawables or background, and is no longer centred in its RelativeLayout parent.
				stationHolder.label.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
				stationHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				stationHolder.label.setBackgroundColor(Color.TRANSPARENT);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stationHolder.label.getLayoutParams();
				// removeRule edits the params object in place; setLayoutParams makes the view
				// apply the change.
				params.removeRule(RelativeLayout.CENTER_IN_PARENT);
				stationHolder.label.setLayoutParams(params);

				if (shortcutsViewModel.editMode().getValue()) {
					stationHolder.removeButton.setVisibility(View.VISIBLE);
					// A new listener on each bind captures this row's station, so a reused holder
					// removes the station it now shows.
					stationHolder.removeButton.setOnClickListener(new RemoveShortcutClickListener(this, station));
					// In right-to-left layouts the remove icon is rotated 180 degrees and set as
					// the top compound drawable; any failure is only printed and leaves the
					// button's current drawables.
					if(WindowUtils.isRtl()) {
						try {
							Drawable icon = stationHolder.removeButton.getContext().getDrawable(R.drawable.icon_remove);
							stationHolder.removeButton.setCompoundDrawablesWithIntrinsicBounds(null, WindowUtils.rotateDrawable(stationHolder.removeButton.getResources(), icon, 180), null, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					stationHolder.removeButton.setVisibility(View.GONE);
				}
				// Taps go through checkStationAvailable, so a shortcut missing from the current
				// route network shows a toast instead of opening.
				stationHolder.card.setOnClickListener(view -> ((ShortcutsFragment) listener).checkStationAvailable(station));
			}
		} else if (holder instanceof AddViewHolder) {
			// The add row has no child views of its own; its whole itemView takes the click.
			holder.itemView.setOnClickListener(new AddShortcutClickListener(this));
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Any view type other than the two checked here, in practice TYPE_ADD_ITEM, inflates the
		// add-row layout.
		if (viewType == TYPE_HOME_WORK_ITEM) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcuts_home_work_item, parent, false);
			return new HomeWorkViewHolder(view);
		}
		if (viewType == TYPE_STATION_ITEM) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcuts_list_item, parent, false);
			return new StationViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcuts_list_add_item, parent, false);
			return new AddViewHolder(view);
		}
	}

	/**
	 * These are arbitrary distinct ids; only their equality with getItemViewType's results
	 * matters.
	 */
	private static final int TYPE_HOME_WORK_ITEM = 101;
	private static final int TYPE_STATION_ITEM   = 102;
	private static final int TYPE_ADD_ITEM       = 103;

	/**
	 * A marker entry with no data that only fills the header position in items.
	 */
	public class HomeWorkItem implements ListItem {}

	public class AddItem implements ListItem {}

	public interface ShortcutListener {}

	/**
	 * Holds the two cards of the header row, each with a title, a place name and an add/change
	 * action label.
	 */
	public class HomeWorkViewHolder extends RecyclerView.ViewHolder {
		public final MaterialCardView homeCard;
		public final MaterialCardView workCard;
		public final TextView homeTitle;
		public final TextView homePlaceName;
		public final TextView homeAction;
		public final TextView workTitle;
		public final TextView workPlaceName;
		public final TextView workAction;

		public HomeWorkViewHolder(View itemView) {
			super(itemView);
			homeCard = itemView.findViewById(R.id.shortcuts_item_home_layout);
			workCard = itemView.findViewById(R.id.shortcuts_item_work_layout);
			homeTitle = itemView.findViewById(R.id.home_text_title);
			homePlaceName = itemView.findViewById(R.id.home_text_place_name);
			homeAction = itemView.findViewById(R.id.home_text_add_change);
			workTitle = itemView.findViewById(R.id.work_text_title);
			workPlaceName = itemView.findViewById(R.id.work_text_place_name);
			workAction = itemView.findViewById(R.id.work_text_add_change);
		}
	}

	/**
	 * Holds the views of one station row: the card that takes taps, the icon emoji, the name label
	 * and a remove button shown in edit mode.
	 */
	public class StationViewHolder extends RecyclerView.ViewHolder {
		public final MaterialCardView card;
		public final TextView         icon;
		public final TextView         label;
		public final TextView         removeButton;

		public StationViewHolder(View itemView) {
			super(itemView);
			card = itemView.findViewById(R.id.shortcuts_item_card_layout);
			icon = itemView.findViewById(R.id.shortcuts_item_image);
			label = itemView.findViewById(R.id.shortcuts_item_text);
			removeButton = itemView.findViewById(R.id.shortcuts_item_remove);
		}
	}

	/**
	 * Holds no child views, since the add row is clicked as a whole.
	 */
	public class AddViewHolder extends RecyclerView.ViewHolder {
		public AddViewHolder(View itemView) {
			super(itemView);
		}
	}
}
