/*
 * Shows the member's shopping earnings as a paged list, fetched from the app's API and narrowed
 * through the ShopReport_Filter screen. onCreate starts one TransactionLoadTask for the member's
 * own id and one OffersLoadTask whose offer list is later handed to the filter screen. A filter
 * result (request 222) replaces the search fields and reloads from offset 0, while the Load More
 * footer sets loadingMore so the next result is appended instead of replacing the list. Each task
 * builds a query string, encodes it with ReversibleCodec, posts it through HttpClient using the
 * static ApiPayload holder, decodes the XML reply and parses it with a pull parser on the
 * background thread.
 */
package com.dorletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.ChampApplication;
import com.dorletra.datamodel.OfferNModel;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.AdManager2;
import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AppUtils;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import unnamed.LoadingDialog;
import unnamed.ReversibleCodec;

public class Shop_EarnReport extends AppCompatActivity {
	
	/**
	 * Rows now on screen, and the same list object the adapter holds, so appending to it and
	 * calling notifyDataSetChanged refreshes the view; a fresh load swaps in a new list.
	 */
	public List<ShopTransaction> transactions;
	/**
	 * Shared by both load tasks; each overwrites it with its decoded reply just before parsing.
	 */
	String responseXml;
	CashPrefs session;
	int year;
	int month;
	int day;
	String today;
	TextView emptyView;
	
	ListView resultList;
	
	/**
	 * When true the next TransactionLoadTask result is appended; the append path clears it again
	 * once the rows are added.
	 */
	boolean loadingMore=false;
	/**
	 * Sent as the limit parameter of the transaction request; reset to 0 by a filter result and
	 * recomputed by Load More.
	 */
	int offset=0;
	
	//searching parameters
	String referId="";
	String fromDate="";
	String toDate="";
	String level="";
	String offerType="";
	String offerId="";
	String levelId="";
	String Status="";
	FloatingActionButton floatingActionButton;
	
	
	boolean hasMore=true;
	/**
	 * Offer list passed to the filter screen; stays null until OffersLoadTask completes, then
	 * starts with an "All Offers" entry.
	 */
	ArrayList<OfferNModel> offers;
	
	ShopTransactionAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_search);
		ChampApplication application = (ChampApplication) getApplication();
		
		String s=this.getClass().getName();
	     AppUtils.sendApiRequest(application.getTracker(),s);
		emptyView=(TextView) findViewById(android.R.id.empty);
		
		session=new CashPrefs(this);
		floatingActionButton=(FloatingActionButton)findViewById(R.id.fab);
		final Toolbar actionBarToolbar = (Toolbar)findViewById(R.id.toolbar);
        
        
        AdManager2.showRewardVideo(Shop_EarnReport.this, session);
		if (actionBarToolbar != null) {
            setSupportActionBar(actionBarToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            actionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
        }
		
      floatingActionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current filter values go to the filter screen so it opens with them, and
				// request code 222 is the one onActivityResult matches.
				Intent i=new Intent(Shop_EarnReport.this, ShopReport_Filter.class);
				i.putParcelableArrayListExtra("offernameList", offers);
				i.putExtra("refer_id", referId);
				i.putExtra("level", level);
				i.putExtra("offer_type", offerType);

				i.putExtra("from_date", fromDate);
				i.putExtra("to_date", toDate);
				i.putExtra("status", Status);
				
				startActivityForResult(i, 222);
			}
		});
		
		resultList=(ListView)findViewById(R.id.shop_search_result);
		
		
		// The footer is added before any adapter is set, which older ListView versions require for
		// addFooterView.
		Button loadMore=new Button(Shop_EarnReport.this);
		loadMore.setText("Load More");
		resultList.addFooterView(loadMore);
		
		
		Calendar calendar=Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		today=sdf.format(calendar.getTime());
		year=calendar.get(Calendar.YEAR);
		month=calendar.get(Calendar.MONTH);
		day=calendar.get(Calendar.DAY_OF_MONTH);
		// referId always starts empty, so the first load always uses the member's own id.
		if (TextUtils.isEmpty(referId)) {
			referId=session.getUserId();
		}
		
		try {
			// loadingMore is still false here, so this result creates the list and its adapter,
			// which the Load More path later relies on.
			new TransactionLoadTask().execute(referId, fromDate, toDate, level, offerType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		try {
			// AsyncTask.execute runs tasks one at a time on recent Android, so this fetch starts
			// after the transaction load finishes, though both dialogs appear at once from
			// onPreExecute.
			new OffersLoadTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Worked example: with 10 rows shown, offset becomes 11 and the request sends
				// limit=11.
				loadingMore=true;
				if (transactions!=null) {
					offset=transactions.size()+1;
				}
				else{
					// With no list yet, showTransactions will throw on transactions.addAll, the
					// exception is caught, and loadingMore stays true.
					offset=0;
				}
				try {
					new TransactionLoadTask().execute(referId, fromDate, toDate, level,offerType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==222 && resultCode==RESULT_OK) {
			// Starting again at 0 makes the filtered request fetch from the first page, and a
			// non-pending loadingMore makes its result replace the old rows.
			offset=0;
			referId=data.getStringExtra("refer_id");
			fromDate=data.getStringExtra("from_date");
			toDate=data.getStringExtra("to_date");
			level=data.getStringExtra("level");
			// A missing level extra leaves level null, so params[3].replace in doInBackground
			// throws and the task returns an empty list.
			offerType=data.getStringExtra("offer_type");
			offerId=data.getStringExtra("offer_id");
			levelId=data.getStringExtra("level_id");
			Status=data.getStringExtra("status");
			// An empty or missing refer id from the filter falls back to the member's own id, as
			// on first load.
			if (referId==null || referId.length()<=0) {
				referId=session.getUserId();
			}
			
			try {
				new TransactionLoadTask().execute(referId, fromDate, toDate,level,offerType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each instance owns its own LoadingDialog, shown in onPreExecute and dismissed in
	 * showTransactions on the UI thread.
	 */
	public class TransactionLoadTask extends AsyncTask<String, Integer, List<ShopTransaction>>{
		LoadingDialog progressDialog=new LoadingDialog(Shop_EarnReport.this);
		
		protected TransactionLoadTask() {
		}
		
		@Override
		protected void onPreExecute() {
			try {
				progressDialog.setMessage("Loading Offers...\nPlease wait");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		protected List<ShopTransaction> doInBackground(String... params) {
			List<ShopTransaction> mTransactions=new ArrayList<ShopTransaction>();
			try {
				XmlPullParserFactory factory;
				XmlPullParser parser;
				
				int eventType;
				
				ShopTransaction shopTransaction=null;
				String txt="";

				// Spaces are stripped from the level before it goes into the query, so "Level 2"
				// is sent as "Level2".
				params[3]=params[3].replace(" ", "");
				
				// Status, offset, offerId and levelId are read from the activity fields at run
				// time rather than from params, and myreferid is always the logged-in user even
				// when uniqueid is another refer id.
				String request = "method=shoppingtrans&uniqueid="+params[0]+"&month="+params[1]+"&year="+params[2]+"&mobile="+"&level="+params[3]+"&offername="+params[4]+"&status="+Status+"&limit="+offset+"&offerid="+ (offerId)+"&levelid="+levelId+"&myreferid="+session.getUserId()+"&output=xml";

				String payload = ReversibleCodec
				            .encode(request);
				ReversibleCodec.decode(payload);
				// ApiPayload is static and shared by both tasks: the key from getEncryptionKey is
				// set before the payload, then the key from getDecryptionKey before the response,
				// and the decoded result becomes the XML to parse.
				ApiPayload.setKey(ApiConfig.getEncryptionKey());
				ApiPayload.setPayload(payload.trim());
				String response=HttpClient.post(ApiConfig.getApiUrl(), ApiPayload.getPayload());
				ApiPayload.setKey(ApiConfig.getDecryptionKey());
				ApiPayload.setResponse(response.trim());
				responseXml=ReversibleCodec
				        .decode(ApiPayload.getResponse());
				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				parser = factory.newPullParser();
				parser.setInput(new StringReader(responseXml.trim()));
				eventType = parser.getEventType();
				// txt keeps the last text event, cleared at each opening tag, so an empty field reads
				// as empty. Each closing field tag writes that text into the most recent shopping
				// element. A field tag before the first shopping tag throws NullPointerException,
				// which ends parsing and returns only the rows added so far.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					
					// parse the tag
					String eltName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						txt = "";
						if (eltName.equalsIgnoreCase("shopping")) {
							shopTransaction=new ShopTransaction();

						}
						break;
					case XmlPullParser.TEXT:
						txt = parser.getText();
						break;
					case XmlPullParser.END_TAG:
						if(eltName.equalsIgnoreCase("shopping")){
							mTransactions.add(shopTransaction);
						}
						else if (parser.getName().equalsIgnoreCase("AMOUNT")) {
							shopTransaction.setAmount(txt);
						}
						else if (parser.getName().equalsIgnoreCase("DATE")) {
							shopTransaction.setDate(txt);
						}
						else if (parser.getName().equalsIgnoreCase("TYPE")) {
							
						}
						else if (parser.getName().equalsIgnoreCase("Description")) {
							shopTransaction.setDescription(txt);
						}
						else if (parser.getName().equalsIgnoreCase("DESC")) {
							shopTransaction.setDesc(txt);
						}
						else if (parser.getName().equalsIgnoreCase("ID")) {
							shopTransaction.setId(txt);
						}
						
						
						
						break;
					default:
						break;

					}
					// Advancing the parser after the switch means getName for the next event is
					// read at the top of the loop; it is null for TEXT events, which only touch
					// txt.
					eventType = parser.next();

				}
				
			} catch (UnsupportedEncodingException e) {
			    
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any exception from the network, decoding or parsing ends the try block, so the
			// caller receives whatever rows were added before it, possibly none.
			return mTransactions;
		}
		
		@Override
		protected void onPostExecute(List<ShopTransaction> result) {
			showTransactions(result);
		}
		
		/**
		 * Chooses between appending to the existing list and building a new list and adapter,
		 * based on loadingMore.
		 */
		protected void showTransactions(List<ShopTransaction> result) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				if (loadingMore) {
					transactions.addAll(result);
					adapter.notifyDataSetChanged();
					loadingMore=false;
					
				}
				else{
					// ListView's empty view is shown only while the adapter reports no items; with
					// the footer wrapping the adapter, that follows items.size() through getCount.
					transactions=new ArrayList<ShopTransaction>();
					transactions.addAll(result);
					adapter=new ShopTransactionAdapter(Shop_EarnReport.this, 0, transactions);
					resultList.setAdapter(adapter);
					emptyView.setVisibility(View.VISIBLE);
					resultList.setEmptyView(emptyView);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	
	/**
	 * getCount, getItem and getView all read items directly, which is the same list as
	 * transactions, so changes to that list show after notifyDataSetChanged.
	 */
	public class ShopTransactionAdapter extends ArrayAdapter{

		
		List<ShopTransaction> items;
		View rowView;
		Context context;
		LayoutInflater inflater;
		
		
		@Override
		public Object getItem(int position) {
			return getTransaction(position);
		}

		public ShopTransactionAdapter(Context context, int resource,
				List<ShopTransaction> objects) {
			
			super(context, resource, objects);
			this.items=objects;
			inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
			rowView = inflater.inflate(R.layout.shop_search_result_row, null);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		public ShopTransaction getTransaction(int position){
			return items.get(position);
		}
		
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// New rows get a fresh ViewHolder stored as the view tag and recycled rows reuse it,
			// but the three TextViews are still looked up on every call before being filled.
			if (convertView==null) {

				context=parent.getContext();
				holder=new ViewHolder();
				convertView = inflater.inflate(R.layout.shop_search_result_row, null);
				convertView.setTag(holder);
			}
			else{
				holder=(ViewHolder) convertView.getTag();
			}

			holder.totalText=(TextView) convertView.findViewById(R.id.row_total);
			holder.dateText=(TextView) convertView.findViewById(R.id.row_date);
			holder.descText=(TextView) convertView.findViewById(R.id.row_desc);
			
			// Fields the parser never set are null, and TextView shows null text as empty, so a
			// row missing a tag shows a blank cell.
			holder.totalText.setText(items.get(position).getAmount());
			holder.dateText.setText(items.get(position).getDate());
			holder.descText.setText(items.get(position).getDescription());
			
			return convertView;
		}

	}
	
	static class ViewHolder{
		TextView totalText;
		TextView dateText;
		TextView descText;
	}
	
	
	
	/**
	 * Fetches the offer list for the filter screen with a fixed request that ignores its params,
	 * and stores the result in offers on the UI thread.
	 */
	public class OffersLoadTask extends AsyncTask<String, Integer, List<OfferNModel>>{
		LoadingDialog progressDialog=new LoadingDialog(Shop_EarnReport.this);
		
		protected OffersLoadTask() {
		}
		
		@Override
		protected void onPreExecute() {
			try {
				progressDialog.setMessage("Loading Offers...\nPlease wait");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		protected List<OfferNModel> doInBackground(String... params) {
			List<OfferNModel> offerList=new ArrayList<OfferNModel>();
			try {
				XmlPullParserFactory factory;
				XmlPullParser parser;
				
				int eventType;

				OfferNModel m=null;
				String txt="";

				
				String request = "method=em_get_offers&uniqueid="+40001+"&offertype=4&output=xml";
				
				String payload = ReversibleCodec
				            .encode(request);
				ApiPayload.setKey(ApiConfig.getEncryptionKey());
				ApiPayload.setPayload(payload.trim());
				String response=HttpClient.post(ApiConfig.getApiUrl(), ApiPayload.getPayload());
                ApiPayload.setKey(ApiConfig.getDecryptionKey());
                ApiPayload.setResponse(response.trim());
                responseXml=ReversibleCodec
                        .decode(ApiPayload.getResponse());
				
				factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				parser = factory.newPullParser();
				parser.setInput(new StringReader(responseXml.trim()));
				eventType = parser.getEventType();
				// The same txt scheme as the transaction parser: each getoffers opening tag starts
				// a model, child closing tags copy the last text into it, and the getoffers
				// closing tag appends it.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					
					// parse the tag
					String eltName = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						txt = "";
						if (eltName.equalsIgnoreCase("getoffers")) {
							m=new OfferNModel();
						}
						break;
					case XmlPullParser.TEXT:
						txt = parser.getText();
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equalsIgnoreCase("NAME")) {
							m.setOfferId(txt);
						}
						else if (parser.getName().equalsIgnoreCase("OFR_ID")) {
							m.setOfferName(txt);
							
						}
						else if(eltName.equalsIgnoreCase("getoffers")){
							offerList.add(m);
						}
						
						break;
					default:
						break;

					}
					eventType = parser.next();

				}
				
			} catch (UnsupportedEncodingException e) {
			    
			} catch (Exception e) {
				e.printStackTrace();
			}
			return offerList;
		}
		
		@Override
		public void onPostExecute(List<OfferNModel> result) {
			publishOffers(result);
		}

		
		/**
		 * The "All Offers" entry with an empty id always comes first, so even after a failed fetch
		 * the filter screen gets a list holding just that entry.
		 */
		public void publishOffers(List<OfferNModel> result){
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				offers=new ArrayList<OfferNModel>();
				offers.add(new OfferNModel("All Offers", ""));
				offers.addAll(result);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	
	/**
	 * Mutable row filled one field at a time as the parser meets each closing tag; any field whose
	 * tag never appears stays null.
	 */
	public class ShopTransaction{
		String amount,date,description,desc,id;
		
		public void setDesc(String desc) {
			this.desc = desc;
		}
		
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}

		public void setId(String id) {
			this.id = id;
		}
		
	}
}
