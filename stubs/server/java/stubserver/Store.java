package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * In-memory collections of JSON objects, seeded from the data files: one file per collection,
 * named <collection>.json and holding a JSON array. The files are read from the class path folder
 * "serverdata/" or, failing that, from stubs/server/data under the working directory. Writes stay
 * in memory; each server start gets a fresh store.
 */
public class Store {

    public static final int PAGE_SIZE = 10;

    private final Map<String, List<JSONObject>> collections = new HashMap<>();
    private long lastId = 10000;

    public Store() {
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the server data", e);
        }
    }

    /** The live list of a collection (created empty when it has no data file). */
    public synchronized List<JSONObject> list(String collection) {
        List<JSONObject> list = collections.get(collection);
        if (list == null) {
            list = new ArrayList<>();
            collections.put(collection, list);
        }
        return list;
    }

    /** One page: currentPage (1-based, default 1), pageNum is the page size (default 10). */
    public List<JSONObject> page(List<JSONObject> list, Request request) {
        return page(list, request.intParam("currentPage", 1), request.intParam("pageNum", PAGE_SIZE));
    }

    public synchronized List<JSONObject> page(List<JSONObject> list, int currentPage, int pageSize) {
        int from = Math.max(0, (currentPage - 1) * pageSize);
        int to = Math.min(list.size(), from + pageSize);
        return from >= to ? new ArrayList<JSONObject>() : new ArrayList<>(list.subList(from, to));
    }

    /** The first object whose field, as a string, equals value; null when none. */
    public synchronized JSONObject find(String collection, String field, String value) {
        for (JSONObject o : list(collection)) {
            if (matches(o, field, value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> findAll(String collection, String field, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list(collection)) {
            if (matches(o, field, value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Adds at the front, so later reads list the newest first. */
    public synchronized JSONObject add(String collection, JSONObject object) {
        list(collection).add(0, object);
        return object;
    }

    /** Removes every object whose field equals value; returns how many went. */
    public synchronized int remove(String collection, String field, String value) {
        List<JSONObject> list = list(collection);
        int before = list.size();
        list.removeIf(o -> matches(o, field, value));
        return before - list.size();
    }

    /** Puts the changes into the first object whose field equals value; returns it, or null. */
    public synchronized JSONObject update(String collection, String field, String value, JSONObject changes) {
        JSONObject o = find(collection, field, value);
        if (o != null) {
            o.putAll(changes);
        }
        return o;
    }

    /** A new id, unique within this store. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public synchronized int count(String collection) {
        return list(collection).size();
    }

    public synchronized int count(String collection, String field, String value) {
        return findAll(collection, field, value).size();
    }

    /** Objects any of whose fields contains the keyword (ignoring case); all of them for an empty keyword. */
    public synchronized List<JSONObject> search(String collection, String[] fields, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.toLowerCase();
        for (JSONObject o : list(collection)) {
            for (String field : fields) {
                String v = o.getString(field);
                if (v != null && v.toLowerCase().contains(k)) {
                    found.add(o);
                    break;
                }
            }
        }
        return found;
    }

    private static boolean matches(JSONObject o, String field, String value) {
        Object v = o.get(field);
        return v != null && String.valueOf(v).equals(value);
    }

    private void load() throws Exception {
        URL url = Store.class.getResource("/serverdata");
        if (url != null && "file".equals(url.getProtocol())) {
            loadFolder(new File(url.toURI()));
        } else if (url != null && "jar".equals(url.getProtocol())) {
            JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("serverdata/") && name.endsWith(".json")) {
                    try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
                        put(name.substring(11), readAll(in));
                    }
                }
            }
        } else {
            loadFolder(new File("stubs/server/data"));
        }
    }

    private void loadFolder(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                put(f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    private void put(String fileName, byte[] bytes) {
        String collection = fileName.substring(0, fileName.length() - ".json".length());
        Object parsed = JSON.parse(new String(bytes, StandardCharsets.UTF_8));
        List<JSONObject> list = list(collection);
        if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                list.add((JSONObject) o);
            }
        } else if (parsed instanceof JSONObject) {
            list.add((JSONObject) parsed);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
