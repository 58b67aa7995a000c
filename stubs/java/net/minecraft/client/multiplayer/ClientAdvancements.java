// Stand-in for Minecraft's client advancements: the trees and the player's progress the server sent
// (read from the stand-in server's data/advancements.json), and the listener that hears them.
package net.minecraft.client.multiplayer;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;

import com.google.gson.Gson;
import net.minecraft.advancements.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSeenAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;
import org.jetbrains.annotations.Nullable;

/**
 * Fills the trees and progress once, at construction, from the bundled data/advancements.json,
 * where Minecraft fills them from the server's advancement packets. No method here changes the
 * progress afterwards, so setListener always replays what was loaded.
 */
public class ClientAdvancements {
    public interface Listener {
        void onAddAdvancementRoot(AdvancementNode root);
        void onRemoveAdvancementRoot(AdvancementNode root);
        void onAddAdvancementTask(AdvancementNode task);
        void onRemoveAdvancementTask(AdvancementNode task);
        void onAdvancementsCleared();
        void onUpdateAdvancementProgress(AdvancementNode node, AdvancementProgress progress);
        void onSelectedTabChanged(@Nullable AdvancementHolder root);
    }

    private record Sent(String id, @Nullable String parent, String title, String description, String icon,
                        @Nullable String type, boolean hidden, List<String> criteria, List<String> done) {}

    private final ClientPacketListener connection;
    private final AdvancementTree tree = new AdvancementTree();
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private @Nullable Listener listener;
    private @Nullable AdvancementHolder selectedTab;

    public ClientAdvancements(ClientPacketListener connection) {
        this.connection = connection;
        var stream = ClientAdvancements.class.getResourceAsStream("/data/advancements.json");
        Map<String, AdvancementNode> nodes = new HashMap<>();
        for (Sent sent : new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), Sent[].class)) {
            var display = new DisplayInfo(new ItemStackTemplate(sent.icon), Component.literal(sent.title),
                    Component.literal(sent.description), sent.type == null ? AdvancementType.TASK
                    : AdvancementType.valueOf(sent.type.toUpperCase(Locale.ROOT)), sent.hidden);
            var holder = new AdvancementHolder(Identifier.parse(sent.id), new Advancement(Optional.of(display)));
            // Parents are found only among entries read earlier in the file, so an entry whose
            // parent comes later, or is unknown, gets a null parent here.
            var node = new AdvancementNode(holder, sent.parent == null ? null : nodes.get(sent.parent));
            nodes.put(sent.id, node);
            tree.add(node);
            progress.put(holder, new AdvancementProgress(sent.criteria, Set.copyOf(sent.done)));
        }
    }

    public AdvancementTree getTree() { return tree; }

    /** Sets the listener and replays to it the trees, the progress and the selected tab. */
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
        if (listener == null) return;
        for (AdvancementNode node : tree.nodes()) {
            if (node.parent() == null) listener.onAddAdvancementRoot(node);
            else listener.onAddAdvancementTask(node);
        }
        progress.forEach((holder, done) -> listener.onUpdateAdvancementProgress(tree.get(holder), done));
        listener.onSelectedTabChanged(selectedTab);
    }

    public void setSelectedTab(@Nullable AdvancementHolder root, boolean tellServer) {
        if (tellServer && root != null) connection.send(ServerboundSeenAdvancementsPacket.openedTab(root.id()));
        if (Objects.equals(selectedTab, root)) return;
        selectedTab = root;
        if (listener != null) listener.onSelectedTabChanged(root);
    }
}
