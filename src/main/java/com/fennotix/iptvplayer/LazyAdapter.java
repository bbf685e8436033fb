/*
 * Supplies channel rows to a list from parallel lists of names, addresses, passwords and logo
 * strings passed in by the caller. getView fills a reused or new row with three things: the name,
 * a red "$" when the password is not blank, and either the logo loaded through ImageLoader or the
 * name's first letter on one of ten rounded backgrounds taken in turn. Each row's options button
 * opens a context menu through the shared activity.
 */
package com.fennotix.iptvplayer;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tani.app.ui.IconContextMenu;

import java.util.ArrayList;

public class LazyAdapter  extends BaseAdapter {
    
    private final int CONTEXT_MENU_ID           = 1;    
    private IconContextMenu iconContextMenu     = null;
	
	private final int MENU_ITEM_1_ACTION        = 1;
	private final int MENU_ITEM_2_ACTION        = 2;
	private final int MENU_ITEM_3_ACTION        = 3;
	private final int MENU_ITEM_4_ACTION        = 4;
	private final int MENU_ITEM_5_ACTION        = 5;
    
    /**
     * Static, so every LazyAdapter shares one activity and one inflater, and constructing a new
     * adapter replaces them for all existing ones.
     */
    static Activity activity;
    private static LayoutInflater inflater=null;
    Context context;
    BitmapFactory.Options options;
    
    int rounders []= {R.drawable.rounded_linear_1, R.drawable.rounded_linear_2, R.drawable.rounded_linear_3,
    		R.drawable.rounded_linear_4, R.drawable.rounded_linear_5, R.drawable.rounded_linear_6,
    		R.drawable.rounded_linear_7, R.drawable.rounded_linear_8, R.drawable.rounded_linear_9,
    		R.drawable.rounded_linear_10}; 
    
    /**
     * Index into rounders of the next background. It advances once per logo-less row drawn, so a
     * row's color follows the order getView is called, not its position, and can change as rows
     * are redrawn.
     */
    public int color_no = 0;
    
    public  ArrayList<String> kanal_adlari    = new ArrayList<String>();
    public  ArrayList<String> kanal_adresleri = new ArrayList<String>();
    public  ArrayList<String> kanal_sifreleri = new ArrayList<String>();
    public  ArrayList<String> kanal_logolari  = new ArrayList<String>();
    
    ImageLoader imageLoader;
    
    public LazyAdapter(Activity a, ArrayList<String> adlar, ArrayList<String> adresler, ArrayList<String> sifreler, ArrayList<String> logolar) {
    	activity = a;   	
    	kanal_adlari    = adlar;
    	kanal_adresleri = adresler; 
    	kanal_sifreleri = sifreler;
    	kanal_logolari  = logolar;
    	
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        
        // Removes any dialog the activity holds under id 1 before an IconContextMenu is built with
        // that same id.
        a.removeDialog(CONTEXT_MENU_ID);
        iconContextMenu = new IconContextMenu(a, CONTEXT_MENU_ID);
        
        customTV_DB = new VeriTabani(activity.getApplicationContext(), "IPTV_DB", null, 1);
		dbObject = customTV_DB.getReadableDatabase();
    }

	@Override
	public int getCount() {
		// The names list sets the row count. The password and logo lists are read at the same
		// positions in getView, so they must be at least this long.
		return kanal_adlari.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {	    

	    View vi=convertView;
        // A recycled row is reused as it is, and may still show another channel, so every part
        // below is set again on each call.
        if(convertView==null) {           
        	vi = inflater.inflate(R.layout.simple_list_item_1, null);
        }	
        
        ViewHolder holds_button = new ViewHolder();
        holds_button.options_button = (ImageButton) vi.findViewById(R.id.options_button);
        holds_button.options_button.getBackground().setAlpha(50);  
        
        holds_button.options_button.setOnClickListener(new OnClickListener() {
		    
		  @Override
		  public void onClick(View v) {
			    // Asks the activity to open a context menu for the tapped button, then asks the
			    // button to show one.
			    activity.openContextMenu(v);
			    v.showContextMenu();
		  }
		});      
            
        vi.setBackgroundColor(Color.WHITE);
        
        LinearLayout txtlogo_layout = (LinearLayout) vi.findViewById(R.id.txtlogo_layout);
        TextView kanal_adi_text     = (TextView)vi.findViewById(R.id.txt_kanaladi);
        TextView kanal_pass_text    = (TextView)vi.findViewById(R.id.txt_pass);
        TextView txt_logo           = (TextView)vi.findViewById(R.id.txt_logo);
        
        kanal_adi_text.setText(kanal_adlari.get(position));        
        kanal_adi_text.setTextColor(Color.DKGRAY);
        
        // The first character of the name becomes the letter placeholder, so names must not be
        // empty or substring throws.
        txt_logo.setText(kanal_adlari.get(position).substring(0,1));
        
        
        // A password made only of spaces counts as none: for " " trim gives length 0, and the
        // marker is cleared.
        if( kanal_sifreleri.get(position).trim().length() > 0 ){       
        	kanal_pass_text.setText("$");   
        	kanal_pass_text.setTextColor(Color.RED);
        }else{
        	kanal_pass_text.setText("");
        }	
        
        ImageView image_logo = (ImageView)vi.findViewById(R.id.image_logo);
        
        // A nonempty logo string goes to ImageLoader for the image view and hides the letter box;
        // an empty one shows the letter instead.
        if( kanal_logolari.get(position).length() > 0 && kanal_logolari.get(position) != null && kanal_logolari.get(position) != ""){	
        	
        	txtlogo_layout.setVisibility(TextView.GONE);
        	image_logo.setVisibility(ImageView.VISIBLE);
        	  
            imageLoader.DisplayImage(kanal_logolari.get(position), image_logo);
        }else{
        	image_logo.setVisibility(ImageView.GONE);
        	txtlogo_layout.setVisibility(TextView.VISIBLE);       	
        	txt_logo.setTextColor(Color.LTGRAY);
        	txt_logo.setText(kanal_adlari.get(position).substring(0,1));  
        	
        	// Takes the background at color_no, then wraps after the last one: 9 goes back to 0,
        	// and any smaller value goes up by one.
        	txtlogo_layout.setBackgroundResource(rounders[color_no]);
        	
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
	
	
    private VeriTabani customTV_DB;
    private SQLiteDatabase dbObject;   	

}
