/*
 * Shows a list of talking ATMs by address and narrows it as the user types, using Android's
 * Filter. The constructor's list is kept whole in lstATMsSuper, and lstATMs is the list on screen.
 * Every filter pass searches lstATMsSuper and then swaps lstATMs for the result, so clearing the
 * search brings back the whole list. Count, item and view lookups read lstATMs, so a position
 * always refers to the current results.
 */
package com.galtalio.talkingatmlocatorindia.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galtalio.talkingatmlocatorindia.R;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;

import java.util.ArrayList;
import java.util.Locale;

public class ATMListAdapter extends BaseAdapter implements Filterable {

    /**
     * Full list from the constructor. Only the constructor assigns it, so each search starts from
     * every ATM, not from the last result.
     */
    private ArrayList<TalkingATM> lstATMsSuper;
    /**
     * Starts as the same list object as lstATMsSuper. publishResults replaces it with each filter
     * result.
     */
    private ArrayList<TalkingATM> lstATMs;
    private LayoutInflater mInflater;
    private Activity mActivity;

    public ATMListAdapter(ArrayList<TalkingATM> lstATMs, Activity act)
    {
        //the original list of locations
        lstATMsSuper = lstATMs;
        //list of locations that will be displayed on screen... is updated when search results are returned
        this.lstATMs = lstATMsSuper;
        mActivity = act;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Sized from the filtered list, so the ListView shows only the current matches.
        return lstATMs.size();
    }

    @Override
    public TalkingATM getItem(int position) {
        return lstATMs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position. After a new search the same id can point to a different
        // ATM.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on each call. When a recycled row is passed in, the holder stored
        // on that row's tag replaces it, so findViewById runs only once per inflated row.
        ATMListItemHolder holder = new ATMListItemHolder();
        if (convertView == null)
        {
            convertView = this.mInflater.inflate(R.layout.atm_list_item, parent, false);
            holder.tvAtm = (TextView)convertView.findViewById(R.id.tv_atm);
        }else
        {
            holder = (ATMListItemHolder) convertView.getTag();
        }
        holder.tvAtm.setText(lstATMs.get(position).getAddress());
        // Stores the holder on the row so that a later call with this row as convertView can read
        // it back at the else branch.
        convertView.setTag(holder);
        return convertView;
    }

    private class ATMListItemHolder
    {
        public TextView tvAtm;
    }

    @Override
    public Filter getFilter()
    {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // Filter calls this on the main thread after performFiltering, so replacing the
                // list and notifying the ListView happen on the UI thread.
                lstATMs = (ArrayList<TalkingATM>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                FilterResults filterResults = new FilterResults();
                ArrayList<TalkingATM> results = new ArrayList<>();

                // A null or empty search returns the original list object itself, not a copy.
                if(constraint==null || constraint.toString().isEmpty())
                {
                    Log.i("search filter", "4");
                    results=lstATMsSuper;

                }else {

                    for (TalkingATM obj : lstATMsSuper) {
                        // Matches on address plus pin. For an address "MG Road" and pin 560001 the
                        // text is "MG Road 560001", so searching "road" or "5600" both keep it.
                        String strSearch = obj.getAddress() + " " + obj.getPin();
                        // Both sides are lowercased with Locale.ENGLISH, so case folding does not
                        // change with the device language.
                        if (strSearch.toLowerCase(Locale.ENGLISH).contains(constraint.toString().toLowerCase(Locale.ENGLISH))) {
                            results.add(obj);
                        }
                    }
                }
                Log.i("search filter", "Size after  filter: " + results.size());
                filterResults.values = results;
                return filterResults;
            }
        };
    }
}
