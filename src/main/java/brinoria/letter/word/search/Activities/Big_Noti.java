/*
 * Displays a notification's content full screen, showing a title, a header image and an HTML
 * message, with a share button. Message, title and image URL arrive as intent extras "message",
 * "title" and "Url". Links in the message open outside the app, and the back key returns to
 * MainActivity.
 */
package brinoria.letter.word.search.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import brinoria.letter.word.search.MainActivity;
import brinoria.letter.word.search.R;
import brinoria.letter.word.search.SharedPreference.SharedPreference;

public class Big_Noti extends AppCompatActivity
{
	/**
	 * Empty defaults keep the checks below working when the intent carries no extras.
	 */
	String message = "", title = "", url = "";
	SharedPreference sp = new SharedPreference();
	ProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.notification_content);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			message = bundle.getString("message");
			title = bundle.getString("title");
			url = bundle.getString("Url");
		}
		WebView webView = findViewById(R.id.noti_web);
		ImageView share = findViewById(R.id.share_but);
		TextView mssg = findViewById(R.id.sticky);
		ImageView back = findViewById(R.id.backdrop);
		mssg.setText(title);

		// An empty URL shows a bundled picture; any other value is loaded into the header by
		// Glide.
		if (url.equals(""))
		{
			back.setImageResource(R.drawable.cat_img8);
		}
		else
		{
			Glide.with(this).load(url).into(back);
		}

		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadDataWithBaseURL("", "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body >" + message + "</body></html>", "text/html", "utf-8", null);

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link tapped in the page goes to an external browsable app, and returning
				// true keeps the WebView from loading it itself.
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				i.setData(Uri.parse(url));
				startActivity(i);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{

				// A cancellable progress dialog appears on each page start and is closed in
				// onPageFinished, where any error from dismissing it is ignored.
				mProgress = ProgressDialog.show(Big_Noti.this, null, "Loading Please Wait");
				mProgress.setCancelable(true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				try
				{
					mProgress.dismiss();
				}
				catch (Exception e)
				{
				}
				super.onPageFinished(view, url);
			}
		});
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// The shared text is a fixed promotional message followed by the notification
				// message converted from HTML to plain text.
				shareIntent.putExtra(Intent.EXTRA_TEXT, "I am playing the best word search game. The Word Search of Lexora is created for entertainment and to train our mind. It is suitable for both adults and children.\n To download click here: https://download.example/wordsearch\n\n" + Html.fromHtml(message).toString());
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Lexora Word Search");
				shareIntent.setType("text/*");
				startActivity(Intent.createChooser(shareIntent, "Share text using"));
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			// MainActivity starts at once, and this screen finishes one second later via a handler
			// on the current looper.
			Handler handler = new Handler(Looper.myLooper());
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			}, 1000);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
