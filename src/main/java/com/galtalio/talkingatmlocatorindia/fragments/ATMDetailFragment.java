/*
 * Shows one ATM passed in the "atm" argument: its state, pin, bank and address, with buttons to
 * open maps, copy the address, toggle favourite, share, and rate. While the view exists, a
 * Firebase listener on this device's rating node for the ATM keeps oldRating current. The rating
 * button passes that value to RatingDialogue, which writes to the same node, so a saved rating
 * flows back through the listener. onDestroyView removes the listener that onCreateView added.
 */
package com.galtalio.talkingatmlocatorindia.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galtalio.talkingatmlocatorindia.MainActivity;
import com.galtalio.talkingatmlocatorindia.Navigator;
import com.galtalio.talkingatmlocatorindia.R;
import com.galtalio.talkingatmlocatorindia.model.Ratings;
import com.galtalio.talkingatmlocatorindia.model.TalkingATM;
import com.galtalio.talkingatmlocatorindia.util.Constants;
import com.galtalio.talkingatmlocatorindia.util.Util;

public class ATMDetailFragment extends Fragment implements View.OnClickListener{

    private View layoutView;
    /**
     * The ATM being shown, read from the arguments in onCreateView. The click handlers use it.
     */
    private TalkingATM atm;
    private MainActivity mActivity;
    private FirebaseDatabase mFirebaseInstance;
    private DatabaseReference mRatingsReference;
    private DatabaseReference mOldRatingReference;
    private ValueEventListener mOldRatingListener;
    TextView tvAddress;
    /**
     * The device's last rating for this ATM. It stays 0.0 until the listener delivers a value.
     */
    private double oldRating;


    @Override
    public void onAttach(Activity act)
    {
        // The host must be a MainActivity, because updateState and Navigator are called on it. Any
        // other activity fails this cast.
        mActivity = (MainActivity) act;
        super.onAttach(act);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseInstance = FirebaseDatabase.getInstance();
        // Every rating is stored as a child of this one node. The key is built from the device id
        // and the ATM id.
        mRatingsReference = mFirebaseInstance.getReference(Constants.RATINGS);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity.updateState(MainActivity.STATE.DETAIL);

        layoutView = inflater.inflate(R.layout.atm_detail, container, false);

        try {
            Bundle b = this.getArguments();
            // If there is no argument bundle or no "atm" entry, the error shows up inside this
            // try. The catch then alerts and goes back to the list.
            atm = (TalkingATM) b.getSerializable("atm");

            // Runs after atm is set, because the node key needs atm.getAtmId().
            getOldRatings();

            TextView tvState = (TextView) layoutView.findViewById(R.id.tvState);
            tvState.setText(atm.getState());

            TextView tvPincode = (TextView) layoutView.findViewById(R.id.tvPincode);
            tvPincode.setText("" + atm.getPin());

            TextView tvBank = (TextView) layoutView.findViewById(R.id.tvBank);
            tvBank.setText("" + atm.getBankname());

            // Kept in a field because the share handler reads the address from this view rather
            // than from atm.
            tvAddress = (TextView) layoutView.findViewById(R.id.tvAddress);
            tvAddress.setText(atm.getAddress());

            tvAddress.requestFocus();

            layoutView.findViewById(R.id.ibtnCopy).setOnClickListener(this);

            ImageButton ibtnMap = (ImageButton) layoutView.findViewById(R.id.ibtnMap);
            ibtnMap.setOnClickListener(this);

            ImageButton ibtnShare = (ImageButton) layoutView.findViewById(R.id.ibtnShare);
            ibtnShare.setOnClickListener(this);

            ImageButton ibtnRating = (ImageButton) layoutView.findViewById(R.id.ibtnRating);
            ibtnRating.setOnClickListener(this);

            ImageButton ibtnFav = (ImageButton) layoutView.findViewById(R.id.ibtnFavourite);

            ibtnFav.setOnClickListener(this);

            // The button's icon and spoken description follow the stored favourite flag. onClick
            // flips both together with the flag.
            if (atm.isFav()) {
                ibtnFav.setImageResource(R.drawable.fav_select);
                ibtnFav.setContentDescription("Remove from Favourites");
            } else {
                ibtnFav.setImageResource(R.drawable.fav_unselect);
                ibtnFav.setContentDescription("Add to Favourites");
            }

        }catch(Exception ex)
        {
            // On any failure the user is alerted and taken back to the list. The partly filled
            // view is still returned.
            Log.e("Exception", ex.getMessage());
            ex.printStackTrace();
            Util.showAlert(mActivity, "An error occurred while loading ATM details.");
            Navigator.navigateToList(mActivity);
        }
        return layoutView;
    }

