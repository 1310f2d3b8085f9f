package app.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.journey.RouteDetails;

/**
 * The transit network read from the map data's network.json: its stations (each one a cluster the
 * maps can select), the lines that link them, walks between stations, and the map settings.
 */
public class RouteModel {

    /** A stop, with its position on the geographic map. */
    public static class Station {
        public String code;
        public String name;
        public double latitude;
        public double longitude;

        public String getName() {
            return name;
        }
    }

    /** Two neighbouring stations on a line, by their index in stations. */
    public static class Link {
        public int fromIndex;
        public int toIndex;
        public String line;
    }

    /** A line (service) with its styling; "WALK" is the walking service. */
    public static class RouteLine {
        public final JSONObject json;
        public final String code;
        public final String id;

        public RouteLine(JSONObject json) {
            this.json = json;
            this.code = this.id = json.optString("code");
        }

        public String name() {
            return json.optString("name");
        }

        public boolean isMonochrome() {
            return json.optBoolean("monochrome");
        }

        /** The service whose styling this variant shares, or "" when it has none. */
        public String getBaseService() {
            return json.optString("base_service");
        }
    }

    /** A selectable place on the maps: a station with its nearby POI and the stations in walking reach. */
    public static class Cluster {
        public String code;
        public String poiId;
        public final ArrayList<String> walks = new ArrayList<>();
        /** The station's name and position; each station is a cluster of one here. */
        public String name;
        public int count = 1;
        public double lat;
        public double lng;
        /** False for a station out of service ("active": false in network.json). */
        public boolean active;

        /** True when the network holds a walk from this cluster to the given one. */
        public boolean hasWalkInNetwork(String code, RouteModel model) {
            return walks.contains(code) && model.getCluster(code) != null;
        }
    }

    /** Network-wide map settings. */
    public static class Settings {
        public float panScale;

        public float getPanScale() {
            return panScale;
        }
    }

    /** What the data is: its network's name. */
    public static class Metadata {
        public String network;
    }

    /** Schematic map settings. */
    public static class MapConfig {
        public float defaultScale;

        public float getDefaultScale() {
            return defaultScale;
        }
    }

    public Station[] stations;
    public final ArrayList<Link> links = new ArrayList<>();
    public final HashMap<String, RouteLine> services = new HashMap<>();
    public final HashMap<String, Cluster> clusterIndex = new HashMap<>();
    public final ArrayList<Cluster> clusters = new ArrayList<>();
    public final ArrayList<RouteLine> lines = new ArrayList<>();
    public final Metadata metadata = new Metadata();
    public final HashMap<String, Integer> stationIndex = new HashMap<>();
    public final Settings settings = new Settings();
    public final MapConfig mapConfig = new MapConfig();

    public RouteModel(JSONObject json) throws JSONException {
        settings.panScale = (float) json.getJSONObject("settings").getDouble("pan_scale");
        mapConfig.defaultScale = (float) json.getJSONObject("map_config").getDouble("default_scale");
        metadata.network = json.getJSONObject("metadata").getString("network");

        JSONArray stationList = json.getJSONArray("stations");
        stations = new Station[stationList.length()];
        for (int i = 0; i < stations.length; i++) {
            JSONObject item = stationList.getJSONObject(i);
            Station station = new Station();
            station.code = item.getString("code");
            station.name = item.getString("name");
            station.latitude = item.getDouble("latitude");
            station.longitude = item.getDouble("longitude");
            stations[i] = station;
            stationIndex.put(station.code, i);

            Cluster cluster = new Cluster();
            cluster.code = station.code;
            cluster.poiId = item.optString("poi_id");
            cluster.name = station.name;
            cluster.lat = station.latitude;
            cluster.lng = station.longitude;
            cluster.active = item.optBoolean("active", true);
            JSONArray walks = item.optJSONArray("walks");
            for (int w = 0; walks != null && w < walks.length(); w++) {
                cluster.walks.add(walks.getString(w));
            }
            clusterIndex.put(cluster.code, cluster);
            clusters.add(cluster);
        }

        JSONArray lineList = json.getJSONArray("lines");
        for (int i = 0; i < lineList.length(); i++) {
            RouteLine line = new RouteLine(lineList.getJSONObject(i));
            services.put(line.code, line);
            lines.add(line);
            JSONArray stops = line.json.optJSONArray("stations");
            for (int s = 1; stops != null && s < stops.length(); s++) {
                Link link = new Link();
                link.fromIndex = stationIndex.get(stops.getString(s - 1));
                link.toIndex = stationIndex.get(stops.getString(s));
                link.line = line.code;
                links.add(link);
            }
        }
    }

