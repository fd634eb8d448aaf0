/*
 * Renders a sectioned list of HealthProgram items, picking one of two cell layouts per item and a
 * separator layout per section title. getItemView sends subscribed programs to a cell that shows
 * the current tip, and all other programs to a cell with doctor details and a subscribe button.
 * Each item cell gets its own ProgramDetailListener. Every subscribe button shares one
 * SubscribeClickListener, which finds its program through the button's tag. Header cells share one
 * EmptyClickListener, whose onClick does nothing, and the extra-program string loaded in the
 * constructor decides each header's layout.
 */
package me.garsavio.Common.healthprogram;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.MediaCenter.HealthProgramDescActivity;
import me.garsavio.Common.Activities.MediaCenter.HealthProgramTipActivity;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.healthprogram2.HealthProgram;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.adapter.SectionAdapter;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public final class HealthProgramAdapter extends SectionAdapter<HealthProgram> {
    /**
     * Holds the localized extra-program title, set once in the constructor; getTitleView compares
     * every section title against it.
     */
    private TitleHolder mResourceHolder = new TitleHolder();
    private View.OnClickListener mEmptyListener = new EmptyClickListener(this);
    /**
     * Created in the constructor and shared by all recommend buttons; it tells programs apart only
     * by the tag each button carries.
     */
    private View.OnClickListener mSubscribeListener;

    private static final class TitleHolder {
        public String extraProgramName;

        private TitleHolder() {
        }
    }

    /**
     * Bound to one program per cell bind. A subscribed program opens HealthProgramTipActivity with
     * its tip URL; any other program opens HealthProgramDescActivity with its description URL.
     * Both branches pass the same three keys and differ only in the target activity and the URL
     * value.
     */
    private final class ProgramDetailListener implements View.OnClickListener {
        private HealthProgram program;

        public ProgramDetailListener(HealthProgram hp) {
            this.program = hp;
        }

        @Override
        public final void onClick(View v) {
            if (this.program.isSubscribe()) {
                ActivityNavigator.open(HealthProgramAdapter.this.getContext(), HealthProgramTipActivity.class, "hp7", this.program, "z6", this.program.getTitle(), "z5", this.program.getTip().getUrl());
            } else {
                ActivityNavigator.open(HealthProgramAdapter.this.getContext(), HealthProgramDescActivity.class, "hp7", this.program, "z6", this.program.getTitle(), "z5", this.program.getDescUrl());
            }
        }
    }

    /**
     * ViewBinder.bindView fills each field from its ViewBinding id string, and the holder is then
     * kept as the cell's tag for reuse.
     */
    private static final class RecommendHolder {
        @ViewBinding(idStr = "cell_recommend_text_view_desc")
        public TextView descView;
        @ViewBinding(idStr = "cell_recommend_text_view_doctor_name")
        public TextView doctorNameView;
        @ViewBinding(idStr = "cell_recommend_text_view_hospital_name")
        public TextView hospitalNameView;
        @ViewBinding(idStr = "cell_recommend_web_image_view_portrait")
        public WebImageView portraitView;
        @ViewBinding(idStr = "cell_recommend_button_subscribe")
        public Button subscribeButton;
        @ViewBinding(idStr = "cell_recommend_text_view_subscribe_info")
        public TextView subscribeInfoView;
        @ViewBinding(idStr = "cell_recommend_text_view_title")
        public TextView titleView;

        private RecommendHolder() {
        }
    }

    private static final class SubscribedHolder {
        @ViewBinding(idStr = "cell_subscribed_text_view_content")
        public TextView contentView;
        @ViewBinding(idStr = "cell_subscribed_text_view_date")
        public TextView dateView;
        @ViewBinding(idStr = "cell_subscribed_web_image_view_portrait")
        public WebImageView portraitView;
        @ViewBinding(idStr = "cell_subscribed_text_view_title")
        public TextView titleView;

        private SubscribedHolder() {
        }
    }

    public HealthProgramAdapter(Context context) {
        super(context);
        this.mResourceHolder.extraProgramName = context.getString(R.string.health_program_extra_program);
        this.mSubscribeListener = new SubscribeClickListener(this);
    }

    /**
     * A recycled cell is reused only when its root id is linear_layout_recommend, because a
     * subscribed cell's tag holds a SubscribedHolder and casting it here would fail. A null or
     * non-matching cell causes a fresh inflate and a new holder.
     */
    private View getRecommendProgramView(HealthProgram hp, View cell, ViewGroup parent) {
        RecommendHolder holder;
        if (cell == null || cell.getId() != R.id.linear_layout_recommend) {
            cell = getInflater().inflate(R.layout.cell_health_program_recommend, parent, false);
            holder = new RecommendHolder();
            ViewBinder.bindView(cell, holder);
        } else {
            holder = (RecommendHolder) cell.getTag();
        }
        cell.setTag(holder);
        setRecommendProgramData(holder, hp);
        // A new listener on every bind replaces the previous one, so a recycled cell opens the
        // program it now shows.
        cell.setOnClickListener(new ProgramDetailListener(hp));
        return cell;
    }

    private View getSubscribedProgramView(HealthProgram hp, View cell, ViewGroup parent) {
        SubscribedHolder holder;
        if (cell == null || cell.getId() != R.id.linear_layout_subscribed) {
            cell = getInflater().inflate(R.layout.cell_health_program_subscribed, parent, false);
            holder = new SubscribedHolder();
            ViewBinder.bindView(cell, holder);
        } else {
            holder = (SubscribedHolder) cell.getTag();
        }
        cell.setTag(holder);
        setSubscribedProgramData(holder, hp);
        cell.setOnClickListener(new ProgramDetailListener(hp));
        return cell;
    }

    private void setRecommendProgramData(RecommendHolder holder, HealthProgram hp) {
        holder.titleView.setText(hp.getTitle());
        holder.descView.setText(hp.getDesc());
        holder.portraitView.setImageURL(hp.getDoctor().getDoctorImage(), false, getContext());
        holder.subscribeInfoView.setText(hp.getSubscribeInfo());
        holder.doctorNameView.setText(hp.getDoctor().getDoctorName());
        holder.hospitalNameView.setText(hp.getDoctor().getHospitalName());
        // The tag is rewritten on every bind, so SubscribeClickListener reads the program
        // currently shown on this button.
        holder.subscribeButton.setTag(hp);
        holder.subscribeButton.setOnClickListener(this.mSubscribeListener);
    }

    /**
     * Subscribed cells need a non-null tip, since both its day info and its content are read; the
     * content is parsed as HTML before display.
     */
    private void setSubscribedProgramData(SubscribedHolder holder, HealthProgram hp) {
        holder.titleView.setText(hp.getTitle());
        holder.dateView.setText(hp.getTip().getDayInfo());
        holder.portraitView.setImageURL(hp.getDoctor().getDoctorImage(), false, getContext());
        holder.contentView.setText(Html.fromHtml(hp.getTip().getContent()));
    }

    @Override
    public final View getItemView(HealthProgram item, View cell, ViewGroup parent) {
        if (item.isSubscribe()) {
            return getSubscribedProgramView(item, cell, parent);
        }
        return getRecommendProgramView(item, cell, parent);
    }

    /**
     * Both visibility states are set on every call, because a reused header keeps whatever state
     * its last title left. For example, a title equal to the extra-program string shows
     * linear_layout_sep and hides view_top; any other title does the reverse.
     */
    @Override
    protected final View getTitleView(String title, View cell, ViewGroup parent) {
        if (cell == null) {
            cell = getInflater().inflate(R.layout.header_health_program_seperator, parent, false);
        }
        if (this.mResourceHolder.extraProgramName.equals(title)) {
            cell.findViewById(R.id.linear_layout_sep).setVisibility(View.VISIBLE);
            cell.findViewById(R.id.view_top).setVisibility(View.GONE);
        } else {
            cell.findViewById(R.id.linear_layout_sep).setVisibility(View.GONE);
            cell.findViewById(R.id.view_top).setVisibility(View.VISIBLE);
        }
        cell.setOnClickListener(this.mEmptyListener);
        return cell;
    }
}
