/*
 * Holds the game's fixed rules as static constants: force ids and names, retreat positions, map
 * scale, timings, terrain class codes, user-facing messages, and the lookup tables for artillery
 * and close combat. The static getters mostly return these constants unchanged. The two combat
 * resolvers pick a table column from the ratio of attacking to protecting strength and a table row
 * at random. Their results are ints built from a small loss count plus the DISTURBED, RETREAT or
 * ELIMINATED flag values. The terrain lookups map a terrain code to a speed denominator or
 * protection factor, and any code without its own case gets the default. The only shared state is
 * the public static arrays, whose elements any caller could overwrite.
 */
package talderix.game.dke;

import talderix.server.core.ReferenceHolder;

import java.util.Arrays;

/**
 * Def - definitions, holds constants and lookup tables used by the game.
 */
public abstract class Def
{
    /**
     * Force ids. getForceName and getRetreatBase recognise only BLUE_FORCE and RED_FORCE; every
     * other value, UNDEFINED_FORCE and NO_FORCE included, takes their fallback branch.
     */
    public static final int UNDEFINED_FORCE = -1;
    public static final int NO_FORCE        = 0;
    public static final int BLUE_FORCE      = 1;
    public static final int RED_FORCE       = 2;
    
    public static final String BLUE_FORCE_NAME = "Blue";
    public static final String RED_FORCE_NAME = "Red";
    public static final String NO_FORCE_NAME = "None";
    
    public static final int SCORE_ADVANTAGE_TO_WIN = 30;
    
    /**
     * Map positions as {x, y} pairs, chosen per force by getRetreatBase. Callers receive these
     * very arrays, so writing to an element changes the value for every later caller.
     */
    public static final int[] BLUE_RETREAT_BASE = {840,410};
    public static final int[] RED_RETREAT_BASE = {131,358};
    public static final int[] UNDEFINED_RETREAT_BASE = {500,500};

    public static final int MAP_SCALE = 150;     // number of meters to the left edge of a hex
    public static final double STEP_LENGTH = 0.9; // move a unit this fraction in every move step.
    
    public static final String SYSTEM_ROLE_NAME = "";
    public static final int MAX_ROAD_WIDTH = 4;
    public static final double MAX_GAME_TIME = 5400.0;  // 90 min. real time
    public static final double TIME_FOR_PAUSE = 7200.0; //  120 min. real time
    public static final double TIME_FOR_NORMAL_SPEED = 1320.0; //  22 min. real time
    public static final double TIME_FOR_WARP_SPEED = 180.0; //  3 min. real time
    public static final double WARP_SPEED_FACTOR = 5.0; // The game time is 5 times as fast in warp as in normal speed.
    
    public static final String WINNER_IS_STRING = "The winner is ";

    public static final String COFFEE_BREAK_STRING = "Time for coffee, click 'OK' when your \nopponent is seated again.";

    // Terrain classes
    public static final int SEA = 0;
    /**
     * Terrain class codes, switched on by the three terrain lookup methods below. HILL and FLOODED
     * have no case in any of those switches, so they get the default values.
     */
    public static final int CLEAR = 1;
    public static final int SWAMP = 2;
    public static final int FLOODED = 3;
    public static final int HILL = 4;
    public static final int RIVER = 5;
    public static final int WOODED = 7;
    public static final int FOREST = 8;
    public static final int BEACH = 9;
    public static final int RAILROAD = 10;

    /**
     * Settlement codes sit apart from the natural terrain codes. All three terrain lookups still
     * treat them like any other switch case.
     */
    public static final int TOWN = 64;
    public static final int VILLAGE = 65;
    
    /**
     * Road codes. ROAD_FOREST has its own case only in getTerrainSpeedDenominator, so both
     * protection lookups give it the default factor.
     */
    public static final int ROAD_LARGE = 70;
    public static final int ROAD_SMALL = 71;     
    public static final int ROAD_FOREST = 72;
    public static final int BRIDGE = 75;
    /**
     * Shares the code space with the terrain classes but has no case in any terrain switch, so a
     * lookup with it gets the default values.
     */
    public static final int UNDER_INDIRECT_FIRE = 50; 

    public static final String WARNING_STRING = "WARNING: ";
    public static final String ENEMY_SPOTED_STRING = "Enemy spoted";

    public static final String DESTINATION_REACHED_STRING = "Destination reached";
    public static final String CANT_MOVE_OUT_OF_MAP_STRING =  "Can't move out of map!";
    public static final String CANT_MOVE_TO_WATER_STRING = "Can't move to water!"; 

    public static final String MUST_START_ON_ROUTE_STRING = "Must start on a road";
    public static final String MUST_END_ON_ROUTE_STRING = "Must end on a road";
    public static final String UNIT_DESTROYED_STRING = "Unit destroyed";

    
    public static final String MOVEMENT_PROPERTY_STRING = "Movability";
    public static final String PROTECTION_PROPERTY_STRING = "Armour";
    public static final String HEALTH_PROPERTY_STRING = "Endurance";
    public static final String ATTACK_PROPERTY_STRING = "Attack";
    public static final String DEFENCE_PROPERTY_STRING = "Defence";
    public static final String INDIRECT_FIRE_PROPERTY_STRING = "Artillery";
    public static final String STATUS_PROPERTY_STRING = "Status"; 
    public static final String SPEED_FACTOR_STRING =  "Speed factor"; 