    public Station getStation(String code) {
        Integer index = stationIndex.get(code);
        return index == null ? null : stations[index];
    }

    /** The codes of the network's stations. */
    public String[] getStationCodes() {
        return stationIndex.keySet().toArray(new String[0]);
    }

    public RouteLine getService(String code) {
        return services.get(code);
    }

    public Cluster getCluster(String code) {
        return clusterIndex.get(code);
    }

    /**
     * The route with the fewest stops between two stations, over the lines in both directions and
     * the walks, as a journey whose legs change at each change of line. Null when either station
     * is unknown or no route joins them.
     */
    public RouteDetails findRoute(String from, String to) {
        if (getStation(from) == null || getStation(to) == null) {
            return null;
        }
        // previous station and the line taken from it, by station code
        HashMap<String, String[]> reachedBy = new HashMap<>();
        reachedBy.put(from, new String[]{null, null});
        ArrayDeque<String> queue = new ArrayDeque<>();
        queue.add(from);
        while (!queue.isEmpty() && !reachedBy.containsKey(to)) {
            String code = queue.poll();
            List<String[]> next = new ArrayList<>();
            for (Link link : links) {
                if (stations[link.fromIndex].code.equals(code)) {
                    next.add(new String[]{stations[link.toIndex].code, link.line});
                } else if (stations[link.toIndex].code.equals(code)) {
                    next.add(new String[]{stations[link.fromIndex].code, link.line});
                }
            }
            for (String walk : clusterIndex.get(code).walks) {
                next.add(new String[]{walk, "WALK"});
            }
            for (String[] step : next) {
                if (!reachedBy.containsKey(step[0]) && getStation(step[0]) != null) {
                    reachedBy.put(step[0], new String[]{code, step[1]});
                    queue.add(step[0]);
                }
            }
        }
        if (!reachedBy.containsKey(to)) {
            return null;
        }
        ArrayList<String[]> path = new ArrayList<>();
        for (String code = to; reachedBy.get(code)[0] != null; code = reachedBy.get(code)[0]) {
            path.add(0, new String[]{reachedBy.get(code)[0], code, reachedBy.get(code)[1]});
        }
        try {
            JSONArray legs = new JSONArray();
            JSONObject leg = null;
            for (String[] hop : path) {
                if (leg == null || !hop[2].equals(leg.getString("service_code"))) {
                    leg = new JSONObject();
                    leg.put("start", new JSONObject().put("code", hop[0]));
                    leg.put("intermediate_stops", new JSONArray());
                    leg.put("service_code", hop[2]);
                    leg.put("mode", hop[2]);
                    leg.put("service", getService(hop[2]).json);
                    legs.put(leg);
                } else {
                    leg.getJSONArray("intermediate_stops").put(leg.getJSONObject("end"));
                }
                leg.put("end", new JSONObject().put("code", hop[1]));
            }
            JSONObject journey = new JSONObject();
            journey.put("legs", legs);
            journey.put("fromcluster", from);
            journey.put("tocluster", to);
            journey.put("online", false);
            return new RouteDetails(journey);
        } catch (JSONException e) {
            return null;
        }
    }
}
