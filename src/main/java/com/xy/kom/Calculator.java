/*
 * Static formulas for upgrade costs and card placement, with their tuning numbers kept in nested
 * constant interfaces; the private constructor blocks instantiation.
 */
package com.xy.kom;

import com.xy.kom.units.Card;

public final class Calculator {

    public static int mineralsUpgrade(int level) {// capped at MINERAL_LV_MAX
        // Linear in level: level 1 gives 10 and each level adds 4. So level 38 gives 158, and
        // level 39 would give 162 but returns 160.
        int result = (level - 1) * ECONOMY.MINERAL_LV_INCR + ECONOMY.MINERAL_LV_CRYSTAL;
        return result > ECONOMY.MINERAL_LV_MAX ? ECONOMY.MINERAL_LV_MAX : result;
    }

    public static int fortUpgrade(int level) {
        // Uncapped: level 3 gives 2*200+1000 = 1400, while catapultUpgrade gives 2*1500+1000 =
        // 4000 for the same level.
        return (level - 1) * ECONOMY.FORT_PER + ECONOMY.FORT_BASE;
    }

    public static int catapultUpgrade(int level) {
        return (level - 1) * ECONOMY.CATAPULT_PER + ECONOMY.CATAPULT_BASE;
    }

    public static int evolveCoin(Card cardA, Card cardB, Card cardC) {
        return 0;
    }

    public static float[] fixCardPos(float vX, float vY, Card lhs) {
        float s = lhs.getUnit().getScaleRate();
        float[] result = new float[2];
        // The x offset is chosen by chest race and the y offset by limb race, both scaled by the
        // unit's scale rate. E.g. chest race 8 at scale 0.5 shifts x by -20. Both races must index
        // the 20-entry tables, so 0 to 19.
        result[0] = vX + POS.CARD.X_SHIFT[lhs.getUnit().getChestRace()] * s;
        result[1] = vY + POS.CARD.Y_SHIFT[lhs.getUnit().getLimbRace()] * s;
        return result;
    }

    private Calculator() {
    }

    public interface ECONOMY {
        int MINERAL_LV_CRYSTAL = 10;
        int MINERAL_LV_INCR = 4; // growth per mineral level
        int MINERAL_LV_MAX = 160;
        int[] UNLOCK_PACK = {2000, 20000, 60000};
        int MINERAL_BASE = 1800;
        int MINERAL_PER = 700;
        int FORT_BASE = 1000;
        int FORT_PER = 200;
        int CATAPULT_BASE = 1000;
        int CATAPULT_PER = 1500;
    }

    public interface POS {
        interface CARD {
            int[] X_SHIFT = {
                            0, 0, 0, -5, 0,
                            0, 0, 0,
                            -40, -36, -37,
                           -34, -36, -40,
                            -40, -48, -40,
                             -40, -40, -40
            };
            int[] Y_SHIFT = {
                            12, 20, 18, 20, 15,
                             20, 16, 20,
                            8, 0, 0,
                            4, -12, 0,
                            -3, 0, 40,
                             40, 40, 40
            };
        }
    }

}
