// Stand-in helper for Cloud Firestore: reads the documents of the JSON file named by "ugotoru.firestore.json".
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class LocalDocuments {
    private LocalDocuments() {}

    static String normalize(String path) {
        String p = path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /** Every document of the file, by path, read afresh on each call. */
    static Map<String, Map<String, Object>> load(FirebaseFirestore firestore) throws IOException {
        Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
        String name = System.getProperty(FirebaseFirestore.DOCUMENTS_PROPERTY);
        // With the property unset or the file absent, no document exists, so every get succeeds
        // with a snapshot whose exists() is false.
        if (name == null || name.isEmpty()) return documents;
        File file = new File(name);
        if (!file.isFile()) return documents;
        JsonElement root;
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (RuntimeException e) {
            throw new IOException("Unreadable Firestore JSON " + file, e);
        }
        if (!root.isJsonObject()) throw new IOException("Firestore JSON " + file + " is not an object");
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
            // Top-level entries that are not JSON objects are skipped, so they never appear as
            // documents.
            if (!entry.getValue().isJsonObject()) continue;
            Map<String, Object> fields = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                fields.put(field.getKey(), toValue(firestore, field.getValue()));
            }
            documents.put(normalize(entry.getKey()), fields);
        }
        return documents;
    }

    private static Object toValue(FirebaseFirestore firestore, JsonElement element) throws IOException {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            if (primitive.isString()) return primitive.getAsString();
            String text = primitive.getAsString();
            // The number's text decides its type: 42 reads as Long, while 42.0 or 1e3 read as
            // Double.
            if (text.contains(".") || text.contains("e") || text.contains("E")) return primitive.getAsDouble();
            return primitive.getAsLong();
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) list.add(toValue(firestore, item));
            return list;
        }
        JsonObject object = element.getAsJsonObject();
        // Only an object whose single key is $ref or $date is converted; with any other key beside
        // it, it stays a plain map.
        if (object.size() == 1 && object.has("$ref")) {
            return new DocumentReference(firestore, normalize(object.get("$ref").getAsString()));
        }
        if (object.size() == 1 && object.has("$date")) {
            return toDate(object.get("$date").getAsJsonPrimitive());
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(firestore, entry.getValue()));
        }
        return map;
    }

    private static Date toDate(JsonPrimitive value) throws IOException {
        if (value.isNumber()) return new Date(value.getAsLong());
        String text = value.getAsString();
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        throw new IOException("Unreadable $date " + text);
    }

    /** The id (last segment) of a path. */
    static String idOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The collection a document path sits in. */
    static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }
}
