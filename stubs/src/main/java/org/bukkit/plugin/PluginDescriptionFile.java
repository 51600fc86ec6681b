package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API (not served by Maven Central): what a plug-in's plugin.yml says of it.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) {
        yaml = new Yaml().load(in);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        // A missing version gives "null"; Bukkit refuses such a plugin.yml.
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getWebsite() {
        return (String) yaml.get("website");
    }

    /** The single author, then the list of authors, as plugin.yml gives them. */
    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (yaml.get("author") != null)
            authors.add(String.valueOf(yaml.get("author")));
        if (yaml.get("authors") != null)
            authors.addAll((List<String>) yaml.get("authors"));
        return authors;
    }

    /** Each declared command's name, with its settings such as aliases. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yaml.get("commands");
        return commands == null ? Map.of() : commands;
    }
}
