/*
 * Thin static forwarders: each method fetches a shared helper through its getInstance() and
 * returns that helper's boolean as is, adding no logic of its own. The other class is written out
 * as me.baks.iapi.utils.Utils because this class has the same simple name, so an import of it
 * would clash.
 */
package me.baks.items;

import me.baks.iapi.utils.BookUtils;
import me.baks.iapi.utils.PotionUtils;
import me.baks.iapi.utils.SignUtils;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The checks of the older executor, Commands. Each hands on to the same check in
 * me.baks.iapi.utils.
 */
public class Utils {
    static boolean checkPex(Player player, String pex) {
        return me.baks.iapi.utils.Utils.getInstance().checkPex(player, pex);
    }

    static boolean checkItemInHand(Player player) {
        return me.baks.iapi.utils.Utils.getInstance().checkItemInHand(player);
    }

    /**
     * Answered by the sign check of SignUtils.
     */
    static boolean checkCursorBlock(Player player, Block block) {
        return SignUtils.getInstance().checkCursorSign(player, block);
    }

    static boolean checkPotionInHand(Player player) {
        return PotionUtils.getInstance().checkPotionInHand(player);
    }

    static boolean checkBookInHand(Player player) {
        return BookUtils.getInstance().checkBookInHand(player);
    }

    static boolean checkSkullInHand(Player player) {
        return me.baks.iapi.utils.Utils.getInstance().checkSkullInHand(player);
    }
}
