/*
 * Shows the entries of one playlist from a SQLite database in a searchable list, lets the user
 * add, edit, delete, move and copy them, imports M3U text from a picked file, a URL or the
 * clipboard, and starts one of two player activities when an entry is tapped. Most state is static
 * and shared: veritabani_yukle refills parallel lists from the channels table and list_update
 * pushes them into the adapter. The current-entry fields (kanal_adi, kanal_url, kanal_sifre,
 * kanal_logosu) are filled by the add/edit dialog or by the importer before veritabani_kayit,
 * veritabani_guncelle or an insert reads them. playlist_id comes from the starting intent and
 * scopes the list query, the updates and the deletes. Imports run in ProgressTask, which takes its
 * input from m3u_dosyasi and reloads the list when it ends.
 */
package com.fennotix.iptvplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tani.app.ui.IconContextMenu;
import com.tani.app.ui.IconContextMenu.IconContextMenuOnClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Static so that the static helpers can reach it. listUpdate and listReset replace it with a
     * new instance, and list_update rewrites the lists of whichever instance is current.
     */
    static LazyAdapter adapter;
    private static ContentValues conValues;
    private static VeriTabani IPTV_DB;
    private static SQLiteDatabase dbObject;
    private static Handler uiHandler;
    public static ImageLoader imageLoader;

    /**
     * Set from the starting intent in onCreate. It ends up in the WHERE clauses and in every
     * inserted row, so all list contents belong to this one playlist.
     */
    public static int playlist_id;
    public static String playlist_adi;

    /**
     * Set by onCreateContextMenu from the long-pressed row. The edit, logo sync, move and copy
     * actions read these fields after the menu closes.
     */
    public static int secilen_kanal_id;
    public static String secilen_kanal_adi;
    public static String secilen_kanal_url;
    public static String secilen_kanal_sifre;
    public static String secilen_kanal_logo;
    /**
     * Values of the entry being saved or played. The save dialog, ProgressTask and the tap handler
     * write them; veritabani_kayit, veritabani_guncelle and the player launches read them,
     * including the later launch from onAdClosed.
     */
    public static String  kanal_adi;
    public static String  kanal_url;
    public static String  kanal_logosu;
    public static String interstitial_before_video;
    public static String kanal_sifre;
    /**
     * logobul_step is the index of the next result to take from an image search page. logobul_page
     * is the start offset sent with the request and grows by 8, the page size that get_jsondata
     * asks for.
     */
    public static int logobul_step = 0;
    public static int logobul_page = 0;
    /**
     * Keyword of the last search that returned results. A different keyword resets logobul_step to
     * 0.
     */
    public static String last_logosearch_text = "";
    /**
     * True when the playlist row's isRadioPlaylist column equals "1". It is read again in
     * onAdClosed, so it has to be set before the interstitial is shown.
     */
    public static boolean isRadioPlayer = false;
    static Context context = null;
    static EditText userInput1 = null;
    static EditText userInput2 = null;
    static EditText userInput3 = null;
    static EditText userInput4 = null;
    
    /**
     * Filled from the id column by veritabani_yukle.
     */
    static ArrayList<Integer> kayitnolar = new ArrayList<Integer>();
    /**
     * Parallel lists. Index i in each describes the same row, in kanal_id order, so they must
     * always be filled and cleared together.
     */
    static ArrayList<String> kanal_adlari = new ArrayList<String>();
    static ArrayList<String> kanal_adresleri = new ArrayList<String>();
    static ArrayList<String> kanal_sifreleri = new ArrayList<String>();
    static ArrayList<String> kanal_logolari = new ArrayList<String>();
    /**
     * Names of the rows currently listed. It is reset to all names on reload and narrowed by the
     * search watcher, and onCreateContextMenu indexes it by list position.
     */
    static ArrayList<String> type_kanal_adlari_filter = new ArrayList<String>();
    /**
     * Next kanal_id to insert: the largest kanal_id in the whole table plus one, or 1 when the
     * table is empty.
     */
    static int kayit_sirano;
    
    static String html = "";
    public static String new_html = "";
    static String search_image_url;
    // The image search's address; a run or a test points it at a replacement on this machine.
    public static String image_search_url = "https://ajax.googleapis.com/ajax/services/search/images";
    
    static InputStream in;
    static HttpResponse response;
    /**
     * Offsets into the response text, used by get_jsondata only.
     */
    static int start;
    static int end;
    static LinearLayout layout_ipucu;


    static ListView kanal_listesi=null;
    static InputMethodManager  inputMethodManager=null;

    /**
     * Working state of get_jsondata: the response stream, the cut JSON text and its parsed object.
     */
    static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";
    private AdView adView;
    private InterstitialAd interstitial;
    private EditText search_text ;
    /**
     * Dialog id under which showDialog and onCreateDialog manage the icon menu of add choices.
     */
    private final int CONTEXT_MENU_ID = 1;
    private IconContextMenu iconContextMenu = null;
    /**
     * Ids given to the four icon-menu items; the switch in the playlist button's listener maps
     * each one to its action.
     */
    private final int MENU_ITEM_1_ACTION = 1; 
    private final int MENU_ITEM_2_ACTION = 2;
    private final int MENU_ITEM_3_ACTION = 3;
    private final int MENU_ITEM_4_ACTION = 4;
	/**
	 * Request codes that onActivityResult switches on.
	 */
	static final int REQUEST_PICK_FILE = 1;
	static final int REQUEST_MOVE_OK = 2;
	static final int REQUEST_COPY_OK = 3;
    private String MIMETYPE_TEXT_PLAIN="text/plain";
    public RelativeLayout search_bar;
    /**
     * Source file for the next ProgressTask. Set just before each execute, because the task reads
     * it from this outer field and not from its arguments.
     */
    File m3u_dosyasi;

    
	
   /**
    * One request object is shared by the banner, the first interstitial load and each reload after
    * an ad closes.
    */
   AdRequest adRequest = new AdRequest.Builder().build();
	 
	 

	@Override
	protected void onStart() {
		// showDialog caches managed dialogs by id. Removing the old one makes the next showDialog
		// call onCreateDialog again with the fresh iconContextMenu.
		super.onStart();
		 removeDialog(CONTEXT_MENU_ID);
	     iconContextMenu = new IconContextMenu(this, CONTEXT_MENU_ID);
	}
	
	@SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Lifts StrictMode's thread checks so the HTTP calls in get_jsondata and open_popup_url
        // can run on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
   
        
        // Static context used by the static dialog helpers (open_popup, mesaj_goster) and the
        // static database methods.
        context=this;
        MainActivity.imageLoader = new ImageLoader(getApplicationContext());  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  
        // Started early so an ad may already be loaded by the first tap, when
        // interstitial.isLoaded() is checked.
        interstitial_reklam_yukle();
        
	    Bundle extras = getIntent().getExtras();
	   	// interstitial_before_video is later compared with "true" to decide whether a tap shows an
	   	// ad first.
	   	playlist_id = extras.getInt("playlist_id");
	   	playlist_adi = extras.getString("playlist_adi"); 
	   	interstitial_before_video = extras.getString("interstitial_before_video"); 
	   	this.setTitle(playlist_adi);
	    final TextView txt_title = (TextView)  findViewById(R.id.txt_title);
	    txt_title.setText(getString(R.string.app_name));
	    
	    final TextView txt_playlist = (TextView)  findViewById(R.id.txt_playlist);
	    txt_playlist.setText("("+playlist_adi+")");
	    
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The lists are static and outlive earlier instances of this activity, so they are emptied
        // before this playlist is loaded.
        kanal_adlari.clear();
        kanal_adresleri.clear();
        kanal_sifreleri.clear();
        kanal_logolari.clear();
        type_kanal_adlari_filter.clear();
        // Created on the main thread, so work posted by veritabani_kayit runs there after the
        // current callback returns.
        uiHandler = new Handler(); 
        // Every database access in this class goes through this helper.
        IPTV_DB = new VeriTabani(this.getApplicationContext(), "IPTV_DB", null, 1);
        
        search_bar = (RelativeLayout) findViewById(R.id.search_bar);
        
        Button button_search=  (Button)  findViewById(R.id.button_search);
    	// Hides the title row and shows the search bar with the soft keyboard.
    	button_search.setOnClickListener(new OnClickListener() {
    		    @SuppressLint("InlinedApi")
				@Override
                public void onClick(View v) {
    		        	LinearLayout title_layout = (LinearLayout) findViewById(R.id.title_layout);
    		        	title_layout.setVisibility(View.GONE);
    		        	search_bar.setVisibility(View.VISIBLE);
						if (inputMethodManager!=null)
							inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    		        	search_bar.requestFocus();
    		        	
                }
        });
    	
    	
    	Button button_playlist=  (Button)  findViewById(R.id.button_playlist);
    	// Builds a fresh icon menu on each press, with four add choices: manual entry, file
    	// import, URL import and clipboard import.
    	button_playlist.setOnClickListener(new OnClickListener() {
    		    @Override
                public void onClick(View v) {
    		    	   Resources res = getResources();            
    		            removeDialog(CONTEXT_MENU_ID);
    		             iconContextMenu = new IconContextMenu(MainActivity.this, CONTEXT_MENU_ID);
    
    		            iconContextMenu.setOnClickListener(new IconContextMenuOnClickListener() {
    		                 
    		                 @Override
    		                 public void onClick(int menuId) {
    		                         switch (menuId) {
    		                                 case MENU_ITEM_1_ACTION:
    		                                        open_popup(false);
    		                                         break;
    		                                 case MENU_ITEM_2_ACTION:
    		                                	 Intent intent = new Intent(MainActivity.this, FilePickerActivity.class);
    		                   		        	 startActivityForResult(intent,REQUEST_PICK_FILE);
    		                                         break;
    		                                 case MENU_ITEM_3_ACTION:
    		                                	 open_popup_url();
        		                                 break;
    		                                 case MENU_ITEM_4_ACTION:
    		                                  	 panodan_aktar();
        		                                 break;
    		                         }
    		                 }
    		            });
	                
    		            iconContextMenu.addItem(res, getString(R.string.add_new_channel), R.drawable.file, MENU_ITEM_1_ACTION); 
	                iconContextMenu.addItem(res, getString(R.string.copy_from_file), R.drawable.folder, MENU_ITEM_2_ACTION);                
	                iconContextMenu.addItem(res, getString(R.string.copy_from_url), R.drawable.folder, MENU_ITEM_3_ACTION);                
	                iconContextMenu.addItem(res, getString(R.string.copy_from_clipboard), R.drawable.folder, MENU_ITEM_4_ACTION);                
                    showDialog(CONTEXT_MENU_ID);
                }
        });
        

        kanal_listesi = (ListView) findViewById(R.id.listView1);
        layout_ipucu = (LinearLayout) findViewById(R.id.layout_ipucu);
        // At first the adapter is built on the static lists themselves, so changes to them show
        // after notifyDataSetChanged.
        adapter = new LazyAdapter(this, kanal_adlari,kanal_adresleri,kanal_sifreleri,kanal_logolari);  
        kanal_listesi.setAdapter(adapter);
        adapter.notifyDataSetChanged(); 
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(kanal_listesi);

        veritabani_yukle();
        list_update();
        // The banner is added only when the playlist had entries at creation time.
        if (kanal_adlari.size()>0)
        {
        	banner_reklam_yukle();
        }
        
        search_text = (EditText)findViewById(R.id.search_text);
        Button button_clear_search=  (Button)  findViewById(R.id.clear_search_button);
    	button_clear_search.setOnClickListener(new OnClickListener() {
    		    @SuppressLint("InlinedApi")
				@Override
                public void onClick(View v) {
    		    	search_text.setText("");
    		    	search_bar.setVisibility(View.GONE);
    		        LinearLayout title_layout = (LinearLayout) findViewById(R.id.title_layout);
    		        title_layout.setVisibility(View.VISIBLE);
					if (inputMethodManager!=null)
						 inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
					
                }
        });
        
        // Rebuilds filtered parallel lists on each edit, using a case-insensitive substring match
        // on the name. For example, "new" keeps "News 24" and drops "Sport 1". Empty text restores
        // the full lists.
        search_text.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			 
 			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
 			
			@Override
			public void afterTextChanged(Editable theWatchedText) { 
				// Only the name list is static, because onCreateContextMenu reads it to map a list
				// position back to a name.
				ArrayList<String> type_link_filter =  new ArrayList<String>();
		        ArrayList<String> type_password_filter =  new ArrayList<String>();
		        ArrayList<String> type_logo_filter =  new ArrayList<String>();
		        type_kanal_adlari_filter.clear();
		        type_link_filter.clear();
		        type_password_filter.clear();
		        type_logo_filter.clear();
				String text = theWatchedText.toString().toLowerCase();       
				for (int i=0; i<kanal_adlari.size();i++)
				{
					if (kanal_adlari.get(i).toLowerCase().contains(text))
					{
						type_kanal_adlari_filter.add(kanal_adlari.get(i));
						type_link_filter.add(kanal_adresleri.get(i));
						type_password_filter.add(kanal_sifreleri.get(i));
						type_logo_filter.add(kanal_logolari.get(i));
					}
				}
				if (text.length()>0)
		         listUpdate(type_kanal_adlari_filter,type_link_filter,type_password_filter,type_logo_filter);
				else
				 listReset();
				 
			}});
        
        
        kanal_listesi.setTextFilterEnabled(true);

        // The tapped row's position can differ from its index in the full lists while a search is
        // active. The handler therefore reads the name from the row view and looks it up.
        kanal_listesi.setOnItemClickListener(new OnItemClickListener() { 
        	 @Override
        	  public void onItemClick(AdapterView<?> parent, View view,int position, long id) {      	 
        		  String kanal_adi="";
        		  int secilen_kanal_no=0;
        		  TextView tx = (TextView)view.findViewById(R.id.txt_kanaladi);
        		  kanal_adi = tx.getText().toString();
        		  
        		  // Takes the first full-list index with an equal name. Duplicate names all
        		  // resolve to the first one, and a name that is not found falls back to index 0.
        		  for (int i=0; i<kanal_adlari.size();i++)
        		  {
        			  if (kanal_adi.equals(kanal_adlari.get(i)))
        			  {
        				  secilen_kanal_no = i;
        				  break;
        			  }
        		  }
        		  
        		  secilen_kanal_adi = kanal_adi;
        		  kanal_url = kanal_adresleri.get(secilen_kanal_no);
        		  kanal_logosu = kanal_logolari.get(secilen_kanal_no);
        		  
        		  
        		  // An entry with a non-empty kanal_sifre is played only after the prompt text
        		  // equals it exactly. Any other input closes the dialog and does nothing.
        		  if (kanal_sifreleri.get(secilen_kanal_no).length()>0)
        		  {
	                 	kanal_sifre = kanal_sifreleri.get(secilen_kanal_no);
	         			LayoutInflater li = LayoutInflater.from(context); 
	         			
	         			
	         			
	         			View promptsView = li.inflate(R.layout.sifre_prompt, null);
	                    
	         			// get an AlertDialog.Builder object
	         			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	        		    
	         			// set the password prompt layout to the alertDialog.Builder
	         			alertDialogBuilder.setView(promptsView);
	
	        				userInput4 = (EditText) promptsView.findViewById(R.id.editText1);
	        			
	        			
	         			alertDialogBuilder
	         				.setCancelable(false)
	         				.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	         				    @Override
	         					public void onClick(DialogInterface dialog,int id) {
	         					    // get edit text field content
	         						if (userInput4.getText().toString().equals(kanal_sifre))
	         						{
	         							// Reads the playlist's isRadioPlaylist flag from its last
	         							// matching row. With no row, isRadioPlayer keeps its
	         							// previous value.
	         							dbObject = IPTV_DB.getReadableDatabase();
	         				        	Cursor c = dbObject.rawQuery("select * from playlists where playlist_id=" +playlist_id, null);
	
	         				        	if (c.getCount()>0)
	         				        	{
	         				        		c.moveToLast();
	         				        		isRadioPlayer = c.getString(c.getColumnIndex("isRadioPlaylist")).equals("1");
	         				        		c.close(); 
	         				             	dbObject.close(); 
	         				        	}	
	         						    // When an interstitial has loaded and interstitial_before_video
	         						    // is "true", only the ad is shown here and onAdClosed launches
	         						    // the player; otherwise the player starts at once.
	         						    if (interstitial.isLoaded() && interstitial_before_video.equals("true"))
	         						    {
	         						    	interstitial.show();
	         						    }
	         						    else
	         						    {
	         						    	if (isRadioPlayer)
	         						    	{
	         						    		// The radio player gets the name, address and logo,
	         						    		// a fixed "AAC" media type and empty strings for the
	         						    		// remaining extras.
	         						    		Intent intent = new Intent("com.fennotix.iptvplayer.RADIOPLAYER");
	         							        intent.putExtra("kanal_adi", secilen_kanal_adi);
	         							        intent.putExtra("kanal_adresi", kanal_url);
	         							        intent.putExtra("kanal_logo", kanal_logosu);
	         							        intent.putExtra("kanal_medyaturu","AAC");
	         							        intent.putExtra("secilen_ulke","");
	         							        intent.putExtra("image_url_portrait", "");
	         							        intent.putExtra("image_url_landscape", "");
	         							          startActivity(intent);
	         						    	}
	         						    	else
	         						    	{
	         						    		// The other player receives only the address.
	         						    		Intent intent = new Intent("com.fennotix.iptvplayer.VITAMIOPLAYER");
	         							           intent.putExtra("kanal_url", kanal_url);
	         								          startActivity(intent);
	         						    	}
	         						    }
	         								    
	         						}
	         				    }
	         				  })
	         				.setNegativeButton(getString(R.string.cancel_button),
	         					new DialogInterface.OnClickListener() {
	         					public void onClick(DialogInterface dialog,int id) {
	         						dialog.cancel();
	         					}
	         				  });
	     
	         			// create an alert dialog
	         			AlertDialog alertDialog = alertDialogBuilder.create();
	         			alertDialog.show(); 
           		  }
        		  else
        		  {
        		 	 // Same flag lookup as in the password path, done at once because the entry
        		 	 // has no password.
        		 	 dbObject = IPTV_DB.getReadableDatabase();
     	        	 Cursor c = dbObject.rawQuery("select * from playlists where playlist_id=" +playlist_id, null);

     	        	 if (c.getCount()>0)
     	        	 {
     	        		 c.moveToLast();
     	        		 isRadioPlayer = c.getString(c.getColumnIndex("isRadioPlaylist")).equals("1");
     	             	 c.close(); 
     	             	 dbObject.close(); 
     	        	 }	
				    // Same launch rules as the password path.
				    if (interstitial.isLoaded() && interstitial_before_video.equals("true"))
				    {
				    	interstitial.show();
				    }
				    else
				    {
				    	if (isRadioPlayer)
				    	{
				    		Intent intent = new Intent("com.fennotix.iptvplayer.RADIOPLAYER");
		   			        intent.putExtra("kanal_adi", secilen_kanal_adi);
		   			        intent.putExtra("kanal_adresi", kanal_url);
		   			        intent.putExtra("kanal_logo", kanal_logosu);
		   			        intent.putExtra("kanal_medyaturu","AAC");
		   			        intent.putExtra("secilen_ulke","");
		   			        intent.putExtra("image_url_portrait", "");
		   			        intent.putExtra("image_url_landscape", "");
		   			        startActivity(intent);
				    	}
				    	else
				    	{
				    		Intent intent = new Intent("com.fennotix.iptvplayer.VITAMIOPLAYER");
		  			        intent.putExtra("kanal_url", kanal_url);
		  			        startActivity(intent);
				    	}
				    }
        		  }
	          
    		  
        	  }
         });
    }

    
    /**
     * Returns true without adding items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    /**
     * The body is posted to uiHandler, so it runs only after the calling click handler has
     * finished. It returns true immediately, whatever the outcome. Callers that reload right after
     * calling it see the old rows; the posted body reloads again once its insert is done.
     */
    public static boolean veritabani_kayit()
	{
    	kayit_sirano = 1 ;
    	 uiHandler.post(new Runnable() {
 	        public void run() {
			try
			{
		    	 dbObject = IPTV_DB.getReadableDatabase();
		    	// kanal_id is numbered across the whole table, not per playlist. With existing
		    	// kanal_id values 3 and 7, moveToLast lands on 7 and kayit_sirano becomes 8.
		    	Cursor c = dbObject.rawQuery("select * from channels order by kanal_id", null);

		    	if (c.getCount()>0)
		    	{
		    		c.moveToLast();
		    		kayit_sirano = c.getInt(c.getColumnIndex("kanal_id")) + 1;
		    	}
		    	c.close();
			}
			catch (SQLiteException e) 
		 	{
				 Log.d("eHata" ,e.getLocalizedMessage()); 
		 	}
			
		 	try
		 	{
		 		// The read handle is closed before a writable one is taken from the same helper.
		 		dbObject.close();
			 	 dbObject = IPTV_DB.getWritableDatabase();
			 	
			    conValues = new ContentValues();
			    conValues.put("kanal_id",kayit_sirano);
			    conValues.put("playlist_id",playlist_id);
			    conValues.put("playlist_adi",playlist_adi);
			    conValues.put("kanal_adi",kanal_adi);
			    // The address is trimmed, and "/listen.pls" and "/;stream.nsv" are removed
			    // wherever they occur. The importer applies the same rule.
			    conValues.put("kanal_url",kanal_url.trim().replace("/listen.pls","").replace("/;stream.nsv",""));
			    conValues.put("kanal_sifre",kanal_sifre); 
			    conValues.put("kanal_logo",kanal_logosu);
			    try 
			    {
			      dbObject.insert("channels",null,conValues);
			      Log.d("IPTV_DB" ,"kayit basarili."); 
			      dbObject.close(); 
				  // Reloads inside the posted body so the new row appears once it exists.
				  veritabani_yukle();
			      list_update();
			    }
			    catch (SQLiteException e) 
			    {
				  Log.d("eHata" ,e.getLocalizedMessage()); 
			    }
		 	}
		 	finally
		 	{
		 		if (dbObject !=null)
		 		{
		 			dbObject.close();
		 		}
		 	}
    	 	}
        	});
        return true;
	}
    
    
    
    /**
     * Updates the row picked in onCreateContextMenu (secilen_kanal_id within this playlist) with
     * the current-entry fields. The UPDATE is passed to rawQuery, which runs the statement only
     * when its cursor is first moved, so moveToFirst is what applies the change.
     */
    public static void veritabani_guncelle()
	{
    	 kayit_sirano = 1 ;
         dbObject = IPTV_DB.getReadableDatabase();
		 Cursor c2 = dbObject.rawQuery("update channels set kanal_adi=?, kanal_logo=?,kanal_url=?,kanal_sifre=? where kanal_id=" + secilen_kanal_id + " and playlist_id=" + playlist_id, new String[] { kanal_adi, kanal_logosu, kanal_url.trim(), kanal_sifre });
		 c2.moveToFirst();
		 dbObject.close();
		 veritabani_yukle();
		 list_update(); 
	     Toast.makeText(context, "The channel updated.", Toast.LENGTH_SHORT).show();
	}
   
    
    
    /**
     * Empties all parallel lists and refills them from this playlist's rows in kanal_id order. It
     * shows the hint layout when nothing was loaded and then calls list_update itself.
     */
    public static void veritabani_yukle()
	{
    	 dbObject = IPTV_DB.getReadableDatabase();
	     kanal_adlari.clear();
	     kanal_adresleri.clear(); 
	     kanal_sifreleri.clear();
	     kanal_logolari.clear();
	     type_kanal_adlari_filter.clear();
	     try
	     {    
	    	Cursor c = dbObject.rawQuery("select * from channels where kanal_adi<>\"\" and playlist_id = " +playlist_id + " ORDER BY kanal_id", null);
	    
	    	if (c.getCount()>0)
	    	{
	    		c.moveToFirst();
	    		do {
	    			 kayitnolar.add(c.getInt(c.getColumnIndex("id")));
	    			 kanal_adlari.add(c.getString(c.getColumnIndex("kanal_adi")).toString());
	    			 kanal_adresleri.add(c.getString(c.getColumnIndex("kanal_url")).toString());
	    			 kanal_sifreleri.add(c.getString(c.getColumnIndex("kanal_sifre")).toString());
	    			 kanal_logolari.add(c.getString(c.getColumnIndex("kanal_logo")).toString());
				     type_kanal_adlari_filter.add(c.getString(c.getColumnIndex("kanal_adi")).toString());
				} while (c.moveToNext());
			}		
			c.close();
	    
			// layout_ipucu is visible only while the list is empty.
			if (kanal_adlari.size()<=0)
			{
				layout_ipucu.setVisibility(View.VISIBLE);
			}
			else
			{
				layout_ipucu.setVisibility(View.GONE);	
			}
			list_update();
	     }
	     finally
	     {
	    	 if (dbObject !=null)
	    	 {
	    		 dbObject.close();
	    	 }
	     }
    }
    
    /**
     * Points the current adapter's public lists back at the full lists and rebinds the ListView.
     * After a search this brings back every row, even one shown through a filtered adapter from
     * listUpdate.
     */
    public static void list_update()
    {
    	adapter.kanal_adlari = kanal_adlari;  
    	adapter.kanal_adresleri = kanal_adresleri;   
    	adapter.kanal_sifreleri = kanal_sifreleri;  
    	adapter.kanal_logolari = kanal_logolari;    
        adapter.notifyDataSetChanged(); 
        kanal_listesi.setAdapter(adapter);	
    }

	
	
