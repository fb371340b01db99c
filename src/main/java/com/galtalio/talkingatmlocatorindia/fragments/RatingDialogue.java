/*
 * A dialog for rating one ATM. The ATM id and the device's previous rating come in as arguments
 * from ATMDetailFragment. The rating bar starts at the previous value. Rate writes a Ratings
 * object under the ratings node and closes the dialog; Cancel only closes it.
 */
package com.galtalio.talkingatmlocatorindia.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.galtalio.talkingatmlocatorindia.R;
import com.galtalio.talkingatmlocatorindia.model.Ratings;
import com.galtalio.talkingatmlocatorindia.util.Constants;
import com.galtalio.talkingatmlocatorindia.util.CustomRatingBar;
import com.galtalio.talkingatmlocatorindia.util.Util;

public class RatingDialogue extends DialogFragment  implements View.OnClickListener{



    int atmId;
    double oldRating;
    private CustomRatingBar ratingBar;
    private FirebaseDatabase mFirebaseInstance;

    private DatabaseReference mRatingsReference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Both keys must be present in the arguments. A missing argument bundle fails here, in
        // onCreate.
        atmId = bundle.getInt(Constants.ATM_ID);
        oldRating = bundle.getDouble(Constants.OLD_ATM_RATING);


        mFirebaseInstance = FirebaseDatabase.getInstance();

        // get reference to 'ratings' node
        mRatingsReference = mFirebaseInstance.getReference(Constants.RATINGS);

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature is requested on the dialog before it is returned, ahead of any
        // content being set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ratingDialogView = inflater.inflate(R.layout.fragment_rating_dialog, container, false);


        Button btnCancle = ratingDialogView.findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(this);

        Button btnRate = ratingDialogView.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(this);

        ratingBar = ratingDialogView.findViewById(R.id.ratingBarAtm);
        // Starts the bar at the device's earlier rating. This is 0 when there was none.
        ratingBar.setRating(oldRating);
        return  ratingDialogView;

    }

    public void rateATM(){

        Ratings ratings = new Ratings();
        ratings.setAtmId(atmId);
        ratings.setDeviceId(Util.getDeviceId(getActivity()));
        // The new rating is read from the bar only when Rate is pressed.
        ratings.setRating(ratingBar.getRating());

        // The key is the device id, an underscore, then the ATM id, so each device has one rating
        // per ATM. A new setValue replaces the earlier one, and ATMDetailFragment's listener then
        // receives it.
        mRatingsReference.child(Util.getDeviceId(getActivity())+"_"+atmId).setValue(ratings);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btnCancle:
                dismiss();
                break;

            case R.id.btnRate:
                // The write is started before dismiss and is not awaited.
                rateATM();
                dismiss();
                break;
        }

    }
}
