/*
 * Supplies playlist rows like LazyAdapterPlaylist, from parallel name and logo lists kept as
 * passed in, but hides each row's options button, so rows here offer no context menu through it.
 * Rows show the name and either the logo loaded through ImageLoader or the name's first letter on
 * one of ten rounded backgrounds taken in turn.
 */
package com.fennotix.iptvplayer;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LazyAdapterPlaylistSec extends BaseAdapter {
    
	
    private Activity activity;
    /**
     * Static, so every instance shares the inflater, and a new adapter replaces it for all of
     * them.
     */
    private static LayoutInflater inflater=null;
    Context context;
    
    int rounders []= {R.drawable.rounded_linear_1, R.drawable.rounded_linear_2, R.drawable.rounded_linear_3,
    		R.drawable.rounded_linear_4, R.drawable.rounded_linear_5, R.drawable.rounded_linear_6,
    		R.drawable.rounded_linear_7, R.drawable.rounded_linear_8, R.drawable.rounded_linear_9,
    		R.drawable.rounded_linear_10}; 
    
    /**
     * Next index into rounders. It advances only for rows without a logo, so colors follow the
     * order rows are drawn, not their positions.
     */
    public int color_no = 0;
    
    BitmapFactory.Options options;
    
    public  ArrayList<String> playlist_adlari    = new ArrayList<String>(); ;
    public  ArrayList<String> playlist_logolari  = new ArrayList<String>();
    
    public LazyAdapterPlaylistSec(Activity a, ArrayList<String> playlist_adlari, ArrayList<String> playlist_logolari) {	
        activity = a;  
        
        color_no = 0;
        this.playlist_adlari   = playlist_adlari; 
        this.playlist_logolari = playlist_logolari;
        
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        
        customTV_DB = new VeriTabani(activity.getApplicationContext(), "IPTV_DB", null, 1);
		dbObject = customTV_DB.getReadableDatabase();
    }

	@Override
	public int getCount() {
		// Row count comes from the names list. The logo list is read at the same positions, so it
		// must be at least this long.
		return playlist_adlari.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
	    View vi=convertView;
        // A recycled row keeps whatever the previous row set, so every part is set again below.
        if(convertView==null)           
        	vi = inflater.inflate(R.layout.simple_list_item_2, null);        
        
        vi.setBackgroundColor(Color.WHITE);
        
        ViewHolder holder = new ViewHolder();      
        holder.options_button = (ImageButton) vi.findViewById(R.id.options_button);
        holder.options_button.getBackground().setAlpha(50);
        
        // Hidden for every row, recycled ones included, so the button takes no space and cannot be
        // tapped.
        holder.options_button.setVisibility(View.GONE);
        
        LinearLayout txtlogo_layout = (LinearLayout) vi.findViewById(R.id.txtlogo_layout);
        TextView playlist_adi_text  = (TextView)vi.findViewById(R.id.txt_playlistadi);       
        TextView txt_logo           = (TextView)vi.findViewById(R.id.txt_logo);
        
        playlist_adi_text.setText(playlist_adlari.get(position));        
        playlist_adi_text.setTextColor(Color.DKGRAY);       
       
        ImageView image_logo = (ImageView)vi.findViewById(R.id.image_logo);
        
        // A nonempty logo string goes to ImageLoader and hides the letter box. An empty one shows
        // the name's first letter instead, which needs the name to be nonempty.
        if( playlist_logolari.get(position).length() > 0 && playlist_logolari.get(position) != null && playlist_logolari.get(position) != ""){	
        	
        	txtlogo_layout.setVisibility(TextView.GONE);
        	image_logo.setVisibility(ImageView.VISIBLE);
                
            imageLoader.DisplayImage(playlist_logolari.get(position), image_logo);
            
        }else{
        	image_logo.setVisibility(ImageView.GONE);
        	txtlogo_layout.setVisibility(TextView.VISIBLE);       	
        	txt_logo.setTextColor(Color.LTGRAY);
        	txt_logo.setText(playlist_adlari.get(position).substring(0,1));  
        	
        	txtlogo_layout.setBackgroundResource(rounders[color_no]);
        	
        	// Wraps after the last of the ten backgrounds: color_no 9 goes back to 0, and anything
        	// lower goes up by one.
        	if( color_no < rounders.length - 1  )
        		color_no++;
        	else
        		color_no = 0;
        } 

        return vi;
	}

	public static class ViewHolder {
		public ImageButton options_button;      
    }
	
    ImageLoader imageLoader; 
    private VeriTabani customTV_DB;
    private SQLiteDatabase dbObject;  
}
