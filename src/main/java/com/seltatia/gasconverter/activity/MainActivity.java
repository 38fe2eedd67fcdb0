/*
 * Hosts the app's three top-level screens. onCreate adds three action-bar tabs, and each tab
 * selection swaps the matching prebuilt fragment into the pager container. A positive click in the
 * unit dialog passes a copy of the chosen unit to the converter's from or to side, chosen by the
 * dialog's tag. Back presses become a local broadcast instead of the default finish.
 */
package com.seltatia.gasconverter.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.seltatia.gasconverter.AppRater;
import com.seltatia.gasconverter.R;
import com.seltatia.gasconverter.fragment.ContactFragment;
import com.seltatia.gasconverter.fragment.ConverterFragment;
import com.seltatia.gasconverter.fragment.GasTableFragment;
import com.seltatia.gasconverter.fragment.UnitSelectionDialogFragment;
import com.seltatia.gasconverter.model.GasConverterConstants;

/**
 * The start: three action-bar tabs switch the converter, gas table and contact fragments in one
 * FrameLayout, and the unit dialog reports its choice here.
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener,
        UnitSelectionDialogFragment.UnitSelectionDialogListener {

    /**
     * Held in its own field because onDialogPositiveClick calls it directly. The array below
     * reuses these same instances, so each tab keeps one fragment object for the activity's life.
     */
    private final ConverterFragment converterFragment = new ConverterFragment();
    /**
     * The order must match the titles array in onCreate, because onTabSelected indexes this array
     * by tab position.
     */
    private final Fragment[] fragments = {converterFragment, new GasTableFragment(), new ContactFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        int[] titles = {R.string.title_section1, R.string.title_section2, R.string.title_section3};
        for (int title : titles) {
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
        }
        // Runs on every launch, and AppRaterTest counts these calls to decide when the rating
        // prompt appears.
        AppRater.app_launched(this);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ignored) {
        // Uses the support fragment manager and ignores the framework transaction passed in, since
        // these are support fragments. replace drops whatever fragment the container held before.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pager, fragments[tab.getPosition()]).commit();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ignored) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ignored) {
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        UnitSelectionDialogFragment unitDialog = (UnitSelectionDialogFragment) dialog;
        // The tag the dialog was shown under picks the side; a dialog with neither tag changes
        // nothing.
        if (GasConverterConstants.UNIT_FROM_DIALOG_TAG.equals(dialog.getTag())) {
            // The copy keeps the dialog's unit from being shared, so each side holds its own am3
            // pressure and temperature.
            converterFragment.updateFromUnit(unitDialog.getSelectedUnit().copy());
        } else if (GasConverterConstants.UNIT_TO_DIALOG_TAG.equals(dialog.getTag())) {
            converterFragment.updateToUnit(unitDialog.getSelectedUnit().copy());
        }
    }

    @Override
    public void onDialogCancelClick() {
    }

    /**
     * CustomKeyboard takes Back: it hides a shown keyboard, else it finishes this activity.
     */
    @Override
    public void onBackPressed() {
        // Without super.onBackPressed, the activity finishes only when a receiver acts on this
        // broadcast. The action string must match the one that receiver registers.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("onBackPressedInMainActivity"));
    }
}
