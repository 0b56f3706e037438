package stubs.backend;

import java.util.Map;

/**
 * Stand-in for the outside top-up provider's GetProvider service (a plain HTTP GET with
 * countryid=...), which RequestRecharge asks for the mobile operators of a country other than
 * India. The run's proxy setting sends that literal URL to this machine, where BackendServer
 * hands the path GetProvider to this handler. Operators come from stubs/data/providers.tsv.
 */
final class TopUpProvider {
    private TopUpProvider() {
    }

    static String getProvider(Map<String, String> params) {
        String countryId = params.getOrDefault("countryid", "").trim();
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><providers>");
        for (String[] row : Data.rows("providers.tsv")) {
            if (row[0].equals(countryId)) {
                out.append("<provider><provider_id>").append(Xml.escape(row[1]))
                        .append("</provider_id><provider_name>").append(Xml.escape(row[2]))
                        .append("</provider_name></provider>");
            }
        }
        return out.append("</providers>").toString();
    }
}
