/*
 * Settings screen of the word search game: it reads and writes user preferences (THEME index,
 * Sound, Grid, Fonts file name) through SharedPreference and applies them to its own views.
 * onCreate binds the views, creates two notification tables in the private "myDB" database if they
 * are absent, shows the app version, and paints the stored theme and text colour. It then wires
 * click handlers for theme cycling, rating, feedback, help, the font picker, sharing and the
 * notifications screen. The THEME int indexes bgtheme and darktheme in parallel, and setColor uses
 * the same index to choose black or white labels and icons. onResume refreshes the
 * unread-notification badge from noti_cal, and onDestroy closes both database handles that
 * onCreate opened.
 */
package brinoria.letter.word.search.Activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import brinoria.letter.word.search.Database.LoginDataBaseAdapter;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;
import brinoria.letter.word.search.Utility.Utilities;
import brinoria.letter.word.search.Utils;

public class Settings extends AppCompatActivity{

	/**
	 * Sound toggle; its checked state mirrors the "Sound" preference, where 1 means on and 0 means
	 * off.
	 */
	ToggleButton compatSwitch;
	TextView title, vername, saytxt, soundtxt, feedtxt, ratetxt ,brinoria_moreapp, themetxt, gridtxt;
	TextView howtxt, fonttxt, notification_txt;
	TextView sharetxt;
	TextView hotlist_hot;
	/**
	 * Grid toggle; mirrors the "Grid" preference in the same 1/0 form as the sound toggle.
	 */
	ToggleButton gridSwitch;
	RelativeLayout more_app_lay,theme, noti_lay, font, rate, feedback, howto, share;
	/**
	 * Font picker dialog. It is kept in a field so its close listener can dismiss it, and it is
	 * rebuilt on each tap of the font row.
	 */
	Dialog fonts;
	LinearLayout ads_lay,topView;
	ImageButton theme_btn;
	RelativeLayout par_lay;
	ImageView img,napps,img1,img2,img3,img4,img5,img6,img7,img8,back;
	/**
	 * Theme index being applied by the theme click handlers; it is reloaded from the THEME
	 * preference on every tap, so it carries no state between taps.
	 */
	int i=0;
	/**
	 * The db handle is opened in onCreate, queried by updateCount and closed in onDestroy.
	 */
	LoginDataBaseAdapter loginDataBaseAdapter; SQLiteDatabase db;
	SharedPreference sp = new SharedPreference();
	/**
	 * Page background colours indexed by THEME. It has the same length, five, as darktheme; the
	 * click handlers wrap back to 0 when the index reaches 5, so both arrays must stay that
	 * length.
	 */
	String bgtheme[] = {"#f6f6f6","#e5c08e","#2d2f34","#a5a5a5","#054d71"};
	/**
	 * Header and theme-button colours, paired with bgtheme at the same index.
	 */
	String darktheme[] = {"#151414","#815616","#010718","#383636","#031f2d"};


	/**
	 * Name of the notification table created in onCreate. updateCount writes the same name as a
	 * literal, so a rename must change both places.
	 */
	String tablenew = "noti_cal";

	/**
	 * Parallel arrays: list position n shows fontsStyles[n] and saves fontsStr[n], an asset file
	 * name, as the "Fonts" preference.
	 */
	String fontsStyles[] = { "Coffee",
			"Enbold",
			"Gelpen",
			"Hivn",
			"Kaori",
			"New",
			"Modern",
			"Poly" },fontsStr[] = { "coffee.ttf",
			"enbold.ttf",
			"gelpen.ttf",
			"hivn.otf",
			"kaori.ttf",
			"new.ttf",
			"modern.ttf",
			"poly.ttf" };
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hides the status bar for this screen; the flags are set before setContentView inflates
		// the layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_settings);

		loginDataBaseAdapter = new LoginDataBaseAdapter(this);
		// Opened here and closed in onDestroy, so it stays open for the activity's whole lifetime.
		loginDataBaseAdapter.open();

