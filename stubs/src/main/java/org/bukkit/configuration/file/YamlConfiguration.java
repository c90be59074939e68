// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/** Item stacks are written as "!item [TYPE, amount]" and vectors as "!vector [x, y, z]". */
public class YamlConfiguration extends FileConfiguration {
    /**
     * These tags belong to this stub; Bukkit writes item stacks and vectors as maps carrying a
     * "==" type key, so files from the two do not match.
     */
    private static final Tag ITEM = new Tag("!item");
    private static final Tag VECTOR = new Tag("!vector");

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                Object root = yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                if (root instanceof Map) {
                    read(config, (Map<?, ?>)root);
                }
            } catch (IOException e) {
                // Bukkit's loadConfiguration logs read and parse errors and returns an empty
                // configuration; this stub throws on read errors and lets parse errors escape.
                throw new IllegalArgumentException("Cannot read " + file, e);
            }
        }
        return config;
    }

    private static void read(MemorySection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                MemorySection child = new MemorySection();
                read(child, (Map<?, ?>)value);
                value = child;
            }
            section.set(String.valueOf(entry.getKey()), value);
        }
    }

    public String saveToString() {
        return yaml().dump(this.getValues(false));
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Representer representer = new Representer(options) {
            {
                this.representers.put(MemorySection.class, data -> this.representMapping(Tag.MAP, ((MemorySection)data).getValues(false), DumperOptions.FlowStyle.BLOCK));
                this.representers.put(ItemStack.class, data -> this.representSequence(ITEM, Arrays.asList(((ItemStack)data).getType().name(), ((ItemStack)data).getAmount()), DumperOptions.FlowStyle.FLOW));
                this.representers.put(Vector.class, data -> this.representSequence(VECTOR, Arrays.asList(((Vector)data).getX(), ((Vector)data).getY(), ((Vector)data).getZ()), DumperOptions.FlowStyle.FLOW));
            }
        };
        SafeConstructor constructor = new SafeConstructor(new LoaderOptions()) {
            {
                AbstractConstruct tagged = new AbstractConstruct() {
                    public Object construct(Node node) {
                        List<?> v = constructSequence((SequenceNode)node);
                        if (node.getTag().equals(ITEM)) {
                            return new ItemStack(Material.valueOf((String)v.get(0)), ((Number)v.get(1)).intValue());
                        }
                        return new Vector(((Number)v.get(0)).doubleValue(), ((Number)v.get(1)).doubleValue(), ((Number)v.get(2)).doubleValue());
                    }
                };
                this.yamlConstructors.put(ITEM, tagged);
                this.yamlConstructors.put(VECTOR, tagged);
            }
        };
        return new Yaml(constructor, representer, options);
    }
}
