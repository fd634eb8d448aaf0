/*
 * Fills one row of the problem history list from a ClinicProblem. The row shows its title, its
 * creation time relative to now, a status line with an optional icon, the clinic name and the
 * price text. An unread reply takes priority over the problem's status number. Otherwise each
 * status from 1 to 10 picks its own text and either an icon or a hidden icon.
 */
package me.garsavio.Common.Modules.AskDoctor.History;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.TimeUtils;
import me.garsavio.Common.model.ClinicProblem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class ProblemHistoryCell extends ItemHolder< ClinicProblem >
{
    @ViewBinding( idStr = "problemhis_textview_clinic" )
    private TextView clinicView;
    @ViewBinding( idStr = "problemhis_textview_doctor" )
    private TextView doctorView;
    @ViewBinding( idStr = "problemhis_imageview_state" )
    private ImageView stateImageView;
    @ViewBinding( idStr = "problemhis_textview_state" )
    private TextView stateView;
    @ViewBinding( idStr = "problemhis_textview_time" )
    private TextView timeView;
    @ViewBinding( idStr = "problemhis_textview_title" )
    private TextView titleView;

    /**
     * Every problem uses the same layout, whatever its status.
     */
    @Override
    public int getViewLayout( ClinicProblem problem ) {
        return AppResources.LayoutRes.cell_problem_history_list;
    }

    @Override
    protected void setData(Context context, ClinicProblem problem)
    {
        // Status 8 shows an empty title. Setting "" explicitly also clears any title left over
        // from a recycled row.
        if ( problem.getProblemStatus() != 8 )
            this.titleView.setText( problem.getProblemTitle() );
        else
            this.titleView.setText( "" );
        this.timeView.setText(TimeUtils.getRelativeTimeRepresentation(context, problem.getCreatedTime()));
        // This check comes before the status checks. So an unviewed problem with status 4 shows
        // "new reply" and the red badge, not "answered".
        if ( !problem.isViewed() )
        {
            this.stateView.setText(AppResources.StringRes.new_reply);
            // The state image shows only for new replies and status 5 and 9; those two show the red
            // badge, 9 the waiting picture.
            this.stateImageView.setImageResource( AppResources.DrawableRes.badge_red );
            this.stateImageView.setVisibility( View.VISIBLE );
        }
        else if ( problem.getProblemStatus() == 4 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_answered );

            this.stateImageView.setVisibility( View.GONE );
        }
        else if ( problem.getProblemStatus() == 3 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_assessed );

            this.stateImageView.setVisibility( View.GONE );
        }
        else if ( problem.getProblemStatus() == 2 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_assigned );

            this.stateImageView.setVisibility( View.GONE );
        }
        else if ( problem.getProblemStatus() == 5 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_to_assess );

            this.stateImageView.setImageResource( AppResources.DrawableRes.badge_red );
            this.stateImageView.setVisibility( View.VISIBLE );
        }
        else if ( problem.getProblemStatus() == 1 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_new );

            this.stateImageView.setVisibility( View.GONE );
        }
        else if ( problem.getProblemStatus() == 6 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_viewed );

            this.stateImageView.setVisibility( View.GONE );
        }
        else if ( problem.getProblemStatus() == 7 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_dead );

            this.stateImageView.setVisibility( View.GONE );
        }
        else if ( problem.getProblemStatus() == 8 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_empty );

            this.stateImageView.setVisibility( View.GONE );
        }
        else if ( problem.getProblemStatus() == 9 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_waiting );

            this.stateImageView.setImageResource(
                    AppResources.DrawableRes.status_waiting );
            this.stateImageView.setVisibility( View.VISIBLE );
        }
        else if ( problem.getProblemStatus() == 10 )
        {
            this.stateView.setText(
                    AppResources.StringRes.status_forbidden );
            this.stateImageView.setVisibility( View.GONE );
        }
        // A missing clinic or price clears the text a recycled row had from its earlier item.
        this.clinicView.setText( problem.getProblemClinicName() );
        this.doctorView.setText( problem.getPriceInfo() );
    }
}
