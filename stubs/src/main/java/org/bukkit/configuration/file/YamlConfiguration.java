// Stand-in for the Bukkit server API (see README.md): a YAML configuration with dotted paths.
// ItemStacks are saved as maps whose "==" key names the class, and load back as ItemStacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<>();
    private YamlConfiguration defaults;

    /** The file's configuration; empty when the file is missing or can't be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                config.load(reader);
            } catch (IOException | RuntimeException e) {
                System.err.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    public void load(Reader reader) {
        Object data = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        root.clear();
        // A top level that is not a map leaves the configuration empty without error, where
        // Bukkit's load throws InvalidConfigurationException.
        if (data instanceof Map) ((Map<?, ?>) fromYaml(data)).forEach((key, value) -> root.put(String.valueOf(key), value));
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(toYaml(root), writer);
        }
    }

    /** Values missing here are looked up in defaults. */
    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public Object get(String path) {
        Object value = root;
        // A section comes back as a plain Map here, where Bukkit's get returns a
        // ConfigurationSection for it.
        for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    public List<String> getStringList(String path) {
        List<String> strings = new ArrayList<>();
        List<?> list = getList(path);
        // Any non-null item is kept through toString, nested maps and lists included, whereas
        // Bukkit keeps only strings and primitive wrappers.
        if (list != null) for (Object item : list) if (item != null) strings.add(item.toString());
        return strings;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack) return ((ItemStack) value).serialize();
        if (value instanceof Object[]) return toYaml(Arrays.asList((Object[]) value));
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(toYaml(item));
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((key, item) -> map.put(key, toYaml(item)));
            return map;
        }
        return value;
    }

    private static Object fromYaml(Object value) {
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(fromYaml(item));
            return list;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // Only ItemStack maps are rebuilt, where Bukkit rebuilds every registered
            // ConfigurationSerializable class the == key names.
            if (ItemStack.class.getName().equals(map.get("=="))) return ItemStack.deserialize(map);
            Map<Object, Object> copy = new LinkedHashMap<>();
            map.forEach((key, item) -> copy.put(key, fromYaml(item)));
            return copy;
        }
        return value;
    }
}
