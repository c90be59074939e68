/*
 * Plays the plug-in end to end: each test types lines into a Main server whose plugins folder is a
 * fresh temporary folder, then checks the text printed and the YAML written under StorageUnit.
 * play starts the server on first use and returns only the output its own lines added, so earlier
 * text never satisfies a check. restart stops the server, drops it and starts a new one on the
 * same folder, which covers saving on stop and loading on start. storageSize writes config.yml and
 * belongs before the first play.
 */
package net.evvatec.storageunit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Main;

/** Each job of shared/JOBS.md played as a player does, through the stand-in server. */
public class JobsTest {
    /**
     * Puts a LAPIS_BLOCK at 2 64 0, aims the current player at it and registers it; the distance,
     * piston and explosion checks below are all measured against this block.
     */
    private static final String[] REGISTER = {"set 2 64 0 LAPIS_BLOCK", "look 2 64 0", "/su register"};
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Main server;

    /** Plays the lines, starting the server first if needed, and returns what they printed. */
    private String play(String... lines) throws Exception {
        // Lines printed before this call are skipped; with no server yet the count starts at zero,
        // so the start-up text and Steve's login belong to this call.
        int from = this.server == null ? 0 : this.server.getOutput().size();
        if (this.server == null) {
            this.server = new Main(this.getClass().getClassLoader(), this.folder.getRoot());
        }
        for (String line : lines) {
            this.server.perform(line);
        }
        return String.join("\n", this.server.getOutput().subList(from, this.server.getOutput().size()));
    }

    private String restart() throws Exception {
        // stop ends the server; the empty play then starts a fresh one on the same folder and
        // returns just its start-up output.
        this.play("stop");
        this.server = null;
        return this.play();
    }

    private void storageSize(int size) throws Exception {
        // TemporaryFolder.newFolder fails when the folder already exists, so this runs at most
        // once per test and before any play.
        this.folder.newFolder("StorageUnit");
        Files.write(new File(this.folder.getRoot(), "StorageUnit/config.yml").toPath(), ("settings:\n  storage:\n    size: " + size).getBytes());
    }

