/*
 * Checks the screen that Start.launch opens: its title bar, the five wallpaper cells in its grid,
 * and which cell shows the selection badge. It also checks that a choice is stored in the "save"
 * preferences under "SelectStyle" and restored on the next launch. The badges helper turns the
 * grid into a string such as "00010", so each test compares the whole row at once.
 */
package www.wm.com.testguitar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.liubowang.guitar.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallPaperActivityTest {
    private static WallPaperActivity open() throws Exception {
        // The cast throws if the launcher activity is not a WallPaperActivity.
        return (WallPaperActivity) Start.launch();
    }

    /** One character a grid cell: 1 where the badge shows. */
    private static String badges(WallPaperActivity activity) {
        // Lets any grid updates posted after a click run before the badges are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridView_wallpaper);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getChildAt counts only visible children, so this loop needs every adapter item to be
            // on screen.
            View badge = grid.getChildAt(i).findViewById(R.id.item_tagImage_wallpapergridView);
            shown.append(badge.getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return shown.toString();
    }

    @Test
    public void opensWithTitleBarFiveWallpapersAndBadgeOnTheFirst() throws Exception {
        WallPaperActivity activity = open();
        ImageView back = activity.findViewById(R.id.barLeftButton);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertNotNull(back.getDrawable());
        assertEquals("返回", ((TextView) activity.findViewById(R.id.barLeftTextView)).getText().toString());
        for (int id : new int[] {R.id.barRightButton, R.id.barRightTextView, R.id.bartitleText}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        GridView grid = activity.findViewById(R.id.gridView_wallpaper);
        Set<Integer> colours = new HashSet<>();
        // The top-left pixel of each style image stands for its picture, so five distinct values
        // mean five different wallpapers.
        for (int i = 0; i < 5; i++) {
            ImageView style = grid.getChildAt(i).findViewById(R.id.item_styleImage_wallpapergridView);
            colours.add(((BitmapDrawable) style.getDrawable()).getBitmap().getPixel(0, 0));
        }
        assertEquals(5, colours.size());
        // With nothing stored, the badge sits on the first cell.
        assertEquals("10000", badges(activity));
    }

    @Test
    public void choosingAWallpaperMovesTheBadgeAndIsKept() throws Exception {
        WallPaperActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridView_wallpaper);
        // Position 3 is the fourth cell, and the row id of 0 is not checked here.
        grid.performItemClick(grid.getChildAt(3), 3, 0);
        assertEquals("00010", badges(activity));
        // The default of -1 separates a missing key from a stored index.
        assertEquals(3, activity.getSharedPreferences("save", 0).getInt("SelectStyle", -1));
        // A fresh launch reads the same app preferences, so the badge stays on the fourth cell.
        assertEquals("00010", badges(open()));
    }

    @Test
    public void storedIndexOutsideTheWallpapersShowsNoBadge() throws Exception {
        // commit() writes before the launch, and 7 lies beyond the five positions 0 to 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("save", 0).edit().putInt("SelectStyle", 7).commit();
        assertEquals("00000", badges(open()));
    }

    @Test
    public void backButtonAndTextCloseTheScreen() throws Exception {
        // Each id gets its own activity, because the first click finishes the screen.
        for (int id : new int[] {R.id.barLeftButton, R.id.barLeftTextView}) {
            WallPaperActivity activity = open();
            activity.findViewById(id).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void bannerSlotIsTheLayoutsBanner() throws Exception {
        WallPaperActivity activity = open();
        // assertSame requires the very same view object, not an equal one.
        assertSame(activity.findViewById(R.id.banner_wallpaperActivity), activity.getBannerContainer());
    }
}