/**
 * info.position counts rows in the visible list, which matches type_kanal_adlari_filter and not
 * the full lists. The name is therefore taken from the filter list and then looked up in the full
 * lists, first match first.
 */
@Override 
public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		
	    super.onCreateContextMenu(menu, v, menuInfo);  
	    
	    AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
	    int secilen_kanal_no = 0;

	  
	    secilen_kanal_adi = type_kanal_adlari_filter.get(info.position);
	    
	   
	    for (int i=0; i<kanal_adlari.size();i++)
		  {
			  if (secilen_kanal_adi.equals(kanal_adlari.get(i)))
			  {
				  secilen_kanal_no = i;
				  break;
			  }
		  }
	    
	    secilen_kanal_url = kanal_adresleri.get(secilen_kanal_no);
	    secilen_kanal_sifre = kanal_sifreleri.get(secilen_kanal_no);
	    secilen_kanal_logo = kanal_logolari.get(secilen_kanal_no);
	    
	    // kanal_id is looked up by name within this playlist; with duplicate names the first row
	    // returned wins. If nothing is found, secilen_kanal_id keeps its earlier value.
	    dbObject = IPTV_DB.getReadableDatabase();
	    
		Cursor c2 = dbObject.rawQuery("select * from channels where kanal_adi=? and playlist_id=" + playlist_id, new String[] { secilen_kanal_adi }); 
	    c2.moveToFirst();
	    if (c2.getCount()>0)
	    {
	    	secilen_kanal_id = c2.getInt(c2.getColumnIndex("kanal_id"));
	    }
	    c2.close();
	    
	    // Each item's group id identifies its action in onContextItemSelected. The item ids all
	    // repeat the list view's id and carry no meaning.
	    menu.setHeaderTitle(secilen_kanal_adi);	
	    menu.add(0,v.getId(),0,getString(R.string.channel_logo_sync));	
	    menu.add(1,v.getId(),1,getString(R.string.edit_channel));	
	    menu.add(2,v.getId(),2,getString(R.string.delete_channel));	
	    menu.add(5,v.getId(),5,getString(R.string.delete_all_channels));	
	    menu.add(6,v.getId(),6, getString(R.string.move_to_playlist));	
	    menu.add(7,v.getId(),7,getString(R.string.copy_to_playlist));	
}

