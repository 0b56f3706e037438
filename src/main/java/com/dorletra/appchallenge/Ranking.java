/*
 * A fragment that shows a weekly ranking list. onCreateView inflates the layout, loads a banner
 * image with Picasso and, when connected, starts RankingTask. The task posts an encoded
 * rankingweek request and turns each userstream element of the decoded XML into a LabeledValue
 * row. Back on the UI thread it sets the heading from the first row and binds RankingAdapter,
 * which shows each row's name. A null result from the parse means failure and brings a toast
 * instead of a list.
 */
package com.dorletra.appchallenge;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cash.champ.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LabeledValue;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;

/*
 * Fetches the weekly rankings, parses the XML response 
 * And Displays them with the Ranking Listview Adapter..
 * */
public class Ranking extends Fragment{

	CashPrefs session;
	NetworkChecker connectionChecker;
	View rootView;
	ListView rankList;TextView headingView;
	ImageView bannerImage;
	RankingAdapter rankAdapter;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.ranking, container, false);
		// The orientation is set on the host activity, not on the fragment.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		session = new CashPrefs(getActivity());
		connectionChecker = new NetworkChecker(getActivity());
		rankList = (ListView) rootView.findViewById(R.id.list_rank);
		headingView =(TextView) rootView.findViewById(R.id.rank_heading);
		bannerImage = (ImageView)rootView.findViewById(R.id.img_dynamic_ranking);
		// Picasso loads the banner asynchronously into bannerImage, apart from the ranking
		// request.
		Picasso.with(getActivity()).load("http://rewardhub.example/img/dashboard/hotlist.jpg").into(bannerImage);
		
		if (connectionChecker.isConnected()) {  
			new RankingTask().execute(); 	
			}else {
				AppUtils.showNoConnectionDialog(getActivity());
				}
		
        return rootView;
    }
	
	 /**
	  * With no focused view, getCurrentFocus returns null and nothing is hidden.
	  */
	 public static void hideKeyboard(Activity activity) {
	        // The focused view's window token tells the input method which window to hide the
	        // keyboard for.
	        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
	        View focus = activity.getCurrentFocus();
	        if (focus != null) {
	        	inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	        }
	    }
	 
	 public class RankingTask extends AsyncTask<String, Void, List<LabeledValue> > {
			/**
			 * Created along with the task on the UI thread, with the fragment's activity as its
			 * context.
			 */
			LoadingDialog progress = new LoadingDialog(getActivity());
			String response;String limit="10";
			/**
			 * Rows collect here during parsing; on an exception the method returns null instead,
			 * dropping any rows already parsed.
			 */
			List<LabeledValue> rankings = new ArrayList<LabeledValue>();

			protected RankingTask() {
			}

			public void onPreExecute(){
				 try {
					 // Any keyboard left open is hidden before the blocking dialog appears.
					 hideKeyboard(getActivity());
					 progress.setMessage("Loading...\nPlease wait");
					 progress.show();   
					 progress.setCancelable(false); 
					 	} 
					catch (Exception e) { 		
						e.printStackTrace();  	
					} 
			}
			@Override
			public List<LabeledValue> doInBackground(String... arg0) {
				List<LabeledValue> result = null;
				result = fetchRankings();
				return result;
			}
			
			protected List<LabeledValue> fetchRankings(String... args){
				try{ 
					// The member's id (its refer id) goes as uniqueid, together with type 2.
					String paramString="method="+"rankingweek"+"&"+"uniqueid="+session.getUserId()+"&"+"type="+"2";
					String encString = ReversibleCodec.encode(paramString);
					ApiPayload.setMode(ApiConfig.requestMode());
					ApiPayload.setRequestData(encString.trim()); 			
					response = HttpClient.post(ApiConfig.endpoint(),ApiPayload.getRequestData());
					ApiPayload.setMode(ApiConfig.responseMode()); 				
					ApiPayload.setResponseData(response.trim());
					String decodedText = ReversibleCodec.decode(ApiPayload.getResponseData());
			      	 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			      	 factory.setNamespaceAware(true);
			      	 XmlPullParser xpp = factory.newPullParser();
			      	 xpp.setInput(new StringReader(decodedText));
			      	 int eventType = xpp.getEventType();
			      	 // labeledValue is null until the first userstream start tag, so a field tag
			      	 // before it raises a NullPointerException and the whole result becomes null.
			      	 LabeledValue labeledValue = null;
			      	 String text = "";
			      	 // Each TEXT event stores its text. On the following END_TAG that text goes
			      	 // into a field of the current row: rank to code, NAME to name, earning to
			      	 // type, country to status, image to label, heading to value. An empty element
			      	 // raises no TEXT event and gets an empty string.
			      	 while (eventType != XmlPullParser.END_DOCUMENT)
			      	 	{	
			      		 	// getName returns null for TEXT events, so name is only used inside
			      		 	// the tag cases.
			      		 	String name = xpp.getName();
			      		 	switch (eventType)
			      		 	{
			      		 		case XmlPullParser.START_TAG:
			      		 			// Resetting on every start tag keeps whitespace between
			      		 			// elements from landing in the next empty field.
			      		 			text = "";
			      		 			if (name.equalsIgnoreCase("userstream"))
			      		 			{
			      		 				labeledValue = new LabeledValue();
			      		 			}
			      		 			break;
			      		 		case XmlPullParser.TEXT:
			      		 			text = xpp.getText();
			      		 			break;
			      		 		case XmlPullParser.END_TAG:
			      		 			if (name.equalsIgnoreCase("userstream"))
			      		 			{
			      		 				// A row is added only when its closing tag arrives, so a
			      		 				// row cut off by a parse error is never added.
			      		 				rankings.add(labeledValue);
			      		 			}
			      		 			else if (xpp.getName().equalsIgnoreCase("rank"))
			      		 			{
			      		 				labeledValue.setCode(text);
			      		 			}
			      		 			else if (xpp.getName().equalsIgnoreCase("NAME"))
			      		 			{
			      		 				labeledValue.setName(text);
			      		 			}
			      		 			else if (xpp.getName().equalsIgnoreCase("earning"))
			      		 			{
			      		 				labeledValue.setType(text);
			      		 			}
			      		 			else if (xpp.getName().equalsIgnoreCase("country"))
			      		 			{
			      		 				labeledValue.setStatus(text);
			      		 			}
			      		 			else if (xpp.getName().equalsIgnoreCase("image"))
			      		 			{
			      		 				labeledValue.setLabel(text);
			      			  	 }else if (xpp.getName().equalsIgnoreCase("heading"))
			      		 			{
			      		 				labeledValue.setValue(text);
			      		 			}break;
			      		 	}	      		 		
	   		 		eventType = xpp.next();
			      	 	}
				}catch (Exception e) {
				e.printStackTrace();
				return null;
			}return rankings;
			}
			
			/**
			 * Runs on the UI thread through onPostExecute, so it may touch views directly.
			 */
			protected void showRankings(List<LabeledValue>result){
				try {
					 
					 if(progress.isShowing()){
						 progress.dismiss(); 		
						 }
					 if (result == null) {
						 Toast.makeText(getActivity(), "Unable to load rankings", Toast.LENGTH_SHORT).show();
						 return;
					 }
					 // The heading comes from the first row's value; with an empty list get(0)
					 // throws, the catch logs it and no adapter is set.
					 headingView.setText(result.get(0).getValue());
					 rankAdapter = new RankingAdapter(result);
					 rankList.setAdapter(rankAdapter);	
			  		 }catch(Exception e){
				e.printStackTrace();
				}
			}
			protected void onPostExecute(List<LabeledValue>result){
				try {
				showRankings(result);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	 /**
	  * Stored as the row view's tag, so a recycled view carries its holder.
	  */
	 static class  ViewHolder {
		    TextView nameView;	    
	 }
	 
	 class RankingAdapter extends BaseAdapter
	 {
		 List<LabeledValue> items = new ArrayList<LabeledValue>();
		 private final LayoutInflater inflater;
		 public RankingAdapter(List<LabeledValue> items){
		 // The list is kept by reference, so the adapter shows whatever the task's rankings list
		 // holds.
		 this.items = items;
		 inflater = LayoutInflater.from(getActivity());
		  }
		 @Override
		 public int getCount()
		 {
		 return items.size();
		 }
		 public LabeledValue getItemAt(int position)
		 {
		 return items.get(position);
		 }
		 @Override
		 public Object getItem(int position)
		 {
		 return (Object) getItemAt(position);
		 }
		 @Override
		 public long getItemId(int arg0)
		 {
		 // Every row reports id 0.
		 return 0;
		 }
		 @Override
			public View getView(int position, View convertView, ViewGroup parent)
			{		
			 	View view;
			    ViewHolder holder;	
			    if (convertView != null)
			    {
			      view = convertView;
			      holder = (ViewHolder) view.getTag();
			    }
			    else
			    {
			      view = inflater.inflate(R.layout.ranking_listview, parent, false);
			      holder = new ViewHolder();		
			      view.setTag(holder);
			    }
			    // The TextView is looked up on every call, whether the view is new or recycled;
			    // only the name of each row is shown.
			    holder.nameView = (TextView) view.findViewById(R.id.ranking_name);
			    holder.nameView.setText(items.get(position).getName());
			    return view;
			  }
	 		}
}
