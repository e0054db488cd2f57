package com.xy.kom.units;

/**
 * Race and part tables. Races 0-7 are bipeds (camp 0), 8-15 quadrupeds (camp 1) and 16-19 dragons
 * (camp 2). A race name is also the folder and file prefix of its motions, and a part name the
 * file suffix: gfx/xml/Knight/Knight_head.xml.
 */
public class UnitConstants {
	/** First global race of each camp. */
	public static final int[] CAMP_RACE_START = {0, 8, 16};

	public static final String[][] sCampRaceNames = {
		{"Knight", "Archer", "Mage", "Gorilla", "Orc", "Elf", "Dwarf", "Skeleton"},
		{"Wolf", "Bear", "Tiger", "Boar", "Griffin", "Lizard", "Spider", "Rhino"},
		{"RedDragon", "BlueDragon", "GreenDragon", "BlackDragon"},
	};

	/**
	 * Part types 4-7 are the front limbs (arms of a biped; 7 is the right forearm that holds a
	 * weapon), 8-13 the back limbs, 14 the shadow and 15-21 the effects. 22/23 are the front feet of
	 * camps 1 and 2 but the weapon of camp 0; 24/25 the wings, 26 the nose, 27-31 the dragon neck.
	 */
	public static final String[][] sCampPartNames = {
		{"head", "mouth", "chest", "tail", "l_arm_1", "l_arm_2", "r_arm_1", "r_arm_2", "l_leg_1", "l_leg_2",
			"l_foot", "r_leg_1", "r_leg_2", "r_foot", "shadow", "attack_1", "attack_2", "attack_3", "blood",
			"ghost", "die_effect", "die_blood", "weapon"},
		{"head", "mouth", "chest", "tail", "lf_leg_1", "lf_leg_2", "rf_leg_1", "rf_leg_2", "lb_leg_1", "lb_leg_2",
			"lb_foot", "rb_leg_1", "rb_leg_2", "rb_foot", "shadow", "attack_1", "attack_2", "attack_3", "blood",
			"ghost", "die_effect", "die_blood", "lf_foot", "rf_foot", "l_wing", "r_wing", "nose"},
		{"head", "mouth", "chest", "tail", "lf_leg_1", "lf_leg_2", "rf_leg_1", "rf_leg_2", "lb_leg_1", "lb_leg_2",
			"lb_foot", "rb_leg_1", "rb_leg_2", "rb_foot", "shadow", "attack_1", "attack_2", "attack_3", "blood",
			"ghost", "die_effect", "die_blood", "lf_foot", "rf_foot", "l_wing", "r_wing", "nose",
			"neck_1", "neck_2", "neck_3", "neck_4", "neck_5"},
	};

	// debug names of UnitPart
	public static final String[] sBipedNames = sCampRaceNames[0];
	public static final String[] sQuadNames = sCampRaceNames[1];
	public static final String[] sBipedPartNames = sCampPartNames[0];
	public static final String[] sQuadPartNames = sCampPartNames[1];

	/** Per biped race: 0 no tail, 1 a still tail, 2 an animated tail. */
	public static final int[] sBipudTailType = {0, 0, 0, 1, 0, 0, 0, 2};

	/** Global races without a mouth part, sorted ascending for the binary searches. */
	public static final int[] UNIT_RACE_NO_MOUTH = {0, 1, 2, 4, 5, 6, 7};
}