		db = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
		// Creating the table if it is missing lets the noti_cal query in updateCount succeed on a
		// first run. onResume runs after onCreate, so the table already exists by then.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew
				+ " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");

		// share_noti is created alongside noti_cal; nothing in this class reads it.
		db.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");
		topView = findViewById(R.id.topView);
		more_app_lay = findViewById(R.id.more_app_lay);
		theme = findViewById(R.id.theme);
		theme_btn = findViewById(R.id.theme_btn);
		par_lay = findViewById(R.id.par_lay);
		ads_lay  = findViewById(R.id.ads_lay);
		rate = findViewById(R.id.rate);
		feedback = findViewById(R.id.feedback);
		noti_lay = findViewById(R.id.noti_lay);
		howto = findViewById(R.id.howto);
		font = findViewById(R.id.font);
		share = findViewById(R.id.share);
		back = findViewById(R.id.back);

		compatSwitch = findViewById(R.id.compatSwitch);
		gridSwitch = findViewById(R.id.gridSwitch);
		title = findViewById(R.id.title);
		vername = findViewById(R.id.vername);
		saytxt = findViewById(R.id.saytxt);
		soundtxt = findViewById(R.id.soundtxt);
		themetxt = findViewById(R.id.themetxt);
		gridtxt = findViewById(R.id.gridtxt);
		feedtxt = findViewById(R.id.feedtxt);
		notification_txt = findViewById(R.id.notification_txt);
		hotlist_hot = findViewById(R.id.hotlist_hot);
		ratetxt = findViewById(R.id.ratetxt);
		brinoria_moreapp = findViewById(R.id.brinoria_moreapp);
		howtxt = findViewById(R.id.howtxt);
		fonttxt = findViewById(R.id.fonttxt);
		sharetxt = findViewById(R.id.sharetxt);
		img = findViewById(R.id.img);
		napps = findViewById(R.id.napps);
		img1 = findViewById(R.id.img1);
		img2 = findViewById(R.id.img2);
		img3 = findViewById(R.id.img3);
		img4 = findViewById(R.id.img4);
		img5 = findViewById(R.id.img5);
		img6 = findViewById(R.id.img6);
		img7 = findViewById(R.id.img7);
		img8 = findViewById(R.id.img8);

		// Reads the installed version name for the vername label; a NameNotFoundException is
		// caught and left empty.
		PackageManager manager = getPackageManager();
		if (manager != null) {
			String vern = null;
			try {
				vern = manager.getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			vername.setText("" + vern);
		}

		// Utilities.setTheme colours the header and the page, and SetTheme then tints the round
		// theme button, so all three match the stored index.
		Utilities.setTheme(getApplicationContext(), topView, par_lay);

		SetTheme();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Applies black or white labels and icons for the stored theme before any tap happens.
		setColor(sp.getInt(getApplicationContext(), "THEME"));

		// Each tap advances THEME by one and wraps around. Stored 2 becomes 3, and the index-3
		// colours are painted and saved. Stored 4 becomes i=5, which fails i<5, so the else branch
		// saves 0 and paints the index-0 colours. setColor then re-picks the label colour for the
		// new index.
		theme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				i = sp.getInt(getApplicationContext(), "THEME");
				i = i + 1;

				if (i < 5) {
					Drawable shape_theme = getResources().getDrawable(R.drawable.circle_theme);
					shape_theme.setColorFilter(new PorterDuffColorFilter(Color.parseColor(darktheme[i]), PorterDuff.Mode.SRC_ATOP));
					theme_btn.setBackgroundDrawable(shape_theme);
					topView.setBackgroundColor(Color.parseColor(darktheme[i]));
					par_lay.setBackgroundColor(Color.parseColor(bgtheme[i]));
					sp.putInt(getApplicationContext(), "THEME", i);
				} else {
					sp.putInt(getApplicationContext(), "THEME", 0);
					i = sp.getInt(getApplicationContext(), "THEME");
					Drawable shape_theme = getResources().getDrawable(R.drawable.circle_theme);
					shape_theme.setColorFilter(new PorterDuffColorFilter(Color.parseColor(darktheme[i]), PorterDuff.Mode.SRC_ATOP));
					theme_btn.setBackgroundDrawable(shape_theme);
					topView.setBackgroundColor(Color.parseColor(darktheme[i]));
					par_lay.setBackgroundColor(Color.parseColor(bgtheme[i]));
					sp.putInt(getApplicationContext(), "THEME", sp.getInt(getApplicationContext(), "THEME"));
				}

				setColor(sp.getInt(getApplicationContext(), "THEME"));
			}
		});

		// Runs the same cycle as the theme row, so tapping the button or the row gives the same
		// result.
		theme_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				i = sp.getInt(getApplicationContext(), "THEME");
				i = i + 1;

				if (i < 5) {
					Drawable shape_theme = getResources().getDrawable(R.drawable.circle_theme);
					shape_theme.setColorFilter(new PorterDuffColorFilter(Color.parseColor(darktheme[i]), PorterDuff.Mode.SRC_ATOP));
					theme_btn.setBackgroundDrawable(shape_theme);
					topView.setBackgroundColor(Color.parseColor(darktheme[i]));
					par_lay.setBackgroundColor(Color.parseColor(bgtheme[i]));
					sp.putInt(getApplicationContext(), "THEME", i);
				} else {
					sp.putInt(getApplicationContext(), "THEME", 0);
					i = sp.getInt(getApplicationContext(), "THEME");
					Drawable shape_theme = getResources().getDrawable(R.drawable.circle_theme);
					shape_theme.setColorFilter(new PorterDuffColorFilter(Color.parseColor(darktheme[i]), PorterDuff.Mode.SRC_ATOP));
					theme_btn.setBackgroundDrawable(shape_theme);
					topView.setBackgroundColor(Color.parseColor(darktheme[i]));
					par_lay.setBackgroundColor(Color.parseColor(bgtheme[i]));
					sp.putInt(getApplicationContext(), "THEME", sp.getInt(getApplicationContext(), "THEME"));
				}

				setColor(sp.getInt(getApplicationContext(), "THEME"));
			}
		});

		more_app_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent moreapp = new Intent(Settings.this, More_apps.class);
				startActivity(moreapp);
			}
		});

		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rating is offered only when Utils.isNetworkAvailable reports a connection;
				// otherwise a toast asks the user to connect.
				if (Utils.isNetworkAvailable(Settings.this)) {
					final String appPackageName = getPackageName();
					// Opens the market: URI for this app's own package name.
					Intent rate = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName));
					try {
						startActivity(rate);
					} catch (ActivityNotFoundException e) {
						// No store app takes market links; the store's web page opens instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				} else {
					Toast.makeText(getApplicationContext(), "Connect to network", Toast.LENGTH_SHORT).show();
				}

			}
		});

		feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utilities.feedback_Dialog(Settings.this);
			}
		});

		howto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Help dialog, restyled with Utilities.setTheme so its title bar and background
				// match the current theme.
				final Dialog gif = new Dialog(Settings.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

				gif.setContentView(R.layout.gif);
				gif.setCancelable(true);

				ImageView close = gif.findViewById(R.id.close);
				RelativeLayout titlerl = gif.findViewById(R.id.titlerl);
				RelativeLayout bg = gif.findViewById(R.id.background);
				Utilities.setTheme(getApplicationContext(), titlerl, bg);
				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gif.dismiss();

					}
				});
				gif.show();
			}
		});

		font.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {

				// A new dialog and a new adapter are built on every tap, so the list always starts
				// from the saved font.
				fonts = new Dialog(Settings.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

				fonts.setContentView(R.layout.fonts);

				fonts.setCancelable(true);

				ImageView close = fonts.findViewById(R.id.close);
				final TextView font_title = fonts.findViewById(R.id.font_title);
				RelativeLayout titlerl = fonts.findViewById(R.id.titlerl);
				RelativeLayout bg = fonts.findViewById(R.id.background);

				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fonts.dismiss();
					}

				});
				final ListView listview = fonts.findViewById(R.id.listview);

				final FontsAdapter adapter = new FontsAdapter(fontsStyles);

				listview.setAdapter(adapter);

				// On a pick, this clears the highlight from the visible rows, marks the tapped row
				// green and saves fontsStr[position]. It then applies that font to the dialog
				// title, and through setFonts to the screen labels. Setting the adapter again
				// rebuilds the rows, so getView marks the new choice as checked.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {

						// getChildCount counts only the row views currently present in the list,
						// which can be fewer than the eight fonts.
						for (int i = 0; i < arg0.getChildCount(); i++) {
							arg0.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
						}

						arg1.setBackgroundColor(Color.GREEN);
						sp.putString(getApplicationContext(), "Fonts",
								fontsStr[position]);

						Typeface face = Typeface.createFromAsset(getAssets(),
								sp.getString(getApplicationContext(), "Fonts"));
						font_title.setTypeface(face);
						setFonts();

						listview.setAdapter(adapter);

					}

				});
				fonts.show();
			}
		});

		// The initial checked states are set before the listeners are attached, so these calls do
		// not write the preferences back.
		if (sp.getInt(getApplicationContext(), "Sound") == 1) {
			compatSwitch.setChecked(true);
		} else {
			compatSwitch.setChecked(false);
		}

		if (sp.getInt(getApplicationContext(), "Grid") == 1) {
			gridSwitch.setChecked(true);
		} else {
			gridSwitch.setChecked(false);
		}



		// Writes 1 or 0 on every change, so the preference always matches the toggle.
		compatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (buttonView.isChecked()) {
					sp.putInt(getApplicationContext(), "Sound", 1);
				} else {
					sp.putInt(getApplicationContext(), "Sound", 0);
				}
			}
		});

		// Same 1/0 persistence for the grid preference.
		gridSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (buttonView.isChecked()) {
					sp.putInt(getApplicationContext(), "Grid", 1);
				} else {
					sp.putInt(getApplicationContext(), "Grid", 0);
				}

			}
		});

		noti_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the notifications screen. Returning from it runs onResume, which refreshes
				// the badge count.
				Intent i = new Intent(getApplicationContext(), Notifications_View.class);

				startActivity(i);
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares a fixed plain-text message through the system chooser, so the user picks
				// the target app.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, "Lexora Word Search");
				share.putExtra(
						Intent.EXTRA_TEXT,
						"I am playing the best word search game. The Word Search of Lexora is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: https://goo.gl/5ihQeb");
				startActivity(Intent.createChooser(share, "Share using"));

			}
		});


	}
	/**
	 * Counts noti_cal rows whose isclose is '0'. With 0 rows the badge is hidden. With 1 to 9 rows
	 * it shows the number, for example 3 shows "3". With 10 or more it shows "9+", for example 12
	 * shows "9+".
	 */
	public void updateCount() {

		Cursor cur = db.rawQuery(
				"select * from noti_cal where isclose='0'", null);

		cur.moveToFirst();

		int coun = cur.getCount();
		// The cursor is closed right after counting; only the number is kept.
		cur.close();

		if (coun == 0) {
			hotlist_hot.setVisibility(View.GONE);

		} else {
			hotlist_hot.setVisibility(View.VISIBLE);
			if (coun <= 9) {
				hotlist_hot.setText("" + coun);
			} else {
				hotlist_hot.setText("9+");
			}
			hotlist_hot.setTextColor(Color.WHITE);
		}

	}

	/**
	 * Loads the typeface from the asset named by the "Fonts" preference and applies it to every
	 * label on this screen. This class calls it only after a pick has saved a name from fontsStr.
	 */
	public void setFonts() {

		Typeface face = Typeface.createFromAsset(getAssets(),
				sp.getString(getApplicationContext(), "Fonts"));

		title.setTypeface(face);
		vername.setTypeface(face);

		themetxt.setTypeface(face);

		saytxt.setTypeface(face);
		soundtxt.setTypeface(face);
		gridtxt.setTypeface(face);

		feedtxt.setTypeface(face);
		notification_txt.setTypeface(face);
		ratetxt.setTypeface(face);
		brinoria_moreapp.setTypeface(face);
		howtxt.setTypeface(face);
		fonttxt.setTypeface(face);
		sharetxt.setTypeface(face);

	}

	/**
	 * Indices 0, 1 and 3 give black text and icons and store "Block" under txt_color. Every other
	 * index, such as 2 or 4, gives white and stores "white". The title label is not recoloured
	 * here.
	 */
	public void setColor(int t) {
		if (t == 0 || t == 1 || t == 3) {
			sp.putString(Settings.this, "txt_color", "Block");

			vername.setTextColor(Color.BLACK);
			themetxt.setTextColor(Color.BLACK);
			saytxt.setTextColor(Color.BLACK);
			soundtxt.setTextColor(Color.BLACK);
			gridtxt.setTextColor(Color.BLACK);
			feedtxt.setTextColor(Color.BLACK);
			notification_txt.setTextColor(Color.BLACK);
			ratetxt.setTextColor(Color.BLACK);
			brinoria_moreapp.setTextColor(Color.BLACK);
			howtxt.setTextColor(Color.BLACK);
			fonttxt.setTextColor(Color.BLACK);
			sharetxt.setTextColor(Color.BLACK);

			// setColorFilter tints each icon with the chosen colour, so the icons match the
			// labels.
			img.setColorFilter(Color.BLACK);
			napps.setColorFilter(Color.BLACK);
			img1.setColorFilter(Color.BLACK);
			img2.setColorFilter(Color.BLACK);
			img3.setColorFilter(Color.BLACK);
			img4.setColorFilter(Color.BLACK);
			img5.setColorFilter(Color.BLACK);
			img6.setColorFilter(Color.BLACK);
			img7.setColorFilter(Color.BLACK);
			img8.setColorFilter(Color.BLACK);

		} else {

			sp.putString(Settings.this, "txt_color", "white");
			vername.setTextColor(Color.WHITE);
			themetxt.setTextColor(Color.WHITE);
			saytxt.setTextColor(Color.WHITE);
			soundtxt.setTextColor(Color.WHITE);
			gridtxt.setTextColor(Color.WHITE);
			feedtxt.setTextColor(Color.WHITE);
			notification_txt.setTextColor(Color.WHITE);
			ratetxt.setTextColor(Color.WHITE);
			brinoria_moreapp.setTextColor(Color.WHITE);
			howtxt.setTextColor(Color.WHITE);
			fonttxt.setTextColor(Color.WHITE);
			sharetxt.setTextColor(Color.WHITE);

			img.setColorFilter(Color.WHITE);
			napps.setColorFilter(Color.WHITE);
			img1.setColorFilter(Color.WHITE);
			img2.setColorFilter(Color.WHITE);
			img3.setColorFilter(Color.WHITE);
			img4.setColorFilter(Color.WHITE);
			img5.setColorFilter(Color.WHITE);
			img6.setColorFilter(Color.WHITE);
			img7.setColorFilter(Color.WHITE);
			img8.setColorFilter(Color.WHITE);
		}

	}

	/**
	 * Tints the circle_theme drawable with darktheme at the stored THEME. The index must stay
	 * within 0 to 4, and the click handlers keep it in that range.
	 */
	public void SetTheme(){
		Drawable shape_theme = getResources().getDrawable(R.drawable.circle_theme);
		shape_theme.setColorFilter(new PorterDuffColorFilter(Color.parseColor(darktheme[sp.getInt(getApplicationContext(), "THEME")]), PorterDuff.Mode.SRC_ATOP));
		theme_btn.setBackgroundDrawable(shape_theme);
	}

	/**
	 * Refreshes the badge each time the screen becomes visible, including the first time after
	 * onCreate, so db must already be open here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		updateCount();
	}

	/**
	 * Closes both database handles opened in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		loginDataBaseAdapter.close();
		db.close();
	}

	/**
	 * List adapter for the font picker, one row per style name; getItem returns the position
	 * itself.
	 */
	class FontsAdapter extends BaseAdapter {

		String[] fontsStyle;

		FontsAdapter(String[] fontsStyle) {

			this.fontsStyle = fontsStyle;

		}

		@Override
		public int getCount() {

			return fontsStyle.length;
		}

		@Override
		public Object getItem(int position) {

			return position;

		}

		@Override
		public long getItemId(int position) {

			return position;

		}

		/**
		 * Inflates a fresh row on each call. It shows the style name in that row's own font and
		 * highlights the row whose file is the saved font.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			convertView = getLayoutInflater().inflate(R.layout.custom, parent,
					false);

			CheckedTextView text = convertView
					.findViewById(R.id.title);

			LinearLayout font_lay = convertView
					.findViewById(R.id.font_design_lay);

			// The saved font is matched by indexing the outer fontsStr, so the names passed in
			// must line up with fontsStr position by position.
			if (fontsStr[position].equals(sp.getString(
					getApplicationContext(), "Fonts"))) {
				text.setChecked(true);
				font_lay.setBackgroundColor(Color.GREEN);
			}

			text.setText("" + fontsStyle[position]);

			Typeface face = Typeface.createFromAsset(getAssets(),
					fontsStr[position]);

			text.setTypeface(face);

			return convertView;

		}

	}
	/**
	 * The back key finishes the activity, and the event is then still passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK: {
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}



}
