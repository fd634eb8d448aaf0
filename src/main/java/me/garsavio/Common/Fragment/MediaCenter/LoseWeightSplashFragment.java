/*
 * Shows a splash for the user's ranking change. A positive change gets the good badge and message
 * image, a negative one the normal badge with the bad message, and zero the normal badge and
 * normal message. The change's message is shown as text. A tap anywhere on the page goes to
 * SplashDismissClickListener.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.Common.request.HealthProgramRankRequest.RankChange;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr = "fragment_loseweight_splash")
public class LoseWeightSplashFragment extends CYDoctorFragment {
    @ViewBinding(idStr = "loseweight_splash_imageview_badge")
    private ImageView mBadgeView;
    @PrefKey(key = "z13")
    private RankChange mChange;
    @ViewBinding(idStr = "loseweight_splash_imageview_msg")
    private ImageView mMessageImage;
    @ViewBinding(idStr = "loseweight_splash_textview_msg")
    private TextView mMessageView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // mChange and its change value must be non-null, since the Integer is unboxed here. For
        // example, a change of 3 shows good, -2 shows bad, and 0 shows normal.
        if (this.mChange.change.intValue() > 0) {
            this.mBadgeView.setImageResource(R.drawable.loseweight_splash_good);
            this.mMessageImage.setImageResource(R.drawable.loseweight_splash_msg_good);
        } else {
            this.mBadgeView.setImageResource(R.drawable.loseweight_splash_normal);
            if (this.mChange.change.intValue() < 0) {
                this.mMessageImage.setImageResource(R.drawable.loseweight_splash_msg_bad);
            } else {
                this.mMessageImage.setImageResource(R.drawable.loseweight_splash_msg_normal);
            }
        }
        this.mMessageView.setText(this.mChange.msg);
        view.setOnClickListener(new SplashDismissClickListener(this));
    }
}
