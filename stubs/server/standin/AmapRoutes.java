/*
 * Part of the backend stand-in (see BackendStandIn): Amap's web service (dualstack-arestapi.amap.com
 * and restsdk.amap.com, which tools/net.sh points here), as far as the app's Amap search SDK calls it:
 * geocoding (/v3/geocode/geo, for MapsUtils) and input tips (/v3/assistant/inputtips, for the
 * new-address form). Both find their answers in a small table of places from data.json ("places":
 * three inside the delivery area, one outside it). Replies are Amap's plain JSON, not the app's
 * envelope; shared/survey/amap.md gives what the SDK sends and reads.
 */
package standin;

import standin.BackendStandIn.Reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.BackendStandIn.GSON;
import static standin.BackendStandIn.obj;

final class AmapRoutes {

    private AmapRoutes() {
    }

    /** A place Amap knows: a named point on a street, and the area it lies in. */
    static class Place {
        String name = "";
        String province = "";
        String city = "";
        String district = "";
        String street = "";
        String location = ""; // "lon,lat"
    }

    static void register(BackendStandIn app) {
        Store s = app.store;

        // Geocoding: the place the address names (see geocode); none found, count "0".
        app.on(r -> {
            Place p = geocode(inCity(s, r.get("city")), r.get("address"));
            List<Object> found = new ArrayList<>();
            if (p != null) {
                found.add(obj("formatted_address", p.province + p.city + p.district + p.street, "province", p.province,
                        "city", p.city, "district", p.district, "street", p.street, "location", p.location));
            }
            return amap(obj("count", String.valueOf(found.size()), "geocodes", found));
        }, "/v3/geocode/geo");

        // The places whose name or street holds the typed text, or is held by it; with citylimit,
        // only those in the city.
        app.on(r -> {
            String typed = r.get("keywords");
            List<Object> tips = new ArrayList<>();
            for (Place p : inCity(s, "true".equals(r.get("citylimit")) ? r.get("city") : "")) {
                if (!typed.isEmpty() && (p.name.contains(typed) || p.street.contains(typed) || typed.contains(p.name) || typed.contains(p.street))) {
                    tips.add(obj("name", p.name, "district", p.province + p.city + p.district, "address", p.street, "location", p.location));
                }
            }
            return amap(obj("count", String.valueOf(tips.size()), "tips", tips));
        }, "/v3/assistant/inputtips");
    }

    /**
     * The first place whose name the address holds; failing that, the first on a street it holds
     * ("广西南宁市青秀区民族大道1号" is on 民族大道). Null when there is none.
     */
    static Place geocode(List<Place> places, String address) {
        if (address.isEmpty()) return null;
        for (Place p : places) if (address.contains(p.name)) return p;
        for (Place p : places) if (address.contains(p.street)) return p;
        return null;
    }

    /** The places in the city ("南宁" or "南宁市"); all of them when no city is given. */
    static List<Place> inCity(Store s, String city) {
        List<Place> in = new ArrayList<>();
        for (Place p : s.places) {
            if (city.isEmpty() || p.city.startsWith(city)) in.add(p);
        }
        return in;
    }

    /** Amap's success reply around the fields of one answer. */
    static Reply amap(Map<String, Object> fields) {
        Map<String, Object> m = obj("status", "1", "info", "OK", "infocode", "10000");
        m.putAll(fields);
        return Reply.raw(GSON.toJson(m));
    }
}