    public static final String AMMUNITION_PROPERTY_STRING = "Ammunition";
    public static final String FUEL_PROPERTY_STRING = "Fuel";
    public static final String RELOAD_PROPERTY_STRING = "Reloading";
	/**
	 * Starts with NR_OF_RELOADING_STEPS characters, eight, so one character can stand for each
	 * reloading step.
	 */
	public static final String INITIAL_RELOADING_STRING = "\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0";   // string of blocks 
    public static final int NR_OF_RELOADING_STEPS = 8;
    public static final String REGAIN_STRENGTH_PROPERTY_STRING = "Recover";
    /**
     * Also eight characters, matching NR_OF_REGAIN_STRENGTH_STEPS.
     */
    public static final String INITIAL_REGAIN_STRENGTH_STRING = "\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0\u25A0";   // string of blocks
    public static final int NR_OF_REGAIN_STRENGTH_STEPS = 8;
    public static final String REGAIN_STRENGTH_ABORTED_STRING = "Recover aborted";
   
    public static final String CANT_BEGIN_MOVEMENT_STRING = "Can't begin movement when fired upon";
    public static final String LAST_VISITOR_CHANGED = "Last visitor changed";

    public static final String INDIRECT_FIRE_STRING = "Indirect fire";
    public static final String INDIRECT_FIRE_STARTS_STRING = "Indirect fire starts";
    public static final String INDIRECT_FIRE_COMPLETED_STRING = "Indirect fire completed";
    public static final String INDIRECT_FIRE_WARNING_STRING = "WARNING: Indirect fire";
    public static final int INDIRECT_FIRE_DISPERSION = 5;    // number of meters / hit.
    public static final double INDIRECT_FIRE_EXTEND_TIME = 60.0;
    public static final int INDIRECT_FIRE_MAX_RANGE = 12000;     // in meters
    public static final int INDIRECT_FIRE_MIN_RANGE = 3000;      // in meters
    /**
     * Returned by getIndirectFireOutOfRangeMessage, which covers targets both closer than
     * INDIRECT_FIRE_MIN_RANGE and farther than INDIRECT_FIRE_MAX_RANGE.
     */
    public static final String INDIRECT_FIRE_OUT_OF_RANGE_STRING = "The target ísn't within range.";

    public static final double RELOAD_EXTEND_TIME = 120; // 120 seconds between recharge.

    public static final int RESULT_MASK = 0x07;          // for masking out the "nr of casualties" part of an artillery result.
    public static final double DISTURBED_TIME = 90.0;    // The time that the target will be disturbed if hit by artillery.
    /**
     * Short alias so the artillery table stays readable. D equals DISTURBED (8), a bit above the
     * three bits RESULT_MASK keeps. For example, table entry D+2 = 10 gives 10 & RESULT_MASK = 2
     * casualties, and 10 & DISTURBED is nonzero.
     */
    public static final int D = 8;
    public static final int DISTURBED = 8;
    public static final double DISTURBED_PERFORMANCE_FACTOR = 0.5;  // how much of the units ability it maintains when being dirbed.

    /**
     * Indexed [row][column]. getResultOfArtilleryFire draws the row uniformly from all 12 rows and
     * derives the column (0..7) from the fire to protection ratio. Each entry is 0, meaning no
     * effect, or D plus 0..3 casualties.
     */
    public static final int[][] ARTILLERY_RESULT_TABLE = {
	    //   1   2    3    4    5    6    7    8 	    
		{  D,  D+1, D+1, D+2, D+2, D+2, D+3, D+3},  // 18    2d10
		{  D,  D,   D+1, D+1, D+2, D+2, D+2, D+2},  // 16-17
		{  D,  D,   D+1, D+1, D+1, D+2, D+2, D+2},  // 14-15
		{  D,  D,   D,   D+1, D+1, D+1, D+1, D+2},  // 12-13
		
		{  0,  D,   D,   D,   D+1, D+1, D+1, D+1},  // 10-11    2d6
		{  0,  0,   D,   D,   D+1, D+1, D+1, D+1},  // 8-9 	
		{  0,  0,   D,   D,   D,   D+1, D+1, D+1},  // 6-7 	2
		{  0,  0,   0,   D,   D,   D+1, D+1, D+1},  // 5     3
		{  0,  0,   0,   0,   D,   D,   D,   D+1},  // 4     4
		{  0,  0,   0,   0,   0,   0,   D,   D},    // 3     5-8
		{  0,  0,   0,   0,   0,   0,   0,   0},    // 2     9-
		{  0,  0,   0,   0,   0,   0,   0,   0}     // 1
		};
		
	
    /**
     * Given in meters. getAttackRadius divides it by MAP_SCALE, giving 2000 / 150 ≈ 13.33 map
     * units.
     */
    public static final int ATTACK_RADIUS = 2000;  // in meters.
    /**
     * R, E and ADVANCE are flag values 16, 32 and 64, each a separate bit above RESULT_MASK and
     * DISTURBED. A combat entry such as R+2 = 18 therefore means retreat with 2 losses,
     * recoverable with & RESULT_MASK and & RETREAT.
     */
    public static final int R = 16;
    public static final int RETREAT = 16;
    /**
     * E is used alone in the combat table, never added to a loss count. getResutltOfCombat also
     * returns ELIMINATED directly when a factor is zero or below.
     */
    public static final int E = 32;
    public static final int ELIMINATED = 32;
    /**
     * None of the combat or artillery table entries include this value.
     */
    public static final int ADVANCE = 64;
    public static final double COMBAT_EXTEND_TIME = 90.0;