@Override
public boolean onContextItemSelected(MenuItem item)
{
	// Logo sync stores the next image search result for the entry's name. Objects.toString keeps
	// the old logo when get_jsondata returns null, and because each call advances logobul_step,
	// syncing again stores the following result.
	if(item.getGroupId()==0)
	{
		  dbObject = IPTV_DB.getReadableDatabase();
		
		  Cursor c2 = dbObject.rawQuery("update channels set kanal_logo=? where kanal_id=" + secilen_kanal_id + " and playlist_id=" + playlist_id, new String[] { Objects.toString(get_jsondata(secilen_kanal_adi), secilen_kanal_logo) });		
	      c2.moveToFirst();
	      c2.close();
	      dbObject.close(); 
		  veritabani_yukle();
		  list_update();
	}
		  
	if(item.getGroupId()==1)
	{
		
		// Editing an entry that has a password needs the same exact-match prompt as playing it.
		// open_popup(true) then fills the form from the secilen_ fields.
		if (secilen_kanal_sifre.length()>0)
		  {
   			LayoutInflater li = LayoutInflater.from(context); 
   			View promptsView = li.inflate(R.layout.sifre_prompt, null);

          // get an AlertDialog.Builder object
   			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
  		    
   			alertDialogBuilder.setView(promptsView);

  			userInput4 = (EditText) promptsView.findViewById(R.id.editText1);
  			
   			alertDialogBuilder
   				.setCancelable(false)
   				.setPositiveButton(getString(R.string.ok_button),  new DialogInterface.OnClickListener() {
   				    public void onClick(DialogInterface dialog,int id) {
   				    // get edit text field content
   						if (userInput4.getText().toString().equals(secilen_kanal_sifre))
   						{
   							open_popup(true);
   							dialog.cancel();
   						}
   				    }
   				  })
   				.setNegativeButton(getString(R.string.cancel_button),
   					new DialogInterface.OnClickListener() {
   					public void onClick(DialogInterface dialog,int id) {
   						dialog.cancel();
   					}
   				  });

   			// create an alert dialog
   			AlertDialog alertDialog = alertDialogBuilder.create();
   			alertDialog.show(); 
		  }
		  else
		  {
			  open_popup(true);
		  }
	}
	
	// Deletes by name within this playlist, so every row there with the same name goes, not only
	// the pressed one.
	if(item.getGroupId()==2)
	{
		 AlertDialog.Builder adb = new AlertDialog.Builder(this);
		 adb.setMessage(getString(R.string.delete_channel));
	     adb.setPositiveButton(getString(R.string.delete_button),  new AlertDialog.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	                     dbObject = IPTV_DB.getReadableDatabase();
	                     dbObject.delete("channels", "kanal_adi=? and playlist_id=" + playlist_id, new String[] { secilen_kanal_adi });
	                     veritabani_yukle();
	 			    	 dbObject.close(); 
	                     list_update();
	                   }});
	     adb.setNegativeButton(getString(R.string.cancel_button), new AlertDialog.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	 	dialog.cancel();
	                   return;
	                }});
	     AlertDialog alert = adb.create();
	     alert.setTitle(getString(R.string.confirm_delete));  
	     alert.setIcon(R.drawable.alert); 
	     alert.show();
	}
	
	if(item.getGroupId()==3)
	{
		 dbObject = IPTV_DB.getReadableDatabase();
		 Cursor c2 = dbObject.rawQuery("update channels set kanal_id=" + (secilen_kanal_id-1) + " where kanal_adi=? and playlist_id=" + playlist_id , new String[] { secilen_kanal_adi });		
	     c2.moveToFirst();
	     Cursor c3 = dbObject.rawQuery("update channels set kanal_id=" + (secilen_kanal_id+1) + " where kanal_adi=?  and playlist_id=" + playlist_id , new String[] { secilen_kanal_adi });		
	     c3.moveToFirst();
 	     dbObject.close(); 
 	     veritabani_yukle();
	     list_update();
	}
	
	if(item.getGroupId()==4)
	{
		 dbObject = IPTV_DB.getReadableDatabase();
	     Cursor c2 = dbObject.rawQuery("update channels set kanal_id=" + (secilen_kanal_id+1) + " where kanal_adi=? and playlist_id=" + playlist_id , new String[] { secilen_kanal_adi });		
	     c2.moveToFirst();
	     Cursor c3 = dbObject.rawQuery("update channels set kanal_id=" + (secilen_kanal_id-1) + " where kanal_id=" + (secilen_kanal_id + 2) + " and playlist_id=" + playlist_id , null);		
	     c3.moveToFirst();
	     dbObject.close(); 
 	     veritabani_yukle();
	     list_update();
	}
	
	// The condition removes each row of this playlist whose kanal_adi differs from the fixed
	// literal.
	if(item.getGroupId()==5)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		 adb.setMessage(getString(R.string.delete_all_channels));
	     adb.setPositiveButton(getString(R.string.delete_button),  new AlertDialog.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	                     dbObject = IPTV_DB.getReadableDatabase();
	                     dbObject.delete("channels", "kanal_adi!='XXX222YYY!!!@@@09876587235726_???9089786765654332'  and playlist_id=" + playlist_id, null);
	                     dbObject.close(); 
	                     veritabani_yukle();
	                     list_update();
	                   }});
	     adb.setNegativeButton(getString(R.string.cancel_button), new AlertDialog.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	 	dialog.cancel();
	                   return;
	                }});
	     AlertDialog alert = adb.create();
	     alert.setTitle(getString(R.string.confirm_delete));  
	     alert.setIcon(R.drawable.alert); 
	     alert.show();
	}
	
	// Groups 6 and 7 open the same playlist chooser and differ only in the "islem" extra.
	// onActivityResult reloads the list when the chooser reports RESULT_OK.
	if(item.getGroupId()==6)
	{
	     Intent intent = new Intent("com.fennotix.iptvplayer.PLAYLISTSEC");
	     intent.putExtra("eski_playlist_adi", playlist_adi);
	     intent.putExtra("eski_playlist_id", playlist_id);
	     intent.putExtra("secilen_kanal_id",secilen_kanal_id);
	     intent.putExtra("islem","move");
	     startActivityForResult(intent,REQUEST_MOVE_OK);
	}
	
	if(item.getGroupId()==7)
	{
	     Intent intent = new Intent("com.fennotix.iptvplayer.PLAYLISTSEC");
	     intent.putExtra("eski_playlist_adi", playlist_adi);
	     intent.putExtra("eski_playlist_id", playlist_id);
	     intent.putExtra("secilen_kanal_id",secilen_kanal_id);
	     intent.putExtra("islem","copy");
	     startActivityForResult(intent,REQUEST_COPY_OK);
	} 

        return true;
    }

