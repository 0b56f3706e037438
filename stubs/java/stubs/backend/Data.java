package stubs.backend;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the backend's catalogs: the tab-separated files under stubs/data. */
public final class Data {
    private Data() {
    }

    /** Each non-blank, non-# line of the file, split on tabs. */
    public static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("stubdata/" + file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubdata/" + file, e);
        }
        return rows;
    }
}