    @Override
    public void onPause()
    {

        super.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        // The rating listener goes with the view; onCreateView adds a new one.
        if (mOldRatingListener != null)
            mOldRatingReference.removeEventListener(mOldRatingListener);
        // The listener is removed before the view is torn down, so it stops updating oldRating
        // once this view is gone.
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.ibtnMap)
        {
            // Opens a maps search for the address, labelled with the bank name. Both are encoded,
            // so a '#' or '&' in them stays part of the value.
            String mapUrl="http://maps.google.co.in/maps?q="
                    + Uri.encode(atm.getAddress())
                    + "&label="
                    + Uri.encode(atm.getBankname() + " Talking ATM");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(mapUrl));
            mActivity.startActivity(mapIntent);
        }
        else if(view.getId()==R.id.ibtnCopy)
        {
            // Copies the plain address to the system clipboard under the label "address".
            ClipboardManager clipboard = (ClipboardManager)
                    mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("address", atm.getAddress());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(mActivity,"Address copied successfully",Toast.LENGTH_LONG).show();
        }
        else if(view.getId()==R.id.ibtnFavourite)
        {
            ImageButton ibtnFav = (ImageButton) layoutView.findViewById(R.id.ibtnFavourite);
            // Toggles the favourite flag, calls atm.save(), then updates the icon, content
            // description and toast to match the new state.
            if (atm.isFav()) {
                atm.setFav(false);
                atm.save();
                ibtnFav.setImageResource(R.drawable.fav_unselect);
                ibtnFav.setContentDescription("Add to Favourites");
                Toast.makeText(mActivity,"ATM removed from favourites",Toast.LENGTH_LONG).show();
            } else {
                atm.setFav(true);
                atm.save();
                ibtnFav.setImageResource(R.drawable.fav_select);
                ibtnFav.setContentDescription("Remove from Favourites");
                Toast.makeText(mActivity,"ATM added to favourites",Toast.LENGTH_LONG).show();
            }
        }

        else if(view.getId()==R.id.ibtnShare)
        {
            String address=tvAddress.getText().toString();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the displayed address with the share_message string added
            // directly after it.
            sendIntent.putExtra(Intent.EXTRA_TEXT,address+getString(R.string.share_message));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.app_name)));
        }
        else if(view.getId()==R.id.ibtnRating)
        {
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.ATM_ID, atm.getAtmId());
            // Passes the rating the listener last delivered. If nothing has arrived yet, this is
            // 0.0.
            bundle.putDouble(Constants.OLD_ATM_RATING,oldRating);
            RatingDialogue dialogue = new RatingDialogue();
            dialogue.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
            dialogue.setArguments(bundle);
            // The dialog writes the new rating itself. This fragment picks up the change through
            // the listener set in getOldRatings.
            dialogue.show(getFragmentManager(),"Rate ATM");
        }
    }

    /**
     * Reads this device's earlier rating for the ATM. addValueEventListener calls onDataChange
     * again on every later change to that child, so a rating saved from the dialog updates
     * oldRating, until onDestroyView removes the listener.
     */
    private void getOldRatings() {

        // The key is the device id, an underscore, then the ATM id. RatingDialogue.rateATM writes
        // to the same key.
        mOldRatingReference = mRatingsReference.child(Util.getDeviceId(getActivity())+"_"+atm.getAtmId());
        mOldRatingListener = mOldRatingReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // keep the rating this device gave earlier, if any
                Ratings rate =null;
                try{
                    // If the node is empty or cannot be read as Ratings, the exception is caught
                    // and oldRating keeps its previous value.
                    rate = dataSnapshot.getValue(Ratings.class);
                    oldRating = rate.getRating();
                }catch (Exception e){

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("", "onDataChange: "+databaseError.getMessage());
                // On a cancelled read the dialog opens with 0 instead of a stale value.
                oldRating = 0;
            }
        });
    }
}