/**
 * Add and edit share this dialog; edit_mode prefills it from the secilen_ fields and sends the
 * save to veritabani_guncelle instead of veritabani_kayit. logobul_page is reset so a logo search
 * in a new dialog starts at the first result page.
 */
public static void open_popup(boolean edit_mode)
{
	 logobul_page = 0;
	 LayoutInflater li = LayoutInflater.from(context);
	 View promptsView = li.inflate(R.layout.yenikanal_prompt, null);
	 
	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
	 

	 alertDialogBuilder.setView(promptsView);

	 userInput1 = (EditText) promptsView.findViewById(R.id.editText1);
	 if (inputMethodManager!=null)
		 inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	 userInput2 = (EditText) promptsView.findViewById(R.id.editText2);
	 userInput3 = (EditText) promptsView.findViewById(R.id.editText3);
	 userInput4 = (EditText) promptsView.findViewById(R.id.editText4);
	 final ImageView temp_logo = (ImageView)  promptsView.findViewById(R.id.temp_logo);
	 
	 Button logosearch_button = (Button)  promptsView.findViewById(R.id.logosearch_button);
	 // Fills the logo field with the next search result for the name typed so far and previews it
	 // in temp_logo. Repeated presses step through the results.
	 logosearch_button.setOnClickListener(new OnClickListener() {
		@Override
			public void onClick(View v) {
				userInput4.setText(get_jsondata(userInput1.getText().toString()));
				MainActivity.imageLoader.DisplayImage(userInput4.getText().toString(), temp_logo);
		}
	 });
	 
	 if (edit_mode)
	 	{
		 userInput1.setText(secilen_kanal_adi);
		 userInput2.setText(secilen_kanal_url);
		 userInput3.setText(secilen_kanal_sifre);
		 userInput4.setText(secilen_kanal_logo);
		 imageLoader.DisplayImage(secilen_kanal_logo, temp_logo);
	 	}	
	 alertDialogBuilder
		.setCancelable(true)
		.setPositiveButton(context.getString(R.string.save_button),
				  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						 // The fields are copied into the shared statics before validation, so a
						 // rejected save still leaves them changed.
						 kanal_adi = userInput1.getText().toString();
						 kanal_url = userInput2.getText().toString();
						 kanal_sifre = userInput3.getText().toString();
						 kanal_logosu = userInput4.getText().toString();
						 
						 
						 if (inputMethodManager!=null)
							 inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
						 
						 if (kanal_adi.length()==0)
						 {
							 mesaj_goster(context.getString(R.string.error),context.getString(R.string.channel_name_empty));
						 }
						 else
						 {
							 if (kanal_url.length()==0)
							 {
								 mesaj_goster(context.getString(R.string.error),context.getString(R.string.channel_url_empty));   
							 }
							 else
							 {
								 if (!kanal_url.contains(".m3u8") && (!kanal_url.startsWith("rtsp://") && !kanal_url.startsWith("rtmp://")
								 && !kanal_url.startsWith("mms://") && !kanal_url.startsWith("http://") && !kanal_url.startsWith("https://") && !kanal_url.startsWith("mmsh://")))
								 {
									mesaj_goster(context.getString(R.string.error),"Kanal adresi m3u8 veya rtsp format\u0131nda olmal\u0131!"); 
								 }
								  else
								 {
									  // Resets the logo step so the next search starts from the
									  // first result.
									  logobul_step=0;
									 if (!edit_mode)
									 {
										 veritabani_kayit();
										  veritabani_yukle();
										  list_update();
									 }
									 else
									 {
										 veritabani_guncelle();
									 }
								 }
							 }
						 }
					}
				  })
				  .setNegativeButton(context.getString(R.string.cancel_button),
				    new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						logobul_step=0;
						if (inputMethodManager!=null)
						inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
						dialog.cancel();
					}
				  });

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
}	

