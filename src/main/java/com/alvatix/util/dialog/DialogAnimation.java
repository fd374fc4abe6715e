/*
 * Picks a random dialog window animation style from a fixed table of resource styles. Each call
 * draws a new number, so repeated dialogs may get different animations. The caller gets -1 when
 * the draw falls outside the table.
 */
package com.alvatix.util.dialog;

import com.alvatix.rebate.R;

import java.util.Random;

/***********************************************
 * 功能描述：Dialog动画
 *
 ***********************************************/
public class DialogAnimation
{
    /**
     * One generator per DialogAnimation object, reused across calls so that draws differ from call
     * to call.
     */
    private Random random = new Random();

    public int getWindowAnimation()
    {
        // Stays -1 unless the drawn number matches one of the cases below.
        int style_id = -1;
        // nextInt(35) yields 0 to 34, so animationId ranges from 1 to 35.
        int animationId = random.nextInt(35)+ 1;
        // Maps 1 to 28 onto style_Dialog_Anim_01 through _28. The values 29 to 35 match no case,
        // so 7 of the 35 possible draws, about one call in five, leave style_id at -1.
        switch (animationId) 
        {
            case 1: 
            	style_id = R.style.style_Dialog_Anim_01; 
                break;
            case 2: 
            	style_id = R.style.style_Dialog_Anim_02;
                break;
            case 3: 
            	style_id = R.style.style_Dialog_Anim_03;
                break;
            case 4: 
            	style_id = R.style.style_Dialog_Anim_04;
            	break;
            case 5:
            	style_id = R.style.style_Dialog_Anim_05;
                break;
            case 6:
            	style_id = R.style.style_Dialog_Anim_06; 
                break;
            case 7:
            	style_id = R.style.style_Dialog_Anim_07; 
                break;
            case 8:
            	style_id = R.style.style_Dialog_Anim_08; 
            	break;
            case 9: 
            	style_id = R.style.style_Dialog_Anim_09;
                break;
            case 10:
            	style_id = R.style.style_Dialog_Anim_10;
                break;
            case 11:
            	style_id = R.style.style_Dialog_Anim_11;
                break;
            case 12: 
            	style_id = R.style.style_Dialog_Anim_12; 
            	break;
            case 13:
            	style_id = R.style.style_Dialog_Anim_13; 
                break;
            case 14:
            	style_id = R.style.style_Dialog_Anim_14;
                break;
            case 15:
            	style_id = R.style.style_Dialog_Anim_15;
                break;
            case 16: 
            	style_id = R.style.style_Dialog_Anim_16;
            	break;
        	case 17: 
        		style_id = R.style.style_Dialog_Anim_17;
    			break;
        	case 18: 
        		style_id = R.style.style_Dialog_Anim_18;
    			break;
        	case 19: 
        		style_id = R.style.style_Dialog_Anim_19;
    			break;
        	case 20: 
        		style_id = R.style.style_Dialog_Anim_20;
    			break;
        	case 21: 
        		style_id = R.style.style_Dialog_Anim_21;
    			break;
        	case 22: 
        		style_id = R.style.style_Dialog_Anim_22;
    			break;
        	case 23: 
        		style_id = R.style.style_Dialog_Anim_23;
    			break;
        	case 24: 
        		style_id = R.style.style_Dialog_Anim_24;
    			break;
        	case 25: 
        		style_id = R.style.style_Dialog_Anim_25;
    			break;
        	case 26: 
        		style_id = R.style.style_Dialog_Anim_26;
    			break;
        	case 27: 
        		style_id = R.style.style_Dialog_Anim_27;
    			break;
        	case 28: 
        		style_id = R.style.style_Dialog_Anim_28;
    			break;
        }
        // Either a style resource id or -1. A caller applying it as a window animation must handle
        // -1.
        return style_id;
    }
}
