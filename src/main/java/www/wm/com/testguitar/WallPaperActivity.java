/*
 * Shows a grid of five wallpaper images and lets the user pick one, saving the chosen index in the
 * private "save" preferences under "SelectStyle". onCreate opens the preferences, reads the saved
 * index into selectedStyle, then builds the grid, so the first cells drawn already mark the stored
 * choice. A click updates selectedStyle, redraws the grid so getView moves the tag mark, then
 * writes the new index. The back button and its label both finish the activity, and the banner
 * container handed to the base class is looked up once and cached.
 */
package www.wm.com.testguitar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.lafonapps.common.base.BaseMusicActivity;
import com.liubowang.guitar.R;
import www.wm.com.testguitar.util.DrawableTinter;

public class WallPaperActivity extends BaseMusicActivity {
    private GridView wallpaperGrid;
    private LinearLayout bannerLayout;
    private int selectedStyle;
    private SharedPreferences preferences;

    /**
     * Decodes the resource as RGB_565, which uses two bytes per pixel and no alpha channel, half
     * the memory of ARGB_8888; the finally block closes the stream whether decoding returns or
     * throws.
     */
    public static Bitmap decodeBitmap(Context context, int id){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream in = context.getResources().openRawResource(id);
        try {
            return  BitmapFactory.decodeStream(in, null, opt);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * commit() writes synchronously before returning, and here it runs on the UI thread from the
     * grid's click listener.
     */
    public void saveSelectedStyle(int position){
        preferences.edit().putInt("SelectStyle", position).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_paper);

        // Must be set before loadSelectedStyle, which reads from this field.
        preferences = getSharedPreferences("save", Context.MODE_PRIVATE);
        loadSelectedStyle();
        setupTitleBar();
        // Runs after loadSelectedStyle so the first getView calls compare against the stored
        // index.
        setupGrid();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return getBannerLayout();
    }

    public void setupTitleBar(){
        ImageButton leftButton = findViewById(R.id.barLeftButton);
        ImageButton rightButton = findViewById(R.id.barRightButton);
        TextView leftTextView = findViewById(R.id.barLeftTextView);
        TextView rightTextView = findViewById(R.id.barRightTextView);
        TextView titleTextView = findViewById(R.id.bartitleText);
        leftButton.setImageResource(R.drawable.back);
        rightButton.setVisibility(View.GONE);
        leftTextView.setText("返回");
        leftTextView.setTextColor(Color.BLACK);
        rightTextView.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setupGrid(){
        wallpaperGrid = findViewById(R.id.gridView_wallpaper);
        wallpaperGrid.setAdapter(new WallPaperAdapter());
        wallpaperGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell index 0–4 is also the stored style number, so tapping the third cell
                // stores 2.
                selectedStyle = position;
                ((WallPaperAdapter)wallpaperGrid.getAdapter()).notifyDataSetChanged();
                saveSelectedStyle(selectedStyle);
            }
        });
    }

    /**
     * Falls back to 0, the first wallpaper, when no index has been saved yet.
     */
    public void loadSelectedStyle(){
        selectedStyle = preferences.getInt("SelectStyle", 0);
    }

    public class WallPaperAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Matches the five cases handled by getView's switch.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on each call rather than reusing convertView, so each call
            // also decodes a new bitmap.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_wallpaper, null);
            ImageView styleImage = itemView.findViewById(R.id.item_styleImage_wallpapergridView);
            ImageView tagImage = itemView.findViewById(R.id.item_tagImage_wallpapergridView);
            tagImage.setImageDrawable(DrawableTinter.tintDrawable(getResources().getDrawable(R.drawable.xuanzebizhi), 0xFFF3CE8C));

            // A position outside 0–4 would leave the image empty; with getCount returning 5, no
            // such position arrives.
            switch (position){
                case 0:
                    styleImage.setImageBitmap(decodeBitmap(getApplicationContext(), R.drawable.wallpaper_0));
                    break;
                case 1:
                    styleImage.setImageBitmap(decodeBitmap(getApplicationContext(), R.drawable.wallpaper_1));
                    break;
                case 2:
                    styleImage.setImageBitmap(decodeBitmap(getApplicationContext(), R.drawable.wallpaper_2));
                    break;
                case 3:
                    styleImage.setImageBitmap(decodeBitmap(getApplicationContext(), R.drawable.wallpaper_3));
                    break;
                case 4:
                    styleImage.setImageBitmap(decodeBitmap(getApplicationContext(), R.drawable.wallpaper_4));
                    break;
            }
            // Only the cell whose index equals selectedStyle shows the tag; GONE hides the others
            // without keeping their space.
            if (selectedStyle == position){
                tagImage.setVisibility(View.VISIBLE);
            }else{
                tagImage.setVisibility(View.GONE);
            }
            return itemView;
        }
    }

    public LinearLayout getBannerLayout(){
        // The lookup runs only on the first call; later calls return the cached view.
        if(bannerLayout == null){
            bannerLayout = findViewById(R.id.banner_wallpaperActivity);
        }
        return bannerLayout;
    }
}
