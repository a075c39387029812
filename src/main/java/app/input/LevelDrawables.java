/*
 * Maps a level number from 0 to 9 to the matching level drawable resource.
 */
package app.input;

import com.ellara.light.R;

public class LevelDrawables {
    public static int getLevelDrawable(int level){
        switch (level){
            case 0:
            // Any level outside 0 to 9, negatives included, falls through to level0.
            default:
                return R.drawable.level0;
            case 1:
                return R.drawable.level1;
            case 2:
                return R.drawable.level2;
            case 3:
                return R.drawable.level3;
            case 4:
                return R.drawable.level4;
            case 5:
                return R.drawable.level5;
            case 6:
                return R.drawable.level6;
            case 7:
                return R.drawable.level7;
            case 8:
                return R.drawable.level8;
            case 9:
                return R.drawable.level9;
        }
    }
}
