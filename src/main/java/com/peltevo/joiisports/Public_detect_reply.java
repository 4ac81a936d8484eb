/*
 * Classifies a resting heart rate against age- and gender-specific bands and turns it, or a weekly
 * achievement figure, into a localized description string. Thresholds live in private static
 * fields grouped into six age brackets (up to 25, 26–35, 36–45, 46–55, 56–65, over 65) and two
 * gender codes, man 1 and woman 0. getRange returns the raw thresholds for one bracket.
 * replyDetectResult screens out extreme rates first, then dispatches to one of six per-bracket
 * compare methods that look up a string resource through the caller's Context. Nothing here writes
 * the threshold fields, so the methods can be called in any order.
 */
package com.peltevo.joiisports;

import android.content.Context;

public class Public_detect_reply {
	
	//----detect----
	public static int detect_device = 0;
	public static int detect_ble    = 1;
	public static int detect_input  = 2;
	
	//-----bpm_range-------
	private  static int age1 = 25;
	private  static int age2 = 35;
	private  static int age3 = 45;
	private  static int age4 = 55;
	private  static int age5 = 65;
	
	/**
	 * Per-bracket values returned in slot 3 of getRange; the compare methods never read them.
	 */
	private  static int age1_green_end_man = 49;
	private  static int age2_green_end_man = 49;
	private  static int age3_green_end_man = 50;
	private  static int age4_green_end_man = 50;
	private  static int age5_green_end_man = 51;
	private  static int age6_green_end_man = 50;
	
	private  static int age1_green_end_woman = 54;
	private  static int age2_green_end_woman = 54;
	private  static int age3_green_end_woman = 54;
	private  static int age4_green_end_woman = 54;
	private  static int age5_green_end_woman = 54;
	private  static int age6_green_end_woman = 54;
	
	/**
	 * Inclusive upper limit of the green band: a rate above 40 and at or below this limit is
	 * described with des_green.
	 */
	private  static int age1_green_man = 65;
	private  static int age2_green_man = 65;
	private  static int age3_green_man = 66;
	private  static int age4_green_man = 67;
	private  static int age5_green_man = 67;
	private  static int age6_green_man = 65;
	
	private  static int age1_green_woman = 69;
	private  static int age2_green_woman = 68;
	private  static int age3_green_woman = 69;
	private  static int age4_green_woman = 69;
	private  static int age5_green_woman = 68;
	private  static int age6_green_woman = 68;
	
	/**
	 * Inclusive upper limit of the yellow band; rates above it and below 100 get des_orage.
	 */
	private  static int age1_yellow_man = 73;
	private  static int age2_yellow_man = 74;
	private  static int age3_yellow_man = 75;
	private  static int age4_yellow_man = 76;
	private  static int age5_yellow_man = 75;
	private  static int age6_yellow_man = 73;
	
	private  static int age1_yellow_woman = 78;
	private  static int age2_yellow_woman = 76;
	private  static int age3_yellow_woman = 77;
	private  static int age4_yellow_woman = 77;
	private  static int age5_yellow_woman = 77;
	private  static int age6_yellow_woman = 76;
	
	/**
	 * Returned only in slot 2 of getRange. The compare methods never test against these, so the
	 * des_orage description covers everything from the yellow limit up to 99.
	 */
	private  static int age1_orange_man = 82;
	private  static int age2_orange_man = 82;
	private  static int age3_orange_man = 83;
	private  static int age4_orange_man = 84;
	private  static int age5_orange_man = 82;
	private  static int age6_orange_man = 80;
	
	private  static int age1_orange_woman = 85;
	private  static int age2_orange_woman = 83;
	private  static int age3_orange_woman = 85;
	private  static int age4_orange_woman = 84;
	private  static int age5_orange_woman = 84;
	private  static int age6_orange_woman = 84;
	
	/**
	 * Any gender value other than these two matches no branch. getRange then returns an all-zero
	 * array and the compare methods return null.
	 */
	private  static int man = 1;
	private  static int woman = 0;
	
	//------week_range------
	private static int week_1 = 80;
	private static int week_2 = 20;
	//------------------------------
	