    public static final String COMBAT_WARNING_STRING = "WARNING: Under attack";
    public static final String ATTACK_OUT_OF_RANGE_STRING = "Target out of range.";
    public static final String TARGET_DESTROYED_STRING = "Target eliminated, aborts.";
    public static final String ALLREADY_IN_COMBAT_STRING = "Unit already in combat";
    public static final String CANT_ATTACK_THIS_UNIT_TYPE_STRING = "This unit can't be attacked";
    public static final String COMBAT_ENDED_STRING = "Attack completed";
    public static final String ENEMY_LOSSES_STRING = "Enemy losses   : ";
    public static final String OWN_LOSSES_STRING =   "Own losses     : ";


    // Rows come in pairs: attacker result, defender result.
    public static final int[][] COMBAT_RESULT_TABLE = {
	    //          1	 2	  3	   4	5	 6	  7    8    9    10   11  12   13   14    15
        {	2,	1,	1,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,		0,		0},		// 4.5 - 9
        {	R,  R,  R,  R,  R+2,R+2,R+2,R+3,R+3,R+4,E,	E,	E,		E,		E},   
		{	R+1,R,  1,	1,	0,	0,	0,	0,	0,	0,	0,  0,  0,		0,		0},		// 6.5 - 9
        {	0,	0,	R,	1,	R,	R+1,R+2,R+2,R+3,R+3,R+4,R+4,E,		E,		E},   
		{	R+1,R+1,R+1,1,	1,	1,	1,	0,	0,	0,	0,  0,  0,		0,		0},		// 8.5 - 9
        {	0,	0,	0,	R,	1,	2,	R,	R+1,R+2,R+2,R+3,R+3,R+4,	E,		E},   
		{	R+2,R+1,R+1,R,	2,	1,	1,	1,	0,	0,	0,  0,  0,		0,		0},		// 10.5 - 9
        {	0,	0,	0,	0,	1,	1,	2,	R+1,R+1,R+2,R+2,R+2,R+3,	E,		E},   
		{	R+2,R+2,R+1,R+1,1,	2,	1,	1,  1,	0,	1,  0,  0,		0,		0},		// 12.5 - 9
        {	0,	0,	0,	0,	R,	1,	1,	2,	2,	R+1,R+2,R+2,R+3,	E,		E},   
		{	R+3,R+2,R+2,R+1,0,	0,	2,	1,	1,	0,	0,	0,	0,		0,		0},		// 14.5 - 9
        {	0,	0,	0,	0,	0,	R,	1,	1,  1,	R,	R+1,R+2,R+3,	R+4,	E},   
		{	R+3,R+2,R+2,R+2,R,	0,	0,	1,	2,	0,	0,	0,	0,		0,		0},		// 16.5 - 9
        {	0,	0,	0,	0,	0,	0,	R,	R,	1,	R,	R+1,R+1,R+2,	R+3,	E},   
		{	E,	R+3,R+2,R+2,R,	R,	0,	0,	0,	1,	1,	0,	0,		0,		0},		// 18.5 - 9
        {	0,	0,	0,	0,	0,	0,	0,	R,	R,	2,	R+1,R+1,R+2,	R+2,	R+4},   
		{	E,	R+3,R+2,R+2,R+1,R,	R, 	0,	0,	2,	0,	0,	0,		0,		0},		// 20.5 - 9
        {	0,	0,	0,	0,	0,	0,	0,	0,	R,	1,	R,	R,	R+1,	R+2,	R+4},   
		{	E,	E,	R+2,R+2,R+1,R+1,R,	R, 	0,	1,	0,	0,	0,		0,		0},		// 22.5 - 9
        {	0,	0,	0,	0,	0,	0,	0,	1,	0,	1,	R,	R,	R+1,	R+2,	R+3},   
		{	E,	E,	R+3,R+2,R+2,R+1,R+1,R,	R, 	R,	1,	1,	1,		1,		0},		// 24.5 - 9
        {	0,	0,	0,	0,	0,	0,	0,	0,	1,	0,	R,	R,	R,		R+2,	R+3},   
		{	E,	E,	E,	R+2,R+2,R+2,R+2,R,	R, 	0,	0,	1,	1,		1,		1},		// 27.5 - 9
		{	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	1,	1,		R+1,	R+3},   
        };

    
    /**
     * Protection classes by letter, read by getProtection. Any other string maps to DEF_PROTECT,
     * which equals C_PROTECT.
     */
    public static final int A_PROTECT = 3;
    public static final int B_PROTECT = 2;
    public static final int C_PROTECT = 1;
    public static final int DEF_PROTECT = 1;   // default protection when no type has been defined.

    /**
     * Divisor-free factors per terrain, returned by getTerrainIndirectFireProtectionFactor. Only
     * TOWN and VILLAGE differ from 1.
     */
    public static final double SEA_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double CLEAR_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double SWAMP_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double RIVER_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double WOODED_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double FOREST_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double BEACH_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

    public static final double RAILROAD_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double TOWN_INDIRECT_FIRE_PROTECTION_FACTOR = 2;
    public static final double VILLAGE_INDIRECT_FIRE_PROTECTION_FACTOR = 2;
    public static final double ROAD_LARGE_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double ROAD_SMALL_INDIRECT_FIRE_PROTECTION_FACTOR = 1;
    public static final double BRIDGE_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

    public static final double DEFAULT_INDIRECT_FIRE_PROTECTION_FACTOR = 1;

    /**
     * Base speeds by letter class, read by getSpeed. Any other string gets DEF_SPEED.
     */
    public static final int A_SPEED = 30;
    public static final int B_SPEED = 10;
    public static final int C_SPEED = 5;
    public static final int DEF_SPEED = 1;     // default speed when no type has been defined.

