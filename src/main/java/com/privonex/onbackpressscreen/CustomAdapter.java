/*
 * Feeds a list view with one row per app, taken from five parallel string arrays indexed by list
 * position. getView inflates the row layout only when no recycled view is passed in, and caches
 * the row's child views in a Viewholder stored as the view's tag. It then binds the icon (loaded
 * asynchronously by the shared image loader), name, description, rating and row colour for that
 * position. Tapping the row's button opens that app's URL with a view intent.
 */
package com.privonex.onbackpressscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CustomAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, load the icon animation and start the view intent from each row's
	 * button.
	 */
	final Context context;
	/**
	 * Parallel arrays: index i of each one describes the same app, and rating entries must parse
	 * as floats.
	 */
	final String[] appurl;
	final String[] appnames, description, rating, iconurl;
	LayoutInflater Custominflater;
	ImageLoader imageLoader;

	public CustomAdapter(Context context, String[] appurl, String[] appnames,
			String[] description, String[] rating, String[] iconurl) {
		this.context = context;
		this.appurl = appurl;
		this.appnames = appnames;
		this.description = description;
		this.rating = rating;
		this.iconurl = iconurl;

		this.Custominflater = LayoutInflater.from(context);

		// The image loader is a process-wide singleton; init configures it with default settings
		// before any displayImage call.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// The row count comes from the name array alone, so the other arrays need at least this
		// many entries.
		return appnames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Every field is rebound on each call, because a recycled view still shows the previous row's
	 * data.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertedview, ViewGroup parent) {

		Viewholder holder;
		if (convertedview == null) {
			holder = new Viewholder();
			// The view is inflated with a null parent, so the list_item root is not measured
			// against the list here; that is what the lint suppression covers.
			convertedview = Custominflater.inflate(R.layout.list_item, null);
			holder.item = (RelativeLayout) convertedview
					.findViewById(R.id.itemview);
			holder.app_icon = (ImageView) convertedview
					.findViewById(R.id.imgview_icon);
			holder.app_name = (TextView) convertedview
					.findViewById(R.id.dialogappname);
			holder.app_desc = (TextView) convertedview
					.findViewById(R.id.dialogappdesc);
			holder.ratingBar = (RatingBar) convertedview
					.findViewById(R.id.ratingbar);
			holder.getbtn = (Button) convertedview.findViewById(R.id.dialog_btn);
			holder.iconanim = AnimationUtils.loadAnimation(context,
					R.anim.icon_anim);
			// Storing the holder as the tag lets later calls that receive this view skip the
			// findViewById lookups.
			convertedview.setTag(holder);
		} else {
			holder = (Viewholder) convertedview.getTag();
		}
		// Rows alternate in colour: even positions 0, 2, 4 get the first colour and odd positions
		// get the second.
		if (position % 2 == 0) {
			holder.item.setBackgroundColor(Color.parseColor("#79AEF0"));
		} else {
			holder.item.setBackgroundColor(Color.parseColor("#BFDAF8"));
		}
		// A focusable button inside a list row would take focus away from the row, so focus is
		// turned off here.
		holder.getbtn
				.setFocusable(false);
		holder.getbtn.setClickable(false);
		// Shows the loading drawable until the download finishes and lets the loader cache the
		// icon on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading).cacheOnDisc(true)
				.build();
		imageLoader.displayImage(iconurl[position], holder.app_icon, options);
		holder.app_name.setText(appnames[position]);
		holder.app_desc.setText(description[position]);
		// The stored text is parsed as a float, so "4.5" sets a rating of 4.5.
		holder.ratingBar.setRating(Float.valueOf(rating[position]));
		holder.app_icon.setAnimation(holder.iconanim);
		// The listener captures this call's final position, so each bound view opens the URL of
		// the row it currently shows.
		holder.getbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i1 = new Intent(Intent.ACTION_VIEW);
				i1.setData(Uri.parse(appurl[position]));
				context.startActivity(i1);
			}
		});
		return convertedview;
	}

	/**
	 * Created once per inflated row and reused through the view's tag.
	 */
	static class Viewholder {
		RelativeLayout item;
		ImageView app_icon;
		TextView app_name;
		TextView app_desc;
		RatingBar ratingBar;
		Button getbtn;
		Animation iconanim;
	}

}