/**
 * Shows a one-button alert with the given title and message, using the static context, so static
 * code can call it.
 */
public static void mesaj_goster(String title, String msg)
{
    AlertDialog.Builder adb = new AlertDialog.Builder(context);
    adb.setMessage(msg);
    adb.setPositiveButton(context.getString(R.string.ok_button),  new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                 return;
               }});
  AlertDialog alert = adb.create();
  alert.setTitle(title);
  
  alert.setIcon(R.drawable.alert);
  alert.show();
}

/**
 * Builds the icon menu as a managed dialog, which showDialog(CONTEXT_MENU_ID) then displays.
 */
@Override
protected Dialog onCreateDialog(int id) {
        return (id == CONTEXT_MENU_ID) ? iconContextMenu.createMenu(getString(R.string.new_channel)) : super.onCreateDialog(id);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch (requestCode) {
	     case REQUEST_PICK_FILE:
	         if (resultCode == Activity.RESULT_OK) {
	             // FilePickerActivity is expected to return the chosen path in the "file_path"
	             // extra.
	             if (data.hasExtra("file_path")) {
	            	   // The picked path is handed to ProgressTask through the field m3u_dosyasi.
	            	   m3u_dosyasi = new File(data.getStringExtra("file_path"));
	                  new ProgressTask(this).execute();
	             }
	         }
	         break;
	         
	     case REQUEST_MOVE_OK:
	         if (resultCode == Activity.RESULT_OK) {
	        	  Toast.makeText(context, getString(R.string.move_successed), Toast.LENGTH_LONG).show();
	        	  veritabani_yukle();
	        	  list_update();
	         }
	         break;
	     case REQUEST_COPY_OK:
	         if (resultCode == Activity.RESULT_OK) {
	        	  Toast.makeText(context, getString(R.string.copy_successed), Toast.LENGTH_LONG).show(); 
	        	  veritabani_yukle();
	        	  list_update();
	         }
	         break;
		 }
 }

                        