	public static int[] getRange(int age , int gender){
		int[] bpm = new int[4];
		
		// Each lower-bound test in the following branches is already implied by the previous
		// branch failing, so every age matches exactly one bracket.
		if(age <= age1){
			if(gender == man){
				bpm[0] = age1_green_man;
				bpm[1] = age1_yellow_man;
				bpm[2] = age1_orange_man;
				bpm[3] = age1_green_end_man;
			}else if(gender == woman){
				bpm[0] = age1_green_woman;
				bpm[1] = age1_yellow_woman;
				bpm[2] = age1_orange_woman;
				bpm[3] = age1_green_end_woman;
			}
		}else if(age > age1 && age <= age2 ){
			if(gender == man){
				bpm[0] = age2_green_man;
				bpm[1] = age2_yellow_man;
				bpm[2] = age2_orange_man;
				bpm[3] = age2_green_end_man;
			}else if(gender == woman){
				bpm[0] = age2_green_woman;
				bpm[1] = age2_yellow_woman;
				bpm[2] = age2_orange_woman;
				bpm[3] = age2_green_end_woman;
			}
		}else if(age > age2 && age <= age3 ){
			if(gender == man){
				bpm[0] = age3_green_man;
				bpm[1] = age3_yellow_man;
				bpm[2] = age3_orange_man;
				bpm[3] = age3_green_end_man;
			}else if(gender == woman){
				bpm[0] = age3_green_woman;
				bpm[1] = age3_yellow_woman;
				bpm[2] = age3_orange_woman;
				bpm[3] = age3_green_end_woman;
			}
		}else if(age > age3 && age <= age4 ){
			if(gender == man){
				bpm[0] = age4_green_man;
				bpm[1] = age4_yellow_man;
				bpm[2] = age4_orange_man;
				bpm[3] = age4_green_end_man;
			}else if(gender == woman){
				bpm[0] = age4_green_woman;
				bpm[1] = age4_yellow_woman;
				bpm[2] = age4_orange_woman;
				bpm[3] = age4_green_end_woman;
			}
		}else if(age > age4 && age <= age5 ){
			if(gender == man){
				bpm[0] = age5_green_man;
				bpm[1] = age5_yellow_man;
				bpm[2] = age5_orange_man;
				bpm[3] = age5_green_end_man;
			}else if(gender == woman){
				bpm[0] = age5_green_woman;
				bpm[1] = age5_yellow_woman;
				bpm[2] = age5_orange_woman;
				bpm[3] = age5_green_end_woman;
			}
		}else if(age > age5){
			if(gender == man){
				bpm[0] = age6_green_man;
				bpm[1] = age6_yellow_man;
				bpm[2] = age6_orange_man;
				bpm[3] = age6_green_end_man;
			}else if(gender == woman){
				bpm[0] = age6_green_woman;
				bpm[1] = age6_yellow_woman;
				bpm[2] = age6_orange_woman;
				bpm[3] = age6_green_end_woman;
			}
		}
		return bpm;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric or null rest_hr instead of
	 * returning. Only rates 41–99 reach a bracket comparison. Example: rest_hr "70", age 30,
	 * gender 0 goes to age2Compare; 70 exceeds the green limit 68 but not the yellow limit 76,
	 * giving des_yellow.
	 */
	public static String replyDetectResult(String rest_hr ,int age, int gender, Context context){
		String result = null;
		
		int c_hr = Integer.parseInt(rest_hr);
		
		// Rates at or below 40, or at or above 100, get their own description regardless of age or
		// gender. Returning early here means the compare methods only ever see 41–99, so their hr
		// < 100 test always passes.
		if( c_hr <= 40 ){
			result = context.getResources().getString(R.string.des_40);
			return result;
		}else if(c_hr >= 100){
			result = context.getResources().getString(R.string.des_100);
			return result;
		}
		
		// Uses the same bracket boundaries as getRange. The result stays null only when gender is
		// neither 0 nor 1.
		if(age <= age1){
			result = age1Compare(gender , c_hr , context);
		}else if(age > age1 && age <= age2 ){
			result = age2Compare(gender , c_hr , context);
		}else if(age > age2 && age <= age3 ){
			result = age3Compare(gender , c_hr , context);
		}else if(age > age3 && age <= age4 ){
			result = age4Compare(gender , c_hr , context);
		}else if(age > age4 && age <= age5 ){
			result = age5Compare(gender , c_hr , context);
		}else if(age > age5){
			result = age6Compare(gender , c_hr , context);
		}
		return result;
	}
	
	/**
	 * Tests the green limit, then the yellow limit, so the first band whose inclusive limit the
	 * rate does not exceed wins. Example: a man aged 20 with rate 74 exceeds both 65 and 73 and
	 * gets des_orage.
	 */
	private static String age1Compare(int gender , int hr , Context context){
		String result = null;
		if(gender == woman){
			if( hr <= age1_green_woman ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age1_yellow_woman ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}else if( gender == man ){
			if( hr <= age1_green_man ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age1_yellow_man ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}
		return result;
	}
	
	/**
	 * Same order of tests as age1Compare, using the bracket-2 limits (woman 68/76, man 65/74).
	 */
	private static String age2Compare(int gender , int hr ,Context context){
		String result = null;
		if(gender == woman){
			if( hr <= age2_green_woman ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age2_yellow_woman ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}else if( gender == man ){
			if( hr <= age2_green_man ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age2_yellow_man ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}
		return result;
	}
	/**
	 * Bracket 36–45 limits: woman 69/77, man 66/75.
	 */
	private static String age3Compare(int gender , int hr,Context context){
		String result = null;
		if(gender == woman){
			if( hr <= age3_green_woman ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age3_yellow_woman ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}else if( gender == man ){
			if( hr <= age3_green_man ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age3_yellow_man ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}
		return result;
	}

	/**
	 * Bracket 46–55 limits: woman 69/77, man 67/76.
	 */
	private static String age4Compare(int gender , int hr,Context context){
		String result = null;
		if(gender == woman){
			if( hr <= age4_green_woman ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age4_yellow_woman ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}else if( gender == man ){
			if( hr <= age4_green_man ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age4_yellow_man ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}
		return result;
	}

	/**
	 * Bracket 56–65 limits: woman 68/77, man 67/75.
	 */
	private static String age5Compare(int gender , int hr,Context context){
		String result = null;
		if(gender == woman){
			if( hr <= age5_green_woman ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age5_yellow_woman ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}else if( gender == man ){
			if( hr <= age5_green_man ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age5_yellow_man ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}
		return result;
	}

	/**
	 * Covers every age above 65 with no upper bound: woman 68/76, man 65/73.
	 */
	private static String age6Compare(int gender , int hr,Context context){
		String result = null;
		if(gender == woman){
			if( hr <= age6_green_woman ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age6_yellow_woman ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}else if( gender == man ){
			if( hr <= age6_green_man ){
				result = context.getResources().getString(R.string.des_green);
			}else if( hr <= age6_yellow_man ){
				result = context.getResources().getString(R.string.des_yellow);
			}else if( hr < 100){
				result = context.getResources().getString(R.string.des_orage);
			}
		}
		return result;
	}
	
	/**
	 * Picks one of six strings. The tier comes from comparing achievement with week_1 and week_2,
	 * and a growth of zero or more picks the plus variant, a negative growth the minus one.
	 * Example: achievement 80.0 is not above 80 but is at least 20, so with growth 0 it returns
	 * week_20_plus. A NaN achievement fails both comparisons and falls into the lowest tier.
	 */
	public static String weekAchievement(double achievement ,int growth , Context context){
		String result;
		if(achievement > week_1){
			if(growth >= 0)
				result = context.getResources().getString(R.string.week_80_plus);
			else
				result = context.getResources().getString(R.string.week_80_minus);
		}else if(achievement >= week_2){
			if(growth >= 0)
				result = context.getResources().getString(R.string.week_20_plus);
			else
				result = context.getResources().getString(R.string.week_20_minus);
		}else{
			if(growth >= 0)
				result = context.getResources().getString(R.string.week_0_plus);
			else
				result = context.getResources().getString(R.string.week_0_minus);
		}
		return result;
	}
}
