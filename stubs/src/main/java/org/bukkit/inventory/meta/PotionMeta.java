// Stand-in for the Bukkit server API (see README.md): a potion's meta, at most one custom effect a
// type.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Keeps at most one custom effect per type and saves them under custom-effects.
 */
public class PotionMeta extends ItemMeta {
    private final List<PotionEffect> effects = new ArrayList<>();

    public boolean hasCustomEffect(PotionEffectType type) {
        for (PotionEffect effect : effects) {
            if (effect.getType() == type) return true;
        }
        return false;
    }

    /** Adds the effect; one of the same type is replaced only when overwrite is true. */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        if (hasCustomEffect(effect.getType())) {
            if (!overwrite) return false;
            removeCustomEffect(effect.getType());
        }
        return effects.add(effect);
    }

    public boolean removeCustomEffect(PotionEffectType type) {
        return effects.removeIf(effect -> effect.getType() == type);
    }

    @Override
    void copy(ItemMeta from) {
        super.copy(from);
        if (from instanceof PotionMeta) effects.addAll(((PotionMeta) from).effects);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (effects.isEmpty()) return map;
        // Each effect becomes a map of type name, duration and amplifier; Bukkit stores the
        // PotionEffect objects themselves.
        List<Map<String, Object>> list = new ArrayList<>();
        for (PotionEffect effect : effects) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("effect", effect.getType().getName());
            entry.put("duration", effect.getDuration());
            entry.put("amplifier", effect.getAmplifier());
            list.add(entry);
        }
        map.put("custom-effects", list);
        return map;
    }

    @Override
    void load(Map<?, ?> map) {
        super.load(map);
        if (!(map.get("custom-effects") instanceof List)) return;
        for (Object item : (List<?>) map.get("custom-effects")) {
            Map<?, ?> entry = (Map<?, ?>) item;
            effects.add(new PotionEffect(PotionEffectType.getByName((String) entry.get("effect")),
                    ((Number) entry.get("duration")).intValue(), ((Number) entry.get("amplifier")).intValue()));
        }
    }
}
