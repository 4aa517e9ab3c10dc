/*
 * Click handler that first dismisses the given dialog, then asks the HomeParkingFragment to look
 * up vehicle details for the mobile number kept in shared storage under "MobileNumber".
 */
package fragments;

import android.app.AlertDialog;
import android.view.View;

import shared_pref.SharedStorage;

class VehicleLookupClickListener implements View.OnClickListener
{
    final HomeParkingFragment homeParkingFragment;

    final AlertDialog alertDialog;

    VehicleLookupClickListener( HomeParkingFragment fragment, AlertDialog dialog )
    {
        homeParkingFragment = fragment;

        alertDialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        alertDialog.dismiss();

        homeParkingFragment.GetVehicleDetailsAgainstMobileNo( SharedStorage.getValue( homeParkingFragment.getActivity(), "MobileNumber" ) );
    }
}