/**
 * Shows the given lists through a new adapter while leaving the static lists unchanged; listReset
 * does the same with the full lists.
 */
public void listUpdate(ArrayList<String> adlar, ArrayList<String> adresler,ArrayList<String> sifreler,ArrayList<String> logolar)
{
    adapter = new LazyAdapter(this, adlar, adresler,sifreler,logolar);  
    kanal_listesi.setAdapter(adapter); 
}

public void listReset()
{
    adapter = new LazyAdapter(this, kanal_adlari,kanal_adresleri,kanal_sifreleri,kanal_logolari);   
    kanal_listesi.setAdapter(adapter);	 
}

/**
 * Returns an image address for keyword, taken in turn from paged search results. It also advances
 * logobul_step and logobul_page, so successive calls with the same keyword return successive
 * images.
 */
public static String get_jsondata(String keyword) { 
	   String url = image_search_url;
	   List<NameValuePair> params = new ArrayList<NameValuePair>();
	   params.add(new BasicNameValuePair("v", "1.0")); 
	   // rsz asks for 8 results per page, which matches the step of 8 added to logobul_page.
	   params.add(new BasicNameValuePair("imgsz", "small|medium"));
	   params.add(new BasicNameValuePair("rsz", "8"));
	   
	   // A fixed word is appended to every query.
	   params.add(new BasicNameValuePair("q", keyword + " lyngsat"));  
	   params.add(new BasicNameValuePair("start", String.valueOf(logobul_page)));
	   
		try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url += "?" + paramString;
            HttpGet httpGet = new HttpGet(url); 
 
            HttpResponse httpResponse = httpClient.execute(httpGet); 
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();           

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

		try {
            // The body is read as ISO-8859-1, with a read buffer of 8 characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString(); 
            // Drops the first 16 characters and everything from two characters before "cursor",
            // then closes the brace again. What is left is parsed as an object holding "results".
            // If "cursor" is missing, substring throws and the outer catch returns the stored
            // result.
            json = json.substring(16, json.indexOf("cursor")-2);
            json = json + "}";
            Log.d("JSON",json);
            // A new keyword starts from result 0. The same keyword continues from the stored step.
            if (!last_logosearch_text.equals(keyword))
            	logobul_step=0;
            	
            try {
                jObj = new JSONObject(json);
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }

            JSONArray images_list = new JSONArray();
			try {
				images_list = jObj.getJSONArray("results");
				last_logosearch_text = keyword;
				// Takes unescapedUrl of the result at logobul_step. If that index is out of range,
				// the JSONException is printed and search_image_url keeps its previous value.
				search_image_url = images_list.getJSONObject(logobul_step).getString("unescapedUrl");
				
				// Advances within the page, or wraps to a new page. For example, with 8 results
				// and step 7, result 7 is returned, the step becomes 0 and logobul_page rises by
				// 8.
				if (logobul_step < (images_list.length()-1))
					logobul_step +=1;
				else
				{
					logobul_step = 0;
					logobul_page += 8;
				}
            } catch (JSONException e) {
				e.printStackTrace();
			}
			    Log.d("", "logo step:" + logobul_step); 
			 
			    html = json;
			    // Returns "" when "unescapedUrl" is found but no comma follows it. In the other
			    // cases the stored search_image_url is returned.
			    start = html.indexOf("unescapedUrl");
			    if (start > 0) 
			    {
			    	html = json.substring(start + 15, json.length());
			    	end =html.indexOf(",");
			    	if (end > 0)
			    	{
			    		if (search_image_url.length()<=0 && search_image_url == "" && search_image_url == null)
			    		{ 
			    			
			    			
			    		}
			    		else
			    		{	
			    			last_logosearch_text = keyword;
							return search_image_url;
			    		}
			    	}
			    	else return "";
			    } 

        } 
		catch (Exception e) { 
            // Any failure reading or cutting the text ends here, and the last stored
            // search_image_url is returned.
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }

    
		return search_image_url;
}	


