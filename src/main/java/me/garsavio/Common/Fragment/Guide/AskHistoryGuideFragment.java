/*
 * Shows a guide overlay that closes itself when its root layout is tapped, by popping the top
 * back-stack entry. On devices older than Honeycomb it also dims the whole view to a fixed 60%
 * opacity.
 */
package me.garsavio.Common.Fragment.Guide;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Fragment.G7Fragment;

@PageId(idStr="fragment_ask_history_guide")
public class AskHistoryGuideFragment extends G7Fragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
        // View.setAlpha only exists from Honeycomb on, so older releases get the same fixed
        // dimming from a view animation instead.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Start and end alpha are both 0.6, so nothing fades. setFillAfter keeps the 0.6 level
            // once the 100 ms run ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.6f);
            alphaAnimation.setDuration(100L);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }
    @MethodId(idStr="askguide_layout_root")
    protected void onClick(View v) {
        // Pops only the most recent back-stack entry, so the guide closes only if it was the last
        // transaction pushed.
        getActivity().getSupportFragmentManager().popBackStack();
    }
    
}
