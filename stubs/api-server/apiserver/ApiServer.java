// Stand-in for the railway API server the app reads (net/service/ApiService.java), which cannot be
// reached here. It serves GET /api/v1/lines, GET /api/v1/operations, PUT /api/v1/my_stations and
// GET /api/v1/admission_regulations on 127.0.0.1 from data.json beside this class (lines, stations,
// train kinds, a timetable per line and direction), computing departures from the clock.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {

    /** One stored My Station, in the JSON shape the app sends. */
    public static class MyStation {
        public long line_id;
        public int station_id;
        public String direction;

        public MyStation(long lineId, int stationId, String direction) {
            this.line_id = lineId;
            this.station_id = stationId;
            this.direction = direction;
        }
    }

    private static final Gson GSON = new Gson();

    private final JsonObject data;

    /** Version headers sent with every answer (x-required-/x-recommended-app-version-android, x-app-disabled). */
    public volatile String requiredAppVersion;
    public volatile String recommendedAppVersion;
    public volatile String appDisabled;
    /** Epoch seconds of the last change of the lines and of the admission regulations. */
    public volatile long linesModified;
    public volatile long regulationsModified;
    /** "Now" for departures, and the zone the timetable's clock times are in. */
    public volatile Clock clock = Clock.systemUTC();
    public volatile ZoneId zone = ZoneId.of("Asia/Tokyo");
    /** Delay in minutes by line id, given to every train of that line. */
    public final Map<Integer, Integer> delays = new ConcurrentHashMap<>();
    /** Announcement (keys as ApiOperationsModel.Announcement), null for none. */
    public volatile Map<String, Object> announcement;
    /** Own operation incidents, and whether other companies have some. */
    public final List<Map<String, Object>> incidents = new CopyOnWriteArrayList<>();
    public volatile boolean otherCompanyIncidents;
    /** My Stations stored by x-popinfo-id. */
    public final Map<String, List<MyStation>> myStations = new ConcurrentHashMap<>();
    private volatile JsonArray regulations;

    private HttpServer server;

    public ApiServer() {
        data = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject settings = data.getAsJsonObject("settings");
        requiredAppVersion = settings.get("x-required-app-version-android").getAsString();
        recommendedAppVersion = settings.get("x-recommended-app-version-android").getAsString();
        appDisabled = settings.get("x-app-disabled").getAsString();
        linesModified = settings.get("lines_modified").getAsLong();
        regulationsModified = settings.get("admission_regulations_modified").getAsLong();
        regulations = data.getAsJsonArray("admission_regulations");
    }

    public ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces the admission regulations (keys as ApiAdmissionRegulationsModel) and marks them changed now. */
    public void setAdmissionRegulations(List<Map<String, Object>> list) {
        regulations = GSON.toJsonTree(list).getAsJsonArray();
        regulationsModified = clock.instant().getEpochSecond();
    }

    private void handle(HttpExchange ex) throws IOException {
        long started = System.currentTimeMillis();
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        String popinfoId = ex.getRequestHeaders().getFirst("x-popinfo-id");
        try {
            if ("GET".equals(method) && "/api/v1/lines".equals(path)) {
                JsonObject body = new JsonObject();
                body.add("lines", data.get("lines"));
                sendModified(ex, linesModified, body);
            } else if ("GET".equals(method) && "/api/v1/admission_regulations".equals(path)) {
                JsonObject body = new JsonObject();
                body.add("admission_regulations", regulations);
                sendModified(ex, regulationsModified, body);
            } else if (popinfoId == null || popinfoId.isEmpty()) {
                sendError(ex, started, 400, "no_popinfo_id", "x-popinfo-id is required");
            } else if ("GET".equals(method) && "/api/v1/operations".equals(path)) {
                String query = ex.getRequestURI().getQuery();
                int count = 7;
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("operations_count=")) {
                        count = Integer.parseInt(pair.substring("operations_count=".length()));
                    }
                }
                send(ex, 200, linesModified, GSON.toJson(operations(popinfoId, count)));
            } else if ("PUT".equals(method) && "/api/v1/my_stations".equals(path)) {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                List<MyStation> list = new ArrayList<>();
                for (JsonElement e : body.getAsJsonArray("my_stations")) {
                    MyStation ms = GSON.fromJson(e, MyStation.class);
                    JsonObject station = station((int) ms.line_id, ms.station_id);
                    if (station == null || !("up".equals(ms.direction) || "down".equals(ms.direction))
                            || station.get(ms.direction + "_toward_ja").getAsString().isEmpty()) {
                        sendError(ex, started, 400, "invalid_my_station", "no station " + ms.station_id + " on line " + ms.line_id + " toward " + ms.direction);
                        return;
                    }
                    list.add(ms);
                }
                myStations.put(popinfoId, list);
                JsonObject answer = new JsonObject();
                answer.add("my_stations", GSON.toJsonTree(list));
                send(ex, 201, linesModified, answer.toString());
            } else {
                sendError(ex, started, 404, "not_found", method + " " + path);
            }
        } catch (RuntimeException e) {
            sendError(ex, started, 400, "bad_request", String.valueOf(e.getMessage()));
        }
    }

    private Map<String, Object> operations(String popinfoId, int count) {
        List<Map<String, Object>> operations = new ArrayList<>();
        Map<String, String> delayedUp = new LinkedHashMap<>();
        Map<String, String> delayedDown = new LinkedHashMap<>();
        Set<String> done = new LinkedHashSet<>();
        for (MyStation ms : myStations.getOrDefault(popinfoId, new ArrayList<>())) {
            JsonObject my = station((int) ms.line_id, ms.station_id);
            if (my == null) {
                continue;
            }
            // The station itself and every station sharing its number on another line.
            for (JsonElement l : data.getAsJsonArray("lines")) {
                int lineId = l.getAsJsonObject().get("line_id").getAsInt();
                for (JsonElement s : l.getAsJsonObject().getAsJsonArray("stations")) {
                    int stationId = s.getAsJsonObject().get("id").getAsInt();
                    if (!s.getAsJsonObject().get("eki_number").equals(my.get("eki_number")) || !done.add(lineId + "-" + stationId)) {
                        continue;
                    }
                    Map<String, Object> trains = new LinkedHashMap<>();
                    trains.put("up", departures(lineId, stationId, "up", count));
                    trains.put("down", departures(lineId, stationId, "down", count));
                    for (String dir : new String[]{"up", "down"}) {
                        for (Map<String, Object> t : (List<Map<String, Object>>) trains.get(dir)) {
                            if ((int) t.get("delay") > 0) {
                                ("up".equals(dir) ? delayedUp : delayedDown).put((String) t.get("train_no"), String.valueOf(t.get("delay")));
                            }
                        }
                    }
                    Map<String, Object> operation = new LinkedHashMap<>();
                    operation.put("line_id", lineId);
                    operation.put("station_id", stationId);
                    operation.put("trains", trains);
                    operations.add(operation);
                }
            }
        }
        List<Map<String, Object>> delaysByLine = new ArrayList<>();
        for (Map.Entry<Integer, Integer> d : delays.entrySet()) {
            if (d.getValue() > 0) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("line_id", d.getKey());
                line.put("delay", d.getValue());
                delaysByLine.add(line);
            }
        }
        Map<String, Object> delaysByTrain = new LinkedHashMap<>();
        delaysByTrain.put("up", delayedUp);
        delaysByTrain.put("down", delayedDown);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("operations", operations);
        answer.put("announcement", announcement);
        answer.put("exists_other_company_incidents", otherCompanyIncidents);
        answer.put("torverel_operation_incidents", incidents);
        answer.put("delays_by_line", delaysByLine);
        answer.put("delays_by_train", delaysByTrain);
        return answer;
    }

    /**
     * The next count trains leaving the station in the direction ("up" runs toward the line's first
     * station, "down" toward its last) whose departure, delay included, is not before now. Each
     * comes in the shape of ApiOperationsModel.TrainsUpDown.
     */
    public List<Map<String, Object>> departures(int lineId, int stationId, String direction, int count) {
        List<Map<String, Object>> result = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        JsonObject table = null;
        for (JsonElement l : data.getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("line_id").getAsInt() == lineId) {
                for (JsonElement s : l.getAsJsonObject().getAsJsonArray("stations")) {
                    ids.add(s.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        for (JsonElement t : data.getAsJsonArray("timetables")) {
            if (t.getAsJsonObject().get("line_id").getAsInt() == lineId) {
                table = t.getAsJsonObject();
            }
        }
        int at = ids.indexOf(stationId);
        if (table == null || at < 0) {
            return result;
        }
        boolean up = "up".equals(direction);
        JsonArray minutes = table.getAsJsonArray("minutes");
        JsonObject dir = table.getAsJsonObject(direction);
        int origin = up ? ids.size() - 1 : 0;
        int travel = Math.abs(minutes.get(at).getAsInt() - minutes.get(origin).getAsInt());
        int first = toMinutes(dir.get("first").getAsString());
        int last = toMinutes(dir.get("last").getAsString());
        int interval = dir.get("interval").getAsInt();
        JsonArray pattern = dir.getAsJsonArray("trains");
        int delay = delays.getOrDefault(lineId, 0);
        long now = clock.instant().getEpochSecond();
        LocalDate today = LocalDate.ofInstant(clock.instant(), zone);
        // The day before comes first for trains of its service day that run past midnight.
        for (int day = -1; day <= 1 && result.size() < count; day++) {
            LocalDate date = today.plusDays(day);
            long midnight = date.atStartOfDay(zone).toEpochSecond();
            for (int n = 0; first + n * interval <= last && result.size() < count; n++) {
                JsonObject train = pattern.get(n % pattern.size()).getAsJsonObject();
                int destLine = train.get("destination_line_id").getAsInt();
                int destStation = train.get("destination_station_id").getAsInt();
                // A train ending on this line leaves only stations before its destination.
                int dest = destLine == lineId ? ids.indexOf(destStation) : -1;
                if (dest >= 0 && (up ? at <= dest : at >= dest)) {
                    continue;
                }
                long time = midnight + (first + n * interval + travel) * 60L;
                if (time + delay * 60L < now) {
                    continue;
                }
                String trainNo = lineId + (up ? "U" : "D") + String.format("%03d", n);
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", date + "-" + trainNo);
                t.put("train_no", trainNo);
                t.put("time", time);
                t.put("kind", train.get("kind").getAsInt());
                for (Map.Entry<String, JsonElement> name : data.getAsJsonObject("kinds").getAsJsonObject(train.get("kind").getAsString()).entrySet()) {
                    t.put(name.getKey(), name.getValue().getAsString());
                }
                t.put("destination_line_id", destLine);
                t.put("destination_station_id", destStation);
                t.put("platform", dir.get("platform").getAsInt());
                t.put("train_length", train.get("cars").getAsInt());
                t.put("delay", delay);
                result.add(t);
            }
        }
        return result;
    }

    private static int toMinutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private JsonObject station(int lineId, int stationId) {
        for (JsonElement l : data.getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("line_id").getAsInt() == lineId) {
                for (JsonElement s : l.getAsJsonObject().getAsJsonArray("stations")) {
                    if (s.getAsJsonObject().get("id").getAsInt() == stationId) {
                        return s.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** 304 when the if-modified-since epoch seconds are not older than modified, else 200 with body. */
    private void sendModified(HttpExchange ex, long modified, JsonObject body) throws IOException {
        String since = ex.getRequestHeaders().getFirst("if-modified-since");
        if (since != null && since.matches("\\d+") && Long.parseLong(since) >= modified) {
            send(ex, 304, modified, null);
        } else {
            send(ex, 200, modified, body.toString());
        }
    }

    private void sendError(HttpExchange ex, long started, int status, String code, String message) throws IOException {
        JsonObject meta = new JsonObject();
        meta.addProperty("exec_time", System.currentTimeMillis() - started);
        JsonObject result = new JsonObject();
        result.addProperty("err_cd", code);
        result.addProperty("msg", message);
        JsonObject body = new JsonObject();
        body.add("meta", meta);
        body.add("result", result);
        send(ex, status, linesModified, body.toString());
    }

    private void send(HttpExchange ex, int status, long modified, String json) throws IOException {
        ex.getResponseHeaders().set("last-modified", String.valueOf(modified));
        ex.getResponseHeaders().set("x-required-app-version-android", requiredAppVersion);
        ex.getResponseHeaders().set("x-recommended-app-version-android", recommendedAppVersion);
        ex.getResponseHeaders().set("x-app-disabled", appDisabled);
        if (json == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("content-type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
