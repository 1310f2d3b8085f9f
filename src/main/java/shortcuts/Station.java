package shortcuts;

import app.network.RouteModel;
import app.viewmodel.MainController;

/**
 * A saved shortcut: the code of a station of the network, with its name. A station saved under
 * its own code (name equal to the id) shows the network's name for it; another name, such as a
 * place's, shows as saved.
 */
public class Station implements ListItem {
	public String id;
	public String name;
	// When the shortcut was saved, which orders the list.
	public long lastOpened;

	public Station(String id, String name, long lastOpened) {
		this.id = id;
		this.name = name;
		this.lastOpened = lastOpened;
	}

	public String getDisplayName(MainController mainController) {
		RouteModel network = mainController.getNetwork().getValue();
		RouteModel.Station station = network == null ? null : network.getStation(id);
		return station != null && name.equalsIgnoreCase(id) ? station.getName() : name;
	}
}
