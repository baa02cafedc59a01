/*
 * Handles the end button on the last help page. It clears the first-help flag and saves settings,
 * then opens the control center and finishes the help activity, so Back does not return to the
 * help screens.
 */
package cn.pelvevik.k8.help;

import android.content.Intent;
import android.view.View;

import cn.pelvevik.control.AppSettings;
import cn.pelvevik.control.ControlCenterActivity;

final class GoToControlCenterListener implements View.OnClickListener {

    private HelpItemFragment fragment;
    
    GoToControlCenterListener(HelpItemFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        AppSettings.firstHelp = false;
        AppSettings.saveSettings(fragment.getActivity());
        
        fragment.startActivity(new Intent(fragment.getActivity(), ControlCenterActivity.class));            
        fragment.getActivity().finish();
    }
}
