/*
 * Shows one help page. It reads an image resource id and a last-page flag from its arguments and
 * displays the image. On the last page only, it shows the end button, which leads on to the
 * control center.
 */
package cn.pelvevik.k8.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelvevik.control.R;

public final class HelpItemFragment extends Fragment {

    private int imageRes;
    private boolean isLastPage = false; 

    /**
     * Used by the pager adapter instead of the constructor, so both values are in the arguments
     * that onCreateView reads.
     */
    public static HelpItemFragment newInstance(int imageResId, boolean isLast)
    {
        HelpItemFragment fragment = new HelpItemFragment();
        // Kept as arguments, so a fragment the system recreates gets them back.
        Bundle args = new Bundle();
        args.putInt("imageRes", imageResId);
        args.putBoolean("isLastPage", isLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        getActivity().getApplication();
        // Both values are read again on every view creation, so a recreated fragment shows the
        // same page. A fragment built without newInstance has no arguments and would fail here.
        this.imageRes = getArguments().getInt("imageRes");
        this.isLastPage = getArguments().getBoolean("isLastPage");
        View view = inflater.inflate(
                R.layout.fragment_helpitem, container,
                false);
        ((ImageView) view.findViewById(R.id.helpimgview))
                .setImageDrawable(getResources().getDrawable(
                        this.imageRes));

        // Only the last page wires up and shows the end button. Other pages leave it as the layout
        // defines it.
        if(isLastPage == true)
        {
            Button button = (Button)view.findViewById(R.id.btnHelpEnd);
            button.setOnClickListener(new GoToControlCenterListener(this));
            button.setVisibility(View.VISIBLE);
        }
        
        return view;
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
