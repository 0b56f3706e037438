/*
 * Shows a weekly ranking list in a portrait-locked fragment, with a header image and heading text
 * above it. onCreateView loads the header image, asks AdManager2 to show a reward video, and
 * starts the load task only when NetworkChecker reports a connection. The task posts an encoded
 * request, decodes the reply and parses each userstream element into a LabeledValue. Back on the
 * UI thread it takes the heading from the first entry and binds all entries to RankingAdapter,
 * whose rows show a name and a Picasso-loaded avatar.
 */
package com.dorletra.slidemenu;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.ApiConfig;
import unnamed.ApiPayload;
import unnamed.AdManager2;
import unnamed.CashPrefs;
import unnamed.HttpClient;
import com.squareup.picasso.Picasso;
import unnamed.LabeledValue;
import unnamed.LoadingDialog;
import unnamed.NetworkChecker;
import unnamed.ReversibleCodec;
import unnamed.AppUtils;

public class Rankings extends Fragment {

    View rootView;
    ListView rankingList;
    TextView headingView;
    ImageView headerImage;
    CashPrefs session;
    RankingAdapter rankingAdapter;
    NetworkChecker connectionChecker;


    public static Fragment newInstance() {
        return new Rankings();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(R.layout.ranking, viewGroup, false);
        // The orientation is set on the host activity, not only on this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.session = new CashPrefs((Context) getActivity());
        this.connectionChecker = new NetworkChecker((Context) this.getActivity());

        rankingList = (ListView) rootView.findViewById(R.id.list_rank);
        headingView = (TextView) rootView.findViewById(R.id.rank_heading);
        headerImage = (ImageView) rootView.findViewById(R.id.img_dynamic_ranking);

        Picasso.with(getActivity()).load("http://rewards.example/img/dashboard/hotlist.jpg").into(headerImage);

        AdManager2.showRewardVideo(getActivity(), session);

        if(connectionChecker.isConnected()){
            new RankingsLoadTask().execute(new String[0]);
        }
        else{
            AppUtils.showNoConnectionDialog(getActivity());
        }


        return rootView;
    }


    /**
     * Kept in the row's tag so a recycled row can be rebound without creating a new holder.
     */
    static class RankingViewHolder{
        CircleImageView avatarView;
        TextView nameView;
    }

    class RankingAdapter extends BaseAdapter{

        List<LabeledValue> items = new ArrayList<>();
        private final LayoutInflater inflater;

        public RankingAdapter(List<LabeledValue> items) {
            this.items = items;
            inflater = LayoutInflater.from(Rankings.this.getActivity());
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getRanking(i);
        }

        public LabeledValue getRanking(int position) { return items.get(position); }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            RankingViewHolder holder;

            if (view != null) {
                holder = (RankingViewHolder) view.getTag();
            }
            else {
                view = inflater.inflate(R.layout.ranking_listview, viewGroup, false);
                holder = new RankingViewHolder();
                view.setTag(holder);
            }

            // The views are looked up again on every bind, recycled rows included, so the holder
            // always refers to this row's views.
            holder.nameView = (TextView) view.findViewById(R.id.ranking_name);
            holder.avatarView = (CircleImageView) view.findViewById(R.id.rank_img);

            holder.nameView.setText(items.get(position).getName());

            // The avatar is only requested when the label is non-empty. Otherwise the row shows
            // the default image.
            if(items.get(position).getLabel()!=null && items.get(position).getLabel().length()>0){
                Picasso.with(getActivity()).load(items.get(position).getLabel()).placeholder(R.drawable.rank_user).into(holder.avatarView);
            }
            else {
                // Cancelling any pending Picasso load stops an image requested for an earlier
                // position of this recycled view from replacing the default.
                Picasso.with(getActivity()).cancelRequest(holder.avatarView);
                holder.avatarView.setImageResource(R.drawable.rank_user);
            }
            return view;
        }
    }


    public class RankingsLoadTask extends AsyncTask{

        LoadingDialog loadingDialog;
        /**
         * response is reused for the plain request, the encoded request, the raw reply and the
         * decoded reply, in that order.
         */
        String response, limit="10";
        List<LabeledValue> rankings;

        /**
         * The dialog and the result list are made with the task, so each run starts from an empty
         * list.
         */
        protected RankingsLoadTask(){
            loadingDialog = new LoadingDialog(Rankings.this.getActivity());
            rankings = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            try {
                // The cast expects the host to be an AppCompatActivity; if it or the dialog fails,
                // the error is printed and the load continues.
                AppUtils.hideKeyboard((AppCompatActivity) getActivity());
                loadingDialog.setMessage("Loading...\nPlease wait");
                loadingDialog.show();
                loadingDialog.setCancelable(false);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }


        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRankings((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showRankings((List<LabeledValue>)o);
        }

        /**
         * Returns the list even when a step throws, holding whatever entries were added before the
         * failure, possibly none.
         */
        protected List<LabeledValue> fetchRankings(String... params){

            try {
                // Here uniqueid is the member's id, which is also its refer id.
                response = "method=rankingweek&uniqueid=" + session.getUserId()+"&type=2";
                response = ReversibleCodec.encode(response);

                // Same static ApiPayload sequence as the parent request: key before the payload,
                // IV value before the reply is decoded.
                ApiPayload.setKey(ApiConfig.getKey());
                ApiPayload.setPayload(response.trim());

                response = HttpClient.post(ApiConfig.getUrl(), ApiPayload.getPayload());

                ApiPayload.setKey(ApiConfig.getIv());
                ApiPayload.setResponse(response.trim());
                response = ReversibleCodec.decode(ApiPayload.getResponse());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);

                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response));

                int eventType = xpp.getEventType();

                LabeledValue labeledValue =null;
                // This holds the latest TEXT event and is cleared at each start tag, so an element
                // with no text gets an empty value.
                String text="";
                // A userstream start tag opens a new entry, each closing child tag stores the last
                // text seen into it, and closing userstream adds it to the list.
                while(eventType!=XmlPullParser.END_DOCUMENT){
                    String name = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            text = "";
                            if (name.equalsIgnoreCase("userstream")) {
                                labeledValue = new LabeledValue();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if(name.equalsIgnoreCase("userstream")){
                                rankings.add(labeledValue);
                            }
                            else if (xpp.getName().equalsIgnoreCase("rank")) {
                                labeledValue.setCode(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                labeledValue.setName(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("earning")) {
                                labeledValue.setType(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("country")) {
                                labeledValue.setStatus(text);
                            }
                            else if(xpp.getName().equalsIgnoreCase("image")){
                                labeledValue.setLabel(text);
                            }
                            else if(xpp.getName().equalsIgnoreCase("heading")){
                                labeledValue.setValue(text);
                            }
                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return rankings;
        }

        /**
         * With an empty list, get(0) throws after the dialog is already dismissed; the catch
         * prints it and leaves the heading and the list unset.
         */
        protected void showRankings(List<LabeledValue> labeledValueList){

            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                headingView.setText(labeledValueList.get(0).getValue());

                rankingAdapter = new RankingAdapter(labeledValueList);
                rankingList.setAdapter(rankingAdapter);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