    /**
     * Per-terrain values returned by getTerrainSpeedDenominator. ROAD_LARGE is the only one below
     * 1, and DEFAULT_SPEED_DENOMINATOR equals the largest listed value (4).
     */
    public static final double SEA_SPEED_DENOMINATOR = 3;
    public static final double CLEAR_SPEED_DENOMINATOR = 1.5;
    public static final double SWAMP_SPEED_DENOMINATOR = 3;
    
    public static final double RIVER_SPEED_DENOMINATOR = 4;
    public static final double WOODED_SPEED_DENOMINATOR = 3;
    public static final double FOREST_SPEED_DENOMINATOR = 4;

    public static final double BEACH_SPEED_DENOMINATOR = 2;
    public static final double RAILROAD_SPEED_DENOMINATOR = 1;
    public static final double TOWN_SPEED_DENOMINATOR = 1;
    public static final double VILLAGE_SPEED_DENOMINATOR = 1;
    public static final double ROAD_LARGE_SPEED_DENOMINATOR = 0.5;
    public static final double ROAD_SMALL_SPEED_DENOMINATOR = 1;
    public static final double ROAD_FOREST_SPEED_DENOMINATOR = 1.5;
    public static final double BRIDGE_SPEED_DENOMINATOR = 1;
    public static final double DEFAULT_SPEED_DENOMINATOR = 4;

    /**
     * Results of speedFactorConverter for levels 1..5. Any other level falls back to
     * SPEED_FACTOR_ONE.
     */
    public static final double SPEED_FACTOR_ONE     = 1.00;
    public static final double SPEED_FACTOR_TWO     = 1.75;
    public static final double SPEED_FACTOR_THREE   = 2.50;
    public static final double SPEED_FACTOR_FOUR    = 3.50;
    public static final double SPEED_FACTOR_FIVE    = 5.00;

    /**
     * Factors returned by getTerrainAttackProtectionFactor. FOREST, TOWN and VILLAGE are 2 and all
     * others are 1.
     */
    public static final double SEA_ATTACK_PROTECTION_FACTOR = 1;
    public static final double CLEAR_ATTACK_PROTECTION_FACTOR = 1;
    public static final double SWAMP_ATTACK_PROTECTION_FACTOR = 1;
    
    public static final double RIVER_ATTACK_PROTECTION_FACTOR = 1;
    public static final double WOODED_ATTACK_PROTECTION_FACTOR = 1;
    public static final double FOREST_ATTACK_PROTECTION_FACTOR = 2;

    public static final double BEACH_ATTACK_PROTECTION_FACTOR = 1;
    public static final double RAILROAD_ATTACK_PROTECTION_FACTOR = 1;
    public static final double TOWN_ATTACK_PROTECTION_FACTOR = 2;
    public static final double VILLAGE_ATTACK_PROTECTION_FACTOR = 2;
    public static final double ROAD_LARGE_ATTACK_PROTECTION_FACTOR = 1;
    public static final double ROAD_SMALL_ATTACK_PROTECTION_FACTOR = 1;
    public static final double BRIDGE_ATTACK_PROTECTION_FACTOR = 1;

    public static final double DEFAULT_ATTACK_PROTECTION_FACTOR = 1;

	/**
	 * Property names matched by isPropertyBlocked. STATUS_PROPERTY_STRING and SPEED_FACTOR_STRING
	 * are not in the list. INDIRECT_FIRE_STRING is included next to INDIRECT_FIRE_PROPERTY_STRING,
	 * so both names count as blocked.
	 */
	public static final String[] BLOCKED_PROPERTIES_ARRAY = { MOVEMENT_PROPERTY_STRING,
															  PROTECTION_PROPERTY_STRING,
															  ATTACK_PROPERTY_STRING,
															  DEFENCE_PROPERTY_STRING,
															  INDIRECT_FIRE_STRING,
															  INDIRECT_FIRE_PROPERTY_STRING,

															  AMMUNITION_PROPERTY_STRING,
															  RELOAD_PROPERTY_STRING,
															  REGAIN_STRENGTH_PROPERTY_STRING,
															  HEALTH_PROPERTY_STRING,
															  FUEL_PROPERTY_STRING };
    /**
     * Thresholds for the fuel getters. The low level (15) is above the critical level (7), and
     * each has its own speed factor below.
     */
    public static final double LOW_FUEL_LEVEL = 15.0;
    public static final double CRITICAL_FUEL_LEVEL = 7.0;
    public static final double LOW_FUEL_LEVEL_SPEED_FACTOR = 0.667;     // Factor for lowering speed factor of a unit when low on fuel.
    public static final double CRITICAL_FUEL_LEVEL_SPEED_FACTOR = 0.334; //  ------------ " -------- critically low ------------ " ---------
    public static final double FUEL_CONSUMPTION_COMBAT = 5.0;

    /**
     * Ammunition thresholds, with the same 15 / 7 split as fuel. A low level reduces attack and a
     * critical level reduces defence, each by the factor below.
     */
    public static final double LOW_AMMUNITION_LEVEL = 15.0;
    public static final double CRITICAL_AMMUNITION_LEVEL = 7.0;
    public static final double LOW_AMMUNITION_LEVEL_ATTACK_FACTOR = 0.501;     // factor for lowering attack factor on low ammunition.
    public static final double CRITICAL_AMMUNITION_LEVEL_DEFENCE_FACTOR = 0.501;  // factor for lowering defence factor on critically low ammunition. 
    public static final int AMMUNITION_CONSUMPTION_MIN = 12; // Minimum amount of steps (min ammo => steps = 50% ammo )
    public static final int AMMUNITION_CONSUMPTION_SPREAD = 12; // If both indirect fire and combat was used, this will also be used to determine value substracted from ammunition.
    
