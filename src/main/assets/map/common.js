// Schematic map page: draws the network, reports taps and answers the app's commands through the
// Android bridge.
var stations = {NORTH: [200, 60], CENTRAL: [200, 200], SOUTH: [200, 340], WEST: [60, 200], EAST: [300, 200], HARBOUR: [360, 200]};
var lines = {L1: ["#D32F2F", ["NORTH", "CENTRAL", "SOUTH"]], L2: ["#1976D2", ["WEST", "CENTRAL", "EAST", "HARBOUR"]]};
var NS = "http://www.w3.org/2000/svg";

function post(event, data) {
    Android.jsonHandler(JSON.stringify({event: event, data: data}));
}

function shape(group, name, attrs) {
    var el = document.createElementNS(NS, name);
    for (var key in attrs) el.setAttribute(key, attrs[key]);
    document.getElementById(group).appendChild(el);
    return el;
}

function station(code) {
    return {code: code, coords: {x: stations[code][0], y: stations[code][1]}, alignment: "right"};
}

function locateStation(code) {
    if (stations[code]) post("station:locate", station(code));
}

function showRoute(route) {
    var clusters = [];
    route.legs.forEach(function (leg) {
        leg.clusters.forEach(function (code) { if (stations[code]) clusters.push(station(code)); });
    });
    var xs = clusters.map(function (c) { return c.coords.x; }), ys = clusters.map(function (c) { return c.coords.y; });
    post("map:showRoute", {clusters: clusters, bounds: {left: Math.min.apply(null, xs), top: Math.min.apply(null, ys),
        right: Math.max.apply(null, xs), bottom: Math.max.apply(null, ys)}});
}

function setMarker(end, x, y) {
    var old = document.getElementById("marker_" + end);
    if (old) old.remove();
    if (x != null) shape("overlays", "circle", {id: "marker_" + end, cx: x, cy: y, r: 10, fill: end == "from" ? "#2EA043" : "#D32F2F"});
}

function addInterchangeMarker(x, y) {
    shape("overlays", "circle", {"class": "interchange", cx: x, cy: y, r: 8, fill: "#1976D2"});
}

function clearInterchangeMarkers() {
    document.querySelectorAll(".interchange").forEach(function (el) { el.remove(); });
}

function clearAllOverlays() {
    document.getElementById("overlays").innerHTML = "";
}

function panToPoint(x, y, scale) {
    document.getElementById("map").setAttribute("viewBox", (x - 200 / scale) + " " + (y - 200 / scale) + " " + (400 / scale) + " " + (400 / scale));
}

function fitToBounds(left, top, right, bottom) {
    document.getElementById("map").setAttribute("viewBox", (left - 20) + " " + (top - 20) + " " + (right - left + 40) + " " + (bottom - top + 40));
}

function panAlongClusters(clusters, scale) {
    var last = clusters[clusters.length - 1];
    if (last && stations[last.code]) panToPoint(stations[last.code][0], stations[last.code][1], scale);
}

function stopAnyAnimations() {
}

for (var code in lines) {
    var stops = lines[code][1];
    for (var i = 1; i < stops.length; i++) {
        shape("lines", "line", {x1: stations[stops[i - 1]][0], y1: stations[stops[i - 1]][1], x2: stations[stops[i]][0],
            y2: stations[stops[i]][1], stroke: lines[code][0], "stroke-width": 8});
    }
}
Object.keys(stations).forEach(function (code) {
    shape("stations", "circle", {"class": "station", cx: stations[code][0], cy: stations[code][1], r: 9, fill: "#fff", stroke: "#000", "stroke-width": 3})
        .addEventListener("click", function () { post("station:tap", station(code)); });
});
post("initialised", {width: 400, height: 400});
