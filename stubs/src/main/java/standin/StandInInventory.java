// Stand-in of the Bukkit server: an inventory with a title and a fixed number of slots.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ItemStack;

/** Chests and player inventories alike. */
public class StandInInventory implements PlayerInventory {
    private final String name;
    private ItemStack[] items;

    public StandInInventory(String name, int size) {
        this.name = name;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return this.name;
    }

    public ItemStack[] getContents() {
        return this.items.clone();
    }

    /**
     * Unlike Bukkit, which rejects an array longer than the inventory, this stub silently cuts a
     * longer array or pads a shorter one with nulls.
     */
    public void setContents(ItemStack[] items) {
        this.items = Arrays.copyOf(items, this.items.length);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            // Each stack takes a whole empty slot, while Bukkit first tops up matching partial
            // stacks up to their maximum size.
            int slot = this.firstEmpty();
            if (slot < 0) {
                left.put(i, items[i]);
            } else {
                this.items[slot] = items[i];
            }
        }
        return left;
    }

    /** Takes only a whole stack that equals the given one. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(this.items).indexOf(items[i]);
            if (slot < 0) {
                left.put(i, items[i]);
            } else {
                this.items[slot] = null;
            }
        }
        return left;
    }

    public int firstEmpty() {
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        Arrays.fill(this.items, null);
    }

    public String toString() {
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        for (ItemStack item : this.items) {
            if (item != null) {
                stacks.add(item);
            }
        }
        return this.name + " " + this.items.length + ": " + stacks;
    }
}