    /**
     * Read through getRegainHealthFactor, getRegainFuelValue and getRegainAmmunitionValue. Fuel is
     * a double and ammunition an int, matching their getters.
     */
    public static final double REGAIN_HEALT_FACTOR = 1.501;
    public static final double REGAIN_FUEL_VALUE = 50.0;
    public static final int REGAIN_AMMUNITION_VALUE = 50;
    
    public static final int REGAIN_STRENGTH_TIME = 120; // 2 min
    
    /**
     * Def is abstract, so this runs only as part of a subclass constructor. Any exception from
     * jbInit is printed and swallowed, so construction always completes.
     */
    public Def()
    {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    public static double getStepLength() { return STEP_LENGTH; }

    public static String getSystemRoleName() { return SYSTEM_ROLE_NAME; }
    
    /**
     * Compares against the two known force ids. Every other int, UNDEFINED_FORCE included, gives
     * NO_FORCE_NAME.
     */
    public static String getForceName(int force)
    {
        if(force == BLUE_FORCE) return BLUE_FORCE_NAME;
        else if(force == RED_FORCE) return RED_FORCE_NAME;
        else return NO_FORCE_NAME;
    }
    
    /**
     * Returns the shared static array itself, so callers must treat it as read-only. Unknown
     * forces get UNDEFINED_RETREAT_BASE.
     */
    public static int[] getRetreatBase(int force)
    {
        if(force == BLUE_FORCE) return BLUE_RETREAT_BASE;
        else if(force == RED_FORCE) return RED_RETREAT_BASE;
        else return UNDEFINED_RETREAT_BASE;
    }
    
    public static int getMaxRoadWidth() { return MAX_ROAD_WIDTH; }    
    public static String getWinnerIsString() { return WINNER_IS_STRING; }

    public static String getCoffeeBreakMessage() { return COFFEE_BREAK_STRING; }
    
    public static String getWarningString() { return WARNING_STRING; }
    /**
     * Builds the text on each call by prefixing WARNING_STRING, giving "WARNING: Unit destroyed".
     */
    public static String getUnitDestroyedWarningString() { return getWarningString() + UNIT_DESTROYED_STRING; }
    public static String getEnemySpotedString() { return ENEMY_SPOTED_STRING; }

    public static String getDestinationReachedString() { return DESTINATION_REACHED_STRING; }
    public static String getCantMoveOutOfMapString() { return CANT_MOVE_OUT_OF_MAP_STRING; }
    public static String getCantMoveToWaterString() { return CANT_MOVE_TO_WATER_STRING; }
    public static String getMustStartOnRouteString() { return MUST_START_ON_ROUTE_STRING; }
    public static String getMustEndOnRouteString() { return MUST_END_ON_ROUTE_STRING; }
    public static String getMovementPropertyString() { return MOVEMENT_PROPERTY_STRING; }
    public static String getProtectionPropertyString() { return PROTECTION_PROPERTY_STRING; }
    public static String getHealthPropertyString() { return HEALTH_PROPERTY_STRING; }
    public static String getAttackPropertyString() { return ATTACK_PROPERTY_STRING; }
    public static String getDefencePropertyString() { return DEFENCE_PROPERTY_STRING; }
    public static String getIndirectFirePropertyString() { return INDIRECT_FIRE_PROPERTY_STRING; }
    public static String getStatusPropertyString() { return STATUS_PROPERTY_STRING; }
    public static String getAmmunitionPropertyString() { return AMMUNITION_PROPERTY_STRING; }
    public static String getFuelPropertyString() { return FUEL_PROPERTY_STRING; }
    public static String getSpeedFactorString() { return SPEED_FACTOR_STRING; }
    public static String getLastVisitorChangedString() { return LAST_VISITOR_CHANGED; }

    public static String getCantBeginMovementMessage() { return CANT_BEGIN_MOVEMENT_STRING; }

    public static String getReloadPropertyString() { return RELOAD_PROPERTY_STRING; }
    public static String getInitialReloadingString() { return INITIAL_RELOADING_STRING; }
    public static double getReloadExtendTime(WarUnit unit) { return RELOAD_EXTEND_TIME; }
    public static int getNrOfReloadingSteps() { return NR_OF_RELOADING_STEPS; } 
    
    public static String getRegainStrengthPropertyString() { return REGAIN_STRENGTH_PROPERTY_STRING; }
    public static String getInitialRegainStrengthString() { return INITIAL_REGAIN_STRENGTH_STRING; }
    public static int getNrOfRegainStrengthSteps() { return NR_OF_REGAIN_STRENGTH_STEPS; } 
    public static String getRegainStrengthAbortedString() { return REGAIN_STRENGTH_ABORTED_STRING; }

    public static int getIndirectFireDispersion(WarUnit unit) { return INDIRECT_FIRE_DISPERSION; }
    public static double getIndirectFireExtendTime(WarUnit unit) { return INDIRECT_FIRE_EXTEND_TIME; }
    public static String getIndirectFireString() { return INDIRECT_FIRE_STRING; }
    public static String getIndirectFireStartedString() { return INDIRECT_FIRE_STARTS_STRING; }
    public static String getIndirectFireCompletedString() { return INDIRECT_FIRE_COMPLETED_STRING; }
    public static String getIndirectFireWarningString() { return INDIRECT_FIRE_WARNING_STRING; }
    /**
     * Returns the same constant as getIndirectFireExtendTime, so the display time and the fire
     * duration always match.
     */
    public static double getTimeToShowIndirectFire() { return INDIRECT_FIRE_EXTEND_TIME; }
    public static double getDisturbedTime() { return DISTURBED_TIME; }
    public static double getDisturbedPerformanceFactor() { return DISTURBED_PERFORMANCE_FACTOR; }

    public static String getIndirectFireOutOfRangeMessage() { return INDIRECT_FIRE_OUT_OF_RANGE_STRING; }


    /**
     * Converts the meter range into map units by dividing by MAP_SCALE: 12000 / 150 = 80.0 here,
     * and 3000 / 150 = 20.0 for the minimum below.
     */
    public static double getIndirectFireMaxRadius() { return ((double) INDIRECT_FIRE_MAX_RANGE) / MAP_SCALE; }
    public static double getIndirectFireMinRadius() { return ((double) INDIRECT_FIRE_MIN_RANGE) / MAP_SCALE; }

    
    /**
     *  Takes the number of "width hexes" between two points and calculates if the distance
     *  is big enough to allow indirect fire.
     */
    public static boolean isWhithinIndirectFireRange( double distance)    { 
        // Multiplying by MAP_SCALE turns the map-unit distance back into meters, the unit the
        // range constants use.
        double range = distance * MAP_SCALE;
        // Both bounds are exclusive. A distance of exactly 20.0 map units gives 3000 m and is
        // rejected, as is exactly 80.0 (12000 m), while 50.0 (7500 m) is accepted.
        if(range > INDIRECT_FIRE_MIN_RANGE && range < INDIRECT_FIRE_MAX_RANGE) return true;
        else return false;
    }
    
    
    /**
     * Returns one ARTILLERY_RESULT_TABLE entry, encoded as casualties in the RESULT_MASK bits plus
     * the DISTURBED flag, or 0 for no effect.
     */
    public static int getResultOfArtilleryFire(int fireFactor, int protectionFactor)
    {
        // A negative factor prints a report to ReferenceHolder.err and ends the whole JVM with
        // status 1; it does not return to the caller.
        if(fireFactor < 0 || protectionFactor < 0) {
            ReferenceHolder.err.println("Error Def.getRedultOfArtilleryFire(int, int)");
            ReferenceHolder.err.println("fireFactor = " + fireFactor + "  protectionFactor = " + protectionFactor + "\nExits DKE");
            System.exit(1);
        }
        
        // Zero fire returns before the division, so protectionFactor may be zero in that case
        // only. With positive fire, protectionFactor must be positive, because integer division by
        // zero throws ArithmeticException.
        if(fireFactor == 0) return 0;
        
        // Integer division truncates, so any fire below the protection gives 0. For example 2 / 3
        // = 0 and 10 / 3 = 3.
        int x = fireFactor / protectionFactor;
        // Math.random() is in [0, 1), so y covers 0..11 uniformly and never reaches the table
        // length.
        int y = (int) (Math.random() * ARTILLERY_RESULT_TABLE.length);
        
        // Buckets the ratio into the 8 columns. Ratios 0 and 1 share column 0. Example: fire 10,
        // protection 3 gives ratio 3, which lands in column 2. Any ratio above 16 uses column 7.
        if(x <= 1) x = 0;
        else if(x <= 2) x = 1;
        else if(x <= 4) x = 2;
        else if(x <= 6) x = 3;
        else if(x <= 8) x = 4;
        else if(x <= 12) x = 5;
        else if(x <= 16) x = 6;
        else x = 7;
        
        // With column 2 from the example, row 0 gives D+1 = 9 (one casualty, disturbed), while
        // rows 7 and below give 0.
        return ARTILLERY_RESULT_TABLE[y][x];
    }

    
    public static double getCombatExtendTime() { return COMBAT_EXTEND_TIME; }
    public static String getCombatWarningString() { return COMBAT_WARNING_STRING; }
    public static String getAllreadyInCombatMessage() { return ALLREADY_IN_COMBAT_STRING; }
    public static String cantAttackThisUnitTypeMessage() { return CANT_ATTACK_THIS_UNIT_TYPE_STRING; }
    public static String getCombatEndedString() { return COMBAT_ENDED_STRING; }
    public static String getEnemyLossesString() { return ENEMY_LOSSES_STRING; }
    public static String getOwnLossesString() { return OWN_LOSSES_STRING; }
    /**
     * Returns 2000 / 150 ≈ 13.33 map units, so range checks against it must use unscaled map
     * distances.
     */
    public static double getAttackRadius() { return ((double) ATTACK_RADIUS) / MAP_SCALE; }
    public static String getAttackOutOfRangeMessage() { return ATTACK_OUT_OF_RANGE_STRING; }
    public static String getTargetDestroyedMessage() { return TARGET_DESTROYED_STRING; }

    
    /** 
     *	Takes the attack and defence value as parameters and returns the results
     *  for attacker and defender.
     */
    public static int[] getResutltOfCombat(int attackFactor, int defenceFactor)  
    {        
        // Both factors must be positive to roll on the table. A zero or negative factor goes
        // straight to the elimination branch below, which also keeps defenceFactor from being a
        // divisor when it is 0.
        if(attackFactor > 0 && defenceFactor > 0) {
            // Computed in double so fractional ratios can select the lower columns. For example 1
            // / 5 = 0.2 gives column 0 instead of truncating to 0.
            double f = ((double) attackFactor) * 1.0/ defenceFactor;
            // COMBAT_RESULT_TABLE stores rows in pairs, attacker row then defender row, 24 rows in
            // all. Dividing by 2 and doubling picks an even row from 0, 2, ..., 22 uniformly, so x
            // + 1 is always a valid defender row in the same pair.
            int x = 2 * (int) (Math.random() * (COMBAT_RESULT_TABLE.length / 2)) ;
            int y;
            
            // Maps the ratio onto columns 0..14 using thresholds set just under each step.
            // Example: attack 6, defence 4 gives 1.5, which is not below 1.49 but is below 1.99,
            // so the column is 5. A ratio of exactly 1.0 falls in column 4, and 10 or more uses
            // column 14.
            if(f < 0.24) y = 0;
            else if(f < 0.32) y = 1;
            else if(f < 0.49) y = 2;
            else if(f < 0.99) y = 3;
            else if(f < 1.49) y = 4;
            else if(f < 1.99) y = 5;
            else if(f < 2.99) y = 6;
            else if(f < 3.99) y = 7;
            else if(f < 4.99) y = 8;
            else if(f < 5.99) y = 9;
            else if(f < 6.99) y = 10;
            else if(f < 7.99) y = 11;
            else if(f < 8.99) y = 12;
            else if(f < 9.99) y = 13;
            else y = 14;
            
            // Element 0 is the attacker's result and element 1 the defender's. With column 5 and x
            // = 0, the attacker gets 0 and the defender gets R+2 = 18 (retreat with 2 losses). A
            // new array is built on each call, so callers may change it.
            int[] result = {COMBAT_RESULT_TABLE[x][y], COMBAT_RESULT_TABLE[x + 1][y]};
            return result;            
        } else {
            // When both factors are zero or below, both results are ELIMINATED. When only one is,
            // that side is ELIMINATED and the other gets 0. No random draw is made on this path.
            int[] result = { 0, 0 };
            if(attackFactor <= 0) result[0] = ELIMINATED;
            if(defenceFactor <= 0) result[1] = ELIMINATED;
            return result;
        }
    }
    
    /**
     * Exact, case-sensitive match on "A", "B" or "C", and any other string returns DEF_SPEED.
     * speedString must not be null, since equals is called on it.
     */
    public static int getSpeed(String speedString)
    {    
        if(speedString.equals("A")) return A_SPEED;
        else if(speedString.equals("B")) return B_SPEED;
        else if(speedString.equals("C")) return C_SPEED;
        else return DEF_SPEED;
    }
    
    /**
     * Converts a level 1..5 into a multiplier from 1.00 up to 5.00, for example 3 gives 2.50.
     */
    public static double speedFactorConverter( int x ) {
        
        switch (x) {
            
            case 1: return SPEED_FACTOR_ONE;
            
            case 2: return SPEED_FACTOR_TWO;
            
            case 3: return SPEED_FACTOR_THREE;
            
            case 4: return SPEED_FACTOR_FOUR;
            
            case 5: return SPEED_FACTOR_FIVE;
            
            
            // Zero, negative and out-of-range levels all behave like level 1, so an unexpected
            // value never speeds a unit up.
            default: return SPEED_FACTOR_ONE;
        }
    }
    
    /**
     * Returns the terrain's entry from the speed denominator constants.
     */
    public static double getTerrainSpeedDenominator(int terrainClass)
    {
        switch (terrainClass) {
            case SEA     : return SEA_SPEED_DENOMINATOR;
            case CLEAR   : return CLEAR_SPEED_DENOMINATOR;
            case SWAMP   : return SWAMP_SPEED_DENOMINATOR;
            case RIVER   : return RIVER_SPEED_DENOMINATOR;
            case WOODED  : return WOODED_SPEED_DENOMINATOR;
            case FOREST  : return FOREST_SPEED_DENOMINATOR;
            case BEACH   : return BEACH_SPEED_DENOMINATOR;
            case RAILROAD: return RAILROAD_SPEED_DENOMINATOR;
            case TOWN    : return TOWN_SPEED_DENOMINATOR;
            case VILLAGE : return VILLAGE_SPEED_DENOMINATOR;
            case ROAD_LARGE : return ROAD_LARGE_SPEED_DENOMINATOR;
            case ROAD_SMALL : return ROAD_SMALL_SPEED_DENOMINATOR;
            case ROAD_FOREST: return ROAD_FOREST_SPEED_DENOMINATOR;
            case BRIDGE     : return BRIDGE_SPEED_DENOMINATOR;

            // HILL, FLOODED, UNDER_INDIRECT_FIRE and any unknown code land here and get 4, the
            // same value as RIVER and FOREST.
            default : return DEFAULT_SPEED_DENOMINATOR;
        }
    }
    
    /**
     * Same letter matching as getSpeed: case-sensitive, DEF_PROTECT for anything else, and a null
     * protectionString throws from equals.
     */
    public static int getProtection(String protectionString)
    {
        if(protectionString.equals("A")) return A_PROTECT;
        else if(protectionString.equals("B")) return B_PROTECT;
        else if(protectionString.equals("C")) return C_PROTECT;
        else return DEF_PROTECT;
    }
    
    
    /** Returns the protecion factor for use concering indirect fire */
    public static double getTerrainIndirectFireProtectionFactor(int terrainClass)
    {
        // Every listed case except TOWN and VILLAGE returns 1, so those two are the only terrains
        // where the factor changes anything.
        switch (terrainClass) {
            case SEA     : return SEA_INDIRECT_FIRE_PROTECTION_FACTOR;
            case CLEAR   : return CLEAR_INDIRECT_FIRE_PROTECTION_FACTOR;
            case SWAMP   : return SWAMP_INDIRECT_FIRE_PROTECTION_FACTOR;
            case RIVER   : return RIVER_INDIRECT_FIRE_PROTECTION_FACTOR;
            case WOODED  : return WOODED_INDIRECT_FIRE_PROTECTION_FACTOR;
            case FOREST  : return FOREST_INDIRECT_FIRE_PROTECTION_FACTOR;
            case BEACH   : return BEACH_INDIRECT_FIRE_PROTECTION_FACTOR;
            case RAILROAD: return RAILROAD_INDIRECT_FIRE_PROTECTION_FACTOR;
            case TOWN    : return TOWN_INDIRECT_FIRE_PROTECTION_FACTOR;
            case VILLAGE : return VILLAGE_INDIRECT_FIRE_PROTECTION_FACTOR;
            case ROAD_LARGE : return ROAD_LARGE_INDIRECT_FIRE_PROTECTION_FACTOR;
            case ROAD_SMALL : return ROAD_SMALL_INDIRECT_FIRE_PROTECTION_FACTOR;
            case BRIDGE     : return BRIDGE_INDIRECT_FIRE_PROTECTION_FACTOR;

            // ROAD_FOREST, HILL, FLOODED and unknown codes get 1 here, the same as open terrain.
            default : return DEFAULT_INDIRECT_FIRE_PROTECTION_FACTOR;
        }
    }

    
    /** Returns the protecion factor for use concering combat */
    public static double getTerrainAttackProtectionFactor(int terrainClass)
    {
        // FOREST has no extra indirect-fire protection but doubles protection in combat, so the
        // two lookups are not interchangeable.
        switch (terrainClass) {
            case SEA     : return SEA_ATTACK_PROTECTION_FACTOR;
            case CLEAR   : return CLEAR_ATTACK_PROTECTION_FACTOR;
            case SWAMP   : return SWAMP_ATTACK_PROTECTION_FACTOR;
            case RIVER   : return RIVER_ATTACK_PROTECTION_FACTOR;
            case WOODED  : return WOODED_ATTACK_PROTECTION_FACTOR;
            case FOREST  : return FOREST_ATTACK_PROTECTION_FACTOR;
            case BEACH   : return BEACH_ATTACK_PROTECTION_FACTOR;
            case RAILROAD: return RAILROAD_ATTACK_PROTECTION_FACTOR;
            case TOWN    : return TOWN_ATTACK_PROTECTION_FACTOR;
            case VILLAGE : return VILLAGE_ATTACK_PROTECTION_FACTOR;
            case ROAD_LARGE : return ROAD_LARGE_ATTACK_PROTECTION_FACTOR;
            case ROAD_SMALL : return ROAD_SMALL_ATTACK_PROTECTION_FACTOR;
            case BRIDGE     : return BRIDGE_ATTACK_PROTECTION_FACTOR;

            // Also covers ROAD_FOREST, HILL and FLOODED, all of which get 1.
            default : return DEFAULT_ATTACK_PROTECTION_FACTOR;
        }
    }

	public static boolean isPropertyBlocked( String property )	{
		// Wraps the array in a fixed-size list view on each call, and contains compares with
		// equals one element at a time. A null property returns false, since the array holds no
		// nulls.
		java.util.List blockedList = Arrays.asList(BLOCKED_PROPERTIES_ARRAY );
		return blockedList.contains(property);
	}
	
	public static double getLowFuelLevel() { return LOW_FUEL_LEVEL; }
	public static double getCriticalFuelLevel() { return CRITICAL_FUEL_LEVEL; }
	
	public static double getLowFuelLevelSpeedFactor() { return LOW_FUEL_LEVEL_SPEED_FACTOR; }
	public static double getCriticalFuelLevelSpeedFactor() { return CRITICAL_FUEL_LEVEL_SPEED_FACTOR; }
	
	public static double getFuelConsumptionCombat() { return FUEL_CONSUMPTION_COMBAT; }
	
	public static double getLowAmmunitionLevel() { return LOW_AMMUNITION_LEVEL; }	
	public static double getCriticalAmmunitionLevel() { return CRITICAL_AMMUNITION_LEVEL; }
	
	public static double getLowAmmunitionLevelAttackFactor() { return LOW_AMMUNITION_LEVEL_ATTACK_FACTOR; }
	public static double getCriticalAmmunitionLevelDefenceFactor() { return CRITICAL_AMMUNITION_LEVEL_DEFENCE_FACTOR; }
	
	/**
	 * Constants for working out ammunition use. The existing field comments describe their roles.
	 */
	public static int getAmmunitonConsumptionMin() { return AMMUNITION_CONSUMPTION_MIN; }
	public static int getAmmunitonConsumptionSpread() { return AMMUNITION_CONSUMPTION_SPREAD; }

	public static double getRegainHealthFactor()
	{
		return REGAIN_HEALT_FACTOR;
	}
	
	public static double getRegainFuelValue()
	{
		return REGAIN_FUEL_VALUE;
	}
	
	public static int getRegainAmmunitionValue()
	{
		return REGAIN_AMMUNITION_VALUE;
	}
	
	public static int getRegainStrengthTime()
	{
		// The time in seconds for the unit to replete / regain strength.
		return REGAIN_STRENGTH_TIME;
	}
	
    /**
     * Empty, so the constructor's try block never catches anything from it.
     */
    private void jbInit() throws Exception
    {
    }
}
