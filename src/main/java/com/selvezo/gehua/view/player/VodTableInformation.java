/*
 * Shows a title's director, leading actors and long summary in three TextViews of the
 * fragment_vod_info layout. The values come from the fragment arguments "director", "leadingActor"
 * and "summaryLong", and each becomes "" when its key is absent. On destroy the fragment clears
 * the image loader's memory cache.
 */
package com.selvezo.gehua.view.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.ott.phone.gehua.R;
import com.selvezo.gehua.view.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class VodTableInformation extends BaseFragment {

	private View view;//fragment的view
	private TextView directorText,leadingActorText,summaryLongText;
	private String director,leadingActor,summaryLong;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_vod_info, null);
		 
		// The arguments must be set before the view is created, since a null bundle throws on the
		// next line.
		Bundle bundle = getArguments();
		director = bundle.getString("director","");
		leadingActor = bundle.getString("leadingActor","");
		summaryLong = bundle.getString("summaryLong","");
        directorText = (TextView) view.findViewById(R.id.director);
        leadingActorText=(TextView) view.findViewById(R.id.leadingActor);
        summaryLongText=(TextView) view.findViewById(R.id.summaryLong);
        // Only the director gets a fixed label in front; the actors and summary are shown as they
        // arrive.
        directorText.setText("导演："+director);
        leadingActorText.setText(""+leadingActor);
        summaryLongText.setText(""+summaryLong);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// ImageLoader.getInstance() is a process-wide singleton, so this empties the memory cache
		// for every screen, not just this fragment.
		ImageLoader.getInstance().clearMemoryCache();
	}
	

}