    private String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(this.folder.getRoot(), "StorageUnit/" + name).toPath()), "UTF-8");
    }

    private static void see(String output, String... texts) {
        for (String text : texts) {
            assertTrue(text + " not in:\n" + output, output.contains(text));
        }
    }

    @Test
    public void startWritesMissingDefaultsAndLoadsUnits() throws Exception {
        this.storageSize(9);
        this.play(REGISTER);
        // The chosen size 9 is kept, while id: 22, the getId of LAPIS_BLOCK in Material, appears
        // beside it.
        see(this.file("config.yml"), "size: 9", "id: 22");
        see(this.restart(), "[StorageUnit] Loaded Storage for: Steve");
    }

    @Test
    public void helpForAnyAliasOrUnknownSubcommandAndRefusals() throws Exception {
        see(this.play("/sunit"), "Plugin Help", "/su search <itemname>");
        see(this.play("/storageunit bogus"), "Plugin Help");
        // The console gets only the prefix, coloured BLUE, AQUA then WHITE by the section-sign
        // codes in ChatColor, and nothing follows it.
        assertTrue(this.play("console /su").endsWith("[CONSOLE] [\u00a79Storage\u00a7bUnit\u00a7f] "));
        see(this.play("deny storageunit.use", "/su"), "You don't have permission");
    }

    @Test
    public void registerSavesTheUnitAndRefusesOtherwise() throws Exception {
        see(this.play("/su register"), "Null Block");
        see(this.play("set 1 64 0 STONE", "look 1 64 0", "/su register"), "Wrong type of Block!");
        see(this.play(REGISTER), "Your Storage has been registered!");
        see(this.file("data.yml"), "Steve:", "name: world", "vector: !vector [2.0, 64.0, 0.0]", "storage:");
        see(this.play("/su register"), "You already have a Storage Unit!");
        see(this.play("player Alex", "look 2 64 0", "/su register"), "registered already by Steve!");
    }

    @Test
    public void openShowsAnEmptyViewNearTheUnitOnly() throws Exception {
        see(this.play("/su open"), "You need to own a Storage Unit");
        see(this.play(REGISTER), "registered");
        // 33 64 0 is 31 blocks from the unit at 2 64 0 and opens; 34 64 0 is 32 away and is
        // refused.
        see(this.play("tp 33 64 0", "/su open", "show"), "Steve opened Storage Unit", "Storage Unit 54: []");
        see(this.play("close", "tp 34 64 0", "/su open"), "You're too far away");
        assertTrue(this.play("tp 2 64 0 world_nether", "/su open").isEmpty());
    }

    @Test
    public void closingTheViewDepositsIntoTheStorage() throws Exception {
        this.play(REGISTER);
        this.play("/su open", "put DIAMOND 64", "close");
        see(this.file("data.yml"), "- !item [DIAMOND, 64]");
        // Closing moved the DIAMOND stack into storage, so the reopened view starts empty.
        see(this.play("/su open", "show"), "Storage Unit 54: []");
    }

    @Test
    public void fullStorageFillsTheInventoryThenTheGround() throws Exception {
        this.storageSize(1);
        this.play(REGISTER);
        this.play("/su open", "put DIAMOND 1");
        // One DIAMOND and 37 STONE stacks: the check below wants no DIAMOND in the 36-slot
        // inventory, all of it STONE, and the one STONE stack left over dropped at the player's
        // spot 0 64 0.
        for (int i = 0; i < 37; i++) {
            this.play("put STONE 64");
        }
        String out = this.play("close", "show");
        see(out, "dropped STONE x64 at world 0.0 64.0 0.0", "There is no free space in your Storage Unit!");
        assertTrue(out.contains("Inventory 36: [STONE x64") && !out.contains("x64, DIAMOND"));
    }

    @Test
    public void searchMovesMatchingStacksIntoAView() throws Exception {
        see(this.play("/su search ore"), "You need to own a Storage Unit");
        this.play(REGISTER);
        this.play("/su open", "put IRON_ORE 10", "put GOLD_ORE 1", "put DIAMOND 64", "close");
        see(this.play("/su search"), "You need to type in your search argument!");
        see(this.play("/su search or"), "at least 3 characters");
        String none = this.play("/su search dirt");
        assertFalse(none.contains("opened"));
        see(none, "Found 0 items");
        see(this.play("/su open ore", "show"), "Found 2 items", "Storage Unit 54: [IRON_ORE x10, GOLD_ORE x1]");
        see(this.play("close", "/su search IRON"), "Found 1 items");
        // Two rounds of 30 add 60 full IRON_ORE stacks; search fills only the 54-slot view, and
        // closing returns them, so data.yml holds the text 60 times and split yields 61 parts.
        for (int i = 0; i < 2; i++) {
            this.play("close", "/su open");
            for (int j = 0; j < 30; j++) {
                this.play("put IRON_ORE 64");
            }
        }
        see(this.play("close", "/su search ore", "close"), "Found 54 items");
        assertTrue(this.file("data.yml").split("IRON_ORE, 64").length == 61);
    }

    @Test
    public void removeDropsTheStacksAndForgetsTheUnit() throws Exception {
        this.play(REGISTER);
        this.play("/su open", "put DIAMOND 64", "close");
        see(this.play("player Alex", "tp 1 64 0", "look 2 64 0", "/su remove"), "You can't break someone elses Storage Unit!");
        see(this.play("set 3 64 0 LAPIS_BLOCK", "look 3 64 0", "/su remove"), "isn't a Storage Unit!");
        // The stored DIAMOND stack is dropped at the unit's own position.
        see(this.play("player Steve", "look 2 64 0", "/su remove"), "dropped DIAMOND x64 at world 2.0 64.0 0.0", "Unregistered Unit");
        assertFalse(this.file("data.yml").contains("Steve"));
    }

    @Test
    public void onlyTheOwnerWithAGoldenPickaxeBreaksAUnit() throws Exception {
        this.play(REGISTER);
        see(this.play("break 2 64 0"), "Golden Pickaxe", "BlockBreakEvent cancelled");
        see(this.play("player Alex", "hold GOLD_PICKAXE", "break 2 64 0"), "someone elses", "BlockBreakEvent cancelled");
        see(this.play("set 3 64 0 LAPIS_BLOCK", "break 3 64 0"), "BlockBreakEvent went ahead");
        see(this.play("player Steve", "hold GOLD_PICKAXE", "break 2 64 0"), "Unregistered Unit", "BlockBreakEvent went ahead");
        see(this.play("/su open"), "You need to own a Storage Unit");
    }

    @Test
    public void pistonsAndExplosionsSpareUnits() throws Exception {
        this.play(REGISTER);
        // Each group of three numbers names one block; listing the unit at 2 64 0 cancels, listing
        // only other blocks lets the push go ahead.
        see(this.play("piston 1 64 0 2 64 0"), "BlockPistonExtendEvent cancelled");
        see(this.play("piston 1 64 0 3 64 0"), "BlockPistonExtendEvent went ahead");
        see(this.play("explode 5 64 0 2 64 0"), "EntityExplodeEvent cancelled");
        see(this.play("explode 5 64 0"), "EntityExplodeEvent went ahead");
    }

    @Test
    public void stopSavesEverythingUnderThePlayersName() throws Exception {
        this.play(REGISTER);
        this.play("/su open", "put DIAMOND 64", "close");
        // With data.yml gone, the file after restart must be written wholly from what the server
        // held in memory.
        new File(this.folder.getRoot(), "StorageUnit/data.yml").delete();
        this.restart();
        String data = this.file("data.yml");
        see(data, "Steve:", "- !item [DIAMOND, 64]");
        assertFalse(data.contains("Chest"));
        see(this.play("/su search dia", "show"), "Found 1 items", "Storage Unit 54: [DIAMOND x64]");
    }
}
