package firestorebundle;

import firestorecore.QueryTarget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import model.DocumentKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a bundle: elements, each its length in bytes then that much JSON. An element is
 * {"metadata": {id, createTime, totalDocuments, totalBytes}}, {"namedQuery": {name, path, limit, limitType}}
 * or {"document": {name, fields}} ({"document": {name}} for one known to be missing).
 */
public final class BundleReader {
    public final InputStream inputStream;
    public BundleMetadata metadata;
    /**
     * Bytes consumed so far: each element's length prefix plus its JSON. For example, "12{...}"
     * with 12 JSON bytes adds 2 + 12 = 14.
     */
    public long bytesRead;

    public BundleReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /** The next element, or null at the end of the bundle. */
    public Object readElement() throws IOException, JSONException {
        // Everything before the element's opening brace is its length prefix. The brace itself is
        // consumed here and put back as json[0] below.
        ByteArrayOutputStream length = new ByteArrayOutputStream();
        int next = inputStream.read();
        while (next != -1 && next != '{') {
            length.write(next);
            next = inputStream.read();
        }
        // An end between elements gives null. An end after some length characters is a format
        // error.
        if (next == -1) {
            if (length.size() > 0) {
                throwFormatError("Reached the end of the bundle when a length was expected.");
            }
            return null;
        }
        int size;
        try {
            // trim lets whitespace, such as a newline, stand around the digits.
            size = Integer.parseInt(length.toString("UTF-8").trim());
        } catch (NumberFormatException e) {
            throwFormatError("Invalid element length: " + length.toString("UTF-8"));
            return null;
        }
        // size counts the whole JSON text, including the brace already read, so one byte fewer is
        // left to read.
        byte[] json = new byte[size];
        json[0] = '{';
        int read = 1;
        // read may return fewer bytes than asked, so this loops until the element is complete.
        while (read < size) {
            int n = inputStream.read(json, read, size - read);
            if (n < 0) {
                throwFormatError("Reached the end of the bundle inside an element.");
            }
            read += n;
        }
        bytesRead += length.size() + size;
        return decode(new JSONObject(new String(json, StandardCharsets.UTF_8)));
    }

    /**
     * Always throws. Callers that must return a value follow it with a return that is never
     * reached.
     */
    public void throwFormatError(String message) {
        throw new IllegalArgumentException("Invalid bundle: " + message);
    }

    /**
     * Keys are tested in this order: metadata, then namedQuery, then document. The first one
     * present decides the element's kind.
     */
    private Object decode(JSONObject element) throws JSONException {
        if (element.has("metadata")) {
            JSONObject m = element.getJSONObject("metadata");
            return new BundleMetadata(m.getString("id"), m.getLong("createTime"), m.getInt("totalDocuments"), m.getLong("totalBytes"));
        }
        if (element.has("namedQuery")) {
            JSONObject q = element.getJSONObject("namedQuery");
            QueryTarget target = new QueryTarget(q.getString("path"), null, new ArrayList<>(), new ArrayList<>(),
                    q.optLong("limit", -1), null, null);
            return new NamedQuery(q.getString("name"), new NamedQuery.BundledQuery(target, q.optInt("limitType", 1)));
        }
        if (element.has("document")) {
            JSONObject d = element.getJSONObject("document");
            // No fields means the document is known to be missing, so its data is passed on as
            // null.
            JSONObject fields = d.optJSONObject("fields");
            return new BundleDocument(new DocumentKey(d.getString("name")), fields == null ? null : toMap(fields));
        }
        throwFormatError("Unknown element: " + element);
        return null;
    }

    static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    /**
     * JSON null becomes Java null. Nested objects and arrays become maps and lists, recursively.
     */
    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toJava(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
