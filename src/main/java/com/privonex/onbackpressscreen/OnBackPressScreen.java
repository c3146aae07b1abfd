/*
 * Shows the stored app list on a full screen with two buttons. onCreate binds the views and the
 * image loader, copies each database column into a parallel array, and hands the arrays to
 * CustomAdapter. The "app of the day" button opens a dialog for the first stored app, showing its
 * icon, name and description and a button that opens its URL. The other button closes the screen.
 * The arrays hold the database as it was when the screen was created.
 */
package com.privonex.onbackpressscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class OnBackPressScreen extends Activity {

	ListView lv;
	Button Appoftheday, later;
	String[] appnames, descriptions, rating, iconurl, appurl;
	int arraysize;
	DatabaseHandler databaseHandler;
	ImageLoader imageLoader;

	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.on_back_press_screen_main);

		init();

		databaseHandler = new DatabaseHandler(this);

		// Has to run after the handler is created, which it reads through, and before the adapter,
		// which takes the arrays it fills.
		getdatafromdatabase();

		CustomAdapter adapter = new CustomAdapter(this, appurl, appnames,
				descriptions, rating, iconurl);
		lv.setAdapter(adapter);

		Appoftheday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With an empty table there is no first app, so the tap does nothing.
				if (appnames.length != 0) {
					final Dialog dialog = new Dialog(OnBackPressScreen.this,
							android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
					dialog.setContentView(R.layout.dialog); // set the custom
															// dialog
															// components -
															// text, image and
															// button
					ImageView icon = (ImageView) dialog
							.findViewById(R.id.dialogicon);

					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.loading)
							.cacheOnDisc(true).build();
					// Index 0 is the first row the handler returned, and the same index is used
					// for the name, description and URL below.
					imageLoader.displayImage(iconurl[0], icon, options);

					TextView appname = (TextView) dialog
							.findViewById(R.id.dialogappname);
					appname.setText(appnames[0]);

					TextView desctext = (TextView) dialog
							.findViewById(R.id.dialogappdesc);
					desctext.setText(descriptions[0]);

					Button getitbtn = (Button) dialog
							.findViewById(R.id.dialog_btn);
					getitbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i1 = new Intent(Intent.ACTION_VIEW);
							i1.setData(Uri.parse(appurl[0]));
							startActivity(i1);
						}
					});
					// Only the back key or the dialog's own views can dismiss it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		});

		later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends this activity and returns to whatever started it.
				finish();
			}
		});

	}

	private void init() {
		lv = (ListView) findViewById(R.id.lstview_apps);
		Appoftheday = (Button) findViewById(R.id.btn_appofftheday);
		later = (Button) findViewById(R.id.btn_later);

		imageLoader = ImageLoader.getInstance();
		// Configures the shared singleton before the dialog's displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(OnBackPressScreen.this));
	}

	private boolean getdatafromdatabase() {
		// The size of the names list sets the length of every array. toArray fills a presized
		// array directly when the sizes match and allocates a new one otherwise. Each column is
		// queried separately, so index i names the same app across the arrays only if the handler
		// returns rows in one order.
		arraysize = databaseHandler.getappnames().size();

		appurl = databaseHandler.getappurl().toArray(new String[arraysize]);
		appnames = databaseHandler.getappnames().toArray(
				new String[arraysize]);
		descriptions = databaseHandler.getappdesc().toArray(
				new String[arraysize]);
		rating = databaseHandler.getrating().toArray(new String[arraysize]);
		iconurl = databaseHandler.geticonurl().toArray(
				new String[arraysize]);

		return false;
	}

}
