// Stand-in for a player's progress on an advancement: its criteria and which of them are done.
package net.minecraft.advancements;

import java.util.*;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public record AdvancementProgress(List<String> criteria, Set<String> completed) {
    public boolean isDone() { return !criteria.isEmpty() && completed.containsAll(criteria); }
    public boolean hasProgress() { return !completed.isEmpty(); }

    /** "done/total", for advancements of more than one criterion. */
    public @Nullable Component getProgressText() {
        return criteria.size() < 2 ? null : Component.literal(getCompletedCriteria().size() + "/" + criteria.size());
    }

    public List<String> getCompletedCriteria() { return criteria.stream().filter(completed::contains).toList(); }

    public List<String> getRemainingCriteria() {
        return criteria.stream().filter(c -> !completed.contains(c)).toList();
    }

    public float getPercent() {
        return criteria.isEmpty() ? 0f : getCompletedCriteria().size() / (float) criteria.size();
    }
}