/**
 * Writes the clipboard's first plain-text item to /sdcard/temp.m3u, replacing its contents, then
 * imports that file with ProgressTask. Nothing happens when the clipboard holds no plain text.
 */
public void panodan_aktar()
{
    ClipboardManager  clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    if (clipboard.hasPrimaryClip() )
    {
    	if (clipboard.getPrimaryClipDescription().hasMimeType(MIMETYPE_TEXT_PLAIN))
    	{
    		 ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
             String pano_text = item.getText().toString();
             try {
	                File g = new File("/sdcard/temp.m3u");
	                // open the file for writing
	                OutputStream outStream = new FileOutputStream(g,false);
	                try {
	                	outStream.write(pano_text.getBytes());
	                	outStream.close();
	                	
		                 }catch (Exception ex) {
		                     ex.printStackTrace();
		                 }
	
	            } catch (IOException e1) {
	              e1.printStackTrace();
	            }
            m3u_dosyasi = new File("/sdcard/temp.m3u");
            
            
            new ProgressTask(this).execute();
             
    	}
    }
}

public  void open_popup_url()
{ 
	LayoutInflater li = LayoutInflater.from(context);
	View promptsView = li.inflate(R.layout.url_prompt, null);
	 
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
	 

	alertDialogBuilder.setView(promptsView);

	userInput1 = (EditText) promptsView.findViewById(R.id.editText1);
    ClipboardManager  clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    if (clipboard.hasPrimaryClip() )
    {
    	if (clipboard.getPrimaryClipDescription().hasMimeType(MIMETYPE_TEXT_PLAIN))
    	{
    	   ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
           String pano_text = item.getText().toString().trim().replace(" ", "");
           if ((pano_text.startsWith("http://") || pano_text.startsWith("https://")) && pano_text.endsWith(".m3u"))
           {	
        	   userInput1.setText(pano_text.trim());
           }
    	}
    }
    
	alertDialogBuilder
	.setCancelable(true)
	.setPositiveButton("Download",   new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			 
	         String url = userInput1.getText().toString().trim().replace(" ", "");
	         // The same rule decides whether the download runs; otherwise the dialog closes without
	         // doing anything.
	         if ((url.startsWith("http://") || url.startsWith("https://")) && url.endsWith(".m3u"))
	         {	
				 DefaultHttpClient httpClient = new DefaultHttpClient();
				 
				 // The request uses the typed text trimmed but with inner spaces kept, while the
				 // check above used a copy with spaces removed.
				 HttpGet httpGet = new HttpGet(userInput1.getText().toString().trim()); 
		 		    try {
						   HttpEntity entity = httpClient.execute(httpGet).getEntity();
							BufferedHttpEntity buf = new BufferedHttpEntity(entity);
							InputStream is = buf.getContent();
							BufferedReader r = new BufferedReader(new InputStreamReader(is));
							StringBuilder aBuffer = new StringBuilder("");
							String aDataRow = "";
								while ((aDataRow = r.readLine()) != null) {
		 							aBuffer.append(aDataRow + "\n");
								}
								try {
					                File g = new File("/sdcard/temp.m3u");
					                // open the file for writing
					                OutputStream outStream = new FileOutputStream(g,false);
					                try {
					                	outStream.write(aBuffer.toString().getBytes());
					                	outStream.close();

						                 }catch (Exception ex) {
						                     ex.printStackTrace();
						                 }

					            } catch (IOException e1) {

					              e1.printStackTrace();

					            }
								
								m3u_dosyasi = new File("/sdcard/temp.m3u");
								new ProgressTask(MainActivity.this).execute();
								
						}catch (Exception e){ mesaj_goster(getString(R.string.error), getString(R.string.download_failed)); };
					}
         }
	})
  .setNegativeButton(getString(R.string.cancel_button),
	    new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			dialog.cancel();
		}
	  });

 AlertDialog alertDialog = alertDialogBuilder.create();
 alertDialog.show();
}

/**
 * Creates the banner and adds it to the ad_kanallist layout; onCreate calls it once, and only when
 * the list is not empty.
 */
public void banner_reklam_yukle() {
    adView = new AdView(this);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    adView.setAdSize(AdSize.SMART_BANNER);
    LinearLayout ad_layout = (LinearLayout) findViewById(R.id.ad_kanallist);
    ad_layout.addView(adView);
    adView.loadAd(adRequest);
}

/**
 * Loads one interstitial. Its close callback loads the next one and starts the player for the
 * entry whose fields the tap handler set just before showing the ad.
 */
public void interstitial_reklam_yukle() {
	  interstitial = new InterstitialAd(this);
	  interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	  interstitial.loadAd(adRequest);
	  interstitial.setAdListener(new AdListener() {
	    public void onAdLoaded() {
	    }
	    
	    public void onAdFailedToLoad(int errorcode) {
	    	
	    }
	    
	    @Override
	    public void onAdOpened() {
	    }
	    
	    @Override
	    public void onAdClosed() {
	        // Load the next interstitial.
	    	interstitial.loadAd(adRequest);
            if (isRadioPlayer)
            {
	    		Intent intent = new Intent("com.fennotix.iptvplayer.RADIOPLAYER");
			    intent.putExtra("kanal_adi", secilen_kanal_adi);
			    intent.putExtra("kanal_adresi", kanal_url);
			    intent.putExtra("kanal_logo", kanal_logosu);
			    intent.putExtra("kanal_medyaturu","AAC");
			    intent.putExtra("secilen_ulke","");
		        intent.putExtra("image_url_portrait", "");
		        intent.putExtra("image_url_landscape", "");
		        
		  	    startActivity(intent);
            }
            else
            {
    		    Intent intent = new Intent("com.fennotix.iptvplayer.VITAMIOPLAYER");
	  	        intent.putExtra("kanal_url", kanal_url);
	  	        startActivity(intent);
            }
	    }
	    
	  });
}

/**
 * Inner class that reads its input path from the outer field m3u_dosyasi and writes rows through
 * the outer static database and channel fields.
 */
public class ProgressTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Constructor and onPreExecute both show this dialog. doInBackground sets its maximum and
     * progress, and onPostExecute dismisses it.
     */
    private ProgressDialog dialog;
    private Activity activity;
    private Context context;
    public ProgressTask(Activity activity) {
         this.activity = activity;
         this.context  = activity;
         dialog = new ProgressDialog(context);
         dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         dialog.setCancelable(false);
         dialog.setTitle("");
         dialog.setMessage(getString(R.string.importing));
         if (!dialog.isShowing())
         {
        	 dialog.show();
         }
    }
    
    /** progress dialog to show user that the import is processing. */
    @Override
    protected void onPreExecute() {

          this.dialog.setMessage(getString(R.string.importing));
          
          this.dialog.show();
    }

    @Override
    protected void onPostExecute(final Boolean success) {
         // The list is reloaded even after a failure, so rows inserted before the error are shown.
         if (dialog.isShowing()) {
                dialog.dismiss();
              }
          // success is false when the import stopped on an error; the rows read before it are
          // shown all the same.
          if (!success)
                  mesaj_goster(getString(R.string.error), getString(R.string.import_failed));
          veritabani_yukle();
          list_update();
    }

    @Override
    protected Boolean doInBackground(final String... args) {
             
         // Any exception ends the import and false is returned; the rows inserted before the
         // failure stay.
         try {
        	
	        File myFile = new File(m3u_dosyasi.getPath());
            FileInputStream fIn = new FileInputStream(myFile);
            BufferedReader myReader = new BufferedReader(
                                      new InputStreamReader(fIn));
          
            String aDataRow = "";
            // A second pass counts lines for the progress maximum. Halving it assumes two lines
            // per entry, one #EXTINF line and one address line; 10 lines give a maximum of 5.
            LineNumberReader lnr = new LineNumberReader(new FileReader(new File(m3u_dosyasi.getPath())));
            lnr.skip(Long.MAX_VALUE);
            dialog.setMax(lnr.getLineNumber()/2);
            lnr.close();
            int j=0;
            String link = null;
            boolean extinf_var = false;
            
		      while ((aDataRow = myReader.readLine()) != null) {
		    	 j+=1; 
		    	 dialog.setProgress(j-1);
		    	 
		    	 
			    	 byte[] utf8= aDataRow.getBytes("UTF-8" );
			         // Each line is split on commas. A line with a comma sets the name to its
			         // second part, so a title holding a comma is cut: `#EXTINF:-1,News, HD` gives
			         // "News".
			         String [] separated = new String(utf8,"UTF-8" ).split(",");
	    			 // Imported rows never carry a password, and the shared field is cleared for
	    			 // each line.
	    			 kanal_sifre="";
			    		  if (separated.length>1)
			    		  { 
						    	  // Only an #EXTINF line arms the flag that makes the next
						    	  // comma-free line count as an address.
						    	  if (separated[0].contains("#EXTINF"))
						    	  {
						    		  extinf_var = true;
    								  if (separated[0].contains("tvg-logo"))
    								  {
        						    	  int logo_start,logo_end;
        						    	  
        						    	  logo_start = separated[0].indexOf("tvg-logo");
        						    	  if (logo_start>0)
        						    	  {
	        						    	  logo_end = separated[0].indexOf("\"",logo_start+10);
	        						    	  if (logo_end>0)
	        						    	  {
	            						    	  kanal_logosu = separated[0].substring(logo_start+10,logo_end).trim();
	            						    	  Log.d("", "Logo url:" + kanal_logosu);
	        						    	  }
        						    	  }
        						    	  else
        						    	  {  
        						    		  kanal_logosu = ""; 
        						    	  }
    								  }
    								  else kanal_logosu = "";
				    			  } 
						    	 
	    			  
				          kanal_adi = separated[1];
			    	  }
			    	  else
			    	  {
			    		  // A comma-free line after an #EXTINF line is taken as the address and
			    		  // disarms the flag. Other comma-free lines, such as a #EXTM3U header,
			    		  // leave link null and insert nothing.
			    		  if (extinf_var)
			    		  {
			    			  link = new String(utf8,"UTF-8" );
			    			  kanal_url = link;
			    			  extinf_var = false;
			    		  }
							if (link != null && link !="" && link.length()>0)
							{
								 
 				    	 	  	try
 	 						 	{
 		 						 	dbObject = IPTV_DB.getReadableDatabase();
 			    		    	  
 	 						    	// The next kanal_id is recomputed for each entry from the
 	 						    	// whole table, as in veritabani_kayit.
 	 						    	Cursor c = dbObject.rawQuery("select * from channels order by kanal_id", null);
 	 						    	kayit_sirano = 1;
 	 						    	if (c.getCount()>0)
 	 						    	{
 	 						    		c.moveToLast();
 	 						    		kayit_sirano = c.getInt(c.getColumnIndex("kanal_id")) + 1;
 	 						    	}
 	 						
 	 						 	}
 	 						catch (SQLiteException e) 
 	 						{
 	 								Log.d("eHata" ,e.getLocalizedMessage()); 
 	 						}
 	 							
 	 						 	try
 	 						 	{
 	 						 		dbObject.close();
 		 		 				 	dbObject = IPTV_DB.getWritableDatabase();
 		 		 				 	
 		 		 				    conValues = new ContentValues();
 		 		 				    conValues.put("playlist_id",playlist_id);
 		 		 				    conValues.put("playlist_adi",playlist_adi);
 		 		 				    conValues.put("kanal_id",kayit_sirano);
 		 		 				    conValues.put("kanal_adi",kanal_adi);
 		 		 				    conValues.put("kanal_url",kanal_url.trim().replace("/listen.pls","").replace("/;stream.nsv",""));
 		 		 				    conValues.put("kanal_sifre",""); 
 		 		 				    if (kanal_logosu.startsWith("http://") && (kanal_logosu.contains(".png") || kanal_logosu.contains(".jpg") || kanal_logosu.contains("gif")))
 		 		 				    {
 		 		 				    	conValues.put("kanal_logo",kanal_logosu);
 		 		 				    }
 		 		 				    else
 		 		 				    {
 		 		 				    	 conValues.put("kanal_logo","");
 		 		 				    }
 	 		 				    Log.d("", "playlist id:" + playlist_id);
 	 		 				    Log.d("", "playlist ad\u0131:" + playlist_adi);
 	 		 				    Log.d("", "kanal id:" + kayit_sirano);
 	 		 				    Log.d("", "kanal ad\u0131:" + kanal_adi);
 	 		 				    Log.d("", "kanal url:" + kanal_url.trim().replace("/listen.pls","").replace("/;stream.nsv","")); 
 		 		 				    
 		 		 				    try 
 		 		 				    { 
 		 		 				      dbObject.insert("channels",null,conValues);
 		 		 				      Log.d("IPTV_DB" ,"kayit basarili.");
 		 		 				      dbObject.close(); 
 			 		 				  // Cleared after each insert so an entry without tvg-logo
 			 		 				  // does not inherit the previous entry's logo.
 			 		 				  kanal_logosu="";
 		 		 				    }
 		 		 				    catch (SQLiteException e) 
 		 		 				    {
 			 		 					  Log.d("eHata" ,e.getLocalizedMessage()); 
 		 		 				    }
 	 						 	}
 	 						 	finally
 	 						 	{
 	 						 		if (dbObject !=null)
 	 						 		{
 	 						 			dbObject.close();
 	 						 		}
 	 						 	}	
 					  		}
							// Resetting link means only the line right after an #EXTINF line
							// inserts a row.
							link=null;
			    	  }
		          }
            
            myReader.close();
          }catch (Exception ex) {
        	  // Any exception ends the loop and returns false, and onPostExecute then shows the
        	  // import error.
        	  return false;
           }
		  return true;
    }
}


}
