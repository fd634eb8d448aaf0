/*
 * Binds a problem's chat messages into list rows and appends one summary row after them.
 * getItemView picks a doctor, user or placeholder row by the message's user type. Doctor and user
 * rows keep their child views in a holder stored as the view's tag, which setViewContent and
 * setDoctorInfo read back to fill text, image or voice content, the send-status indicators and the
 * doctor header. The summary row is built from the SummarySuggest given to setSummary and cached
 * until setSummary or setIsFolded clears it. Its rows get click listeners that read doctor and
 * problem fields from this adapter.
 */
package me.garsavio.Common.problemdetail;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Utility.BitmapUtil;
import me.garsavio.Common.Utility.SpannableUtils;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.ProblemDetail;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.span.UrlClickableSpan;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.adapter.SectionAdapter;

public final class ProblemDetailAdapter extends SectionAdapter<ChatMessage>
{
    /**
     * Source of the summary row; null yields an empty placeholder view in its place.
     */
    private ProblemDetail.SummarySuggest mSummary;
    private OnWarningButtonClickListener mOnWaringButtonClickListener;
    /**
     * Cached summary row, built lazily by getView and returned for the last position until
     * cleared.
     */
    private View mSummaryView;
    /**
     * Passed to SpannableUtils when a message's HTML content is first formatted; messages already
     * formatted are not rebuilt when it changes.
     */
    private UrlClickableSpan.OnClickUrlListener mTagClickListener;
    private String mPortraitUrl = null;
    /**
     * Package-private, like mDoctorId and mProblemId, so the click listeners in this package can
     * read it when clicked.
     */
    String mDoctorName = null;
    private String mDoctorTitle = null;
    String mDoctorId = null;
    String mProblemId;
    /**
     * Together with mIsQuick, selects which badge icons setDoctorInfo shows.
     */
    private boolean mIsGood = false;
    private boolean mIsQuick = false;

    public ProblemDetailAdapter(Context context)
    {
        super(context);
        this.mSummary = null;
    }

    /**
     * Rows for any user type other than 67 and 49 are this placeholder. A recycled view is reused
     * only when it is already an empty_view and the message's user type is 119, so other user
     * types inflate a fresh placeholder each time.
     */
    private View getAssessItemView(ChatMessage msg, View convertView, ViewGroup parent){
        View view = convertView;
        if ((view == null) || (view.getId() != AppResources.IdRes.empty_view) || (msg.getUserType() != 119)) {
            view = getInflater().inflate(AppResources.LayoutRes.empty_view, parent, false);
        }
        return view;
    }

    /**
     * The holder is built only when inflating; a reused doc_post view already carries its
     * DoctorViewHolder as tag, which setViewContent and setDoctorInfo cast back. The user type
     * check always passes when called from getItemView, which routes only type 67 here.
     */
    private View getDoctorItemView(ChatMessage chatMessage, View convertView, ViewGroup parent) {
        View view = convertView;
        DoctorViewHolder holder = null;
        if ((convertView == null) || (convertView.getId() != AppResources.IdRes.doc_post) || (chatMessage.getUserType() != 67)) {
            view = getInflater().inflate(AppResources.LayoutRes.problem_doc_post_list_view, parent, false);
            holder = new DoctorViewHolder();
            holder.contentText = ((TextView) view.findViewById(AppResources.IdRes.content));
            holder.bubbleView = view.findViewById(AppResources.IdRes.bubble);
            holder.docIconBottom = (ImageView) view.findViewById(AppResources.IdRes.doc_icon_bottom);
            holder.imageView = ((WebImageView) view.findViewById(AppResources.IdRes.image_view));
            holder.docIconTop = (ImageView) view.findViewById(AppResources.IdRes.doc_icon_top);
            holder.doctorName = ((TextView) view.findViewById(AppResources.IdRes.doctor_name));
            holder.doctorTitle = ((TextView) view.findViewById(AppResources.IdRes.doctor_title));
            holder.portrait = ((WebImageView) view.findViewById(AppResources.IdRes.portrait));
            holder.portraitArea = view.findViewById(AppResources.IdRes.portrait_area);
            holder.secondText = ((TextView) view.findViewById(AppResources.IdRes.second));
            holder.loadingProgress = ((ProgressBar) view.findViewById(AppResources.IdRes.loading));
            holder.warningIcon = ((ImageView) view.findViewById(AppResources.IdRes.warning));
            view.setTag(holder);
        }

        // Must run after the tag is set, since it reads the holder from the view.
        setViewContent(view, chatMessage);
        setDoctorInfo(view, chatMessage);
        return view;
    }

    /**
     * Inflated without a parent because the result is cached in mSummaryView and reused across
     * getView calls. The result array is cast to the array type of getTypeClass, so the stored
     * array must have that runtime type; a type class matching none of the four leaves the content
     * area empty.
     */
    private View getSummaryView()
    {
        View view = null;
        if (this.mSummary == null)
        {
            view = getInflater().inflate(AppResources.LayoutRes.empty_view, null, false);
        }
        else
        {
            view = getInflater().inflate(AppResources.LayoutRes.view_problem_summary, null, false);
            // The unfold control is always hidden.
            view.findViewById(AppResources.IdRes.unfold).setVisibility(View.GONE);
            ((TextView)view.findViewById(AppResources.IdRes.problemsummary_textview_title)).setText(this.mSummary.getDesc());
            ViewGroup content = (ViewGroup)view.findViewById(AppResources.IdRes.problemsummary_layout_content);
            JSONableObject[] items = this.mSummary.getResult();
            if (this.mSummary.getTypeClass() == ProblemDetail.DiseaseItem.class)
                setDiseaseSummaryView((ProblemDetail.DiseaseItem[])items.clone(), content);
            else if (this.mSummary.getTypeClass() == ProblemDetail.NormalItem.class)
                setNormalSummaryView((ProblemDetail.NormalItem[])items, content);
            else if (this.mSummary.getTypeClass() == ProblemDetail.OtherItem.class)
                setOtherSummaryView((ProblemDetail.OtherItem[])items, content);
            else if (this.mSummary.getTypeClass() == ProblemDetail.CheckupItem.class)
                setCheckupSummaryView((ProblemDetail.CheckupItem[])items, content);
        }
        return view;
    }

    /**
     * Number of rows the base SectionAdapter reports, without the summary row.
     */
    private int getUnfoldedSize()
    {
        return super.getCount();
    }

    /**
     * Same reuse rule as the doctor row: a fresh UserViewHolder is attached only on inflation, and
     * reused user_post views keep theirs.
     */
    private View getUserItemView(ChatMessage chatMessage, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ProblemDetailAdapter.UserViewHolder holder = null;
        if ((convertView == null) || (convertView.getId() != AppResources.IdRes.user_post) || (chatMessage.getUserType() != 49))
        {
            view = getInflater().inflate(AppResources.LayoutRes.problem_user_post_list_view, parent, false);
            holder = new ProblemDetailAdapter.UserViewHolder();
            holder.contentText = ((TextView)view.findViewById(AppResources.IdRes.content));
            holder.bubbleView = view.findViewById(AppResources.IdRes.bubble);
            holder.imageView = ((WebImageView)view.findViewById(AppResources.IdRes.image_view));
            holder.secondText = ((TextView)view.findViewById(AppResources.IdRes.second));
            holder.loadingProgress = ((ProgressBar)view.findViewById(AppResources.IdRes.loading));
            holder.warningIcon = ((ImageView)view.findViewById(AppResources.IdRes.warning));
            view.setTag(holder);
        }
        setViewContent(view, chatMessage);
        return view;
    }

    /**
     * Each checkup gets its own row showing name and info on two lines, tagged with the item so
     * CheckupItemClickListener can open its detail.
     */
    private void setCheckupSummaryView(ProblemDetail.CheckupItem[] items, ViewGroup parent)
    {
        for (int index = 0; index < items.length; index++)
        {
            View row = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.cell_problem_summary, null);
            TextView textView = (TextView)row.findViewById(AppResources.IdRes.problemsummary_textview_content);
            CheckupItemClickListener listener = new CheckupItemClickListener(this);
            textView.setText(items[index].getName() + "\n" + items[index].getInfo());
            row.setTag(items[index]);
            row.setOnClickListener(listener);
            parent.addView(row);
        }
    }

    /**
     * Disease summaries are shown as pedia rows; only elements that are ReferenceItem instances
     * produce rows.
     */
    private void setDiseaseSummaryView(ProblemDetail.DiseaseItem[] items, ViewGroup parent)
    {
        setPediaSummary(items, parent);
    }

    /**
     * Shows the portrait header only when a doctor name is set. Badges: with both flags, good is
     * on top and quick at the bottom; with one flag, that badge is at the bottom and the top is
     * hidden; with neither, the icons keep whatever state the inflated or recycled view had.
     */
    private void setDoctorInfo(View convertView, ChatMessage chatMessage)
    {
        DoctorViewHolder holder = (DoctorViewHolder) convertView.getTag();
        WebImageView portrait = holder.portrait;
        View portraitArea = holder.portraitArea;
        TextView doctorName = holder.doctorName;
        TextView doctorTitle = holder.doctorTitle;
        ImageView docIconTop = holder.docIconTop;
        ImageView docIconBottom = holder.docIconBottom;
        if (!TextUtils.isEmpty(this.mDoctorName))
        {
            holder.portraitArea.setVisibility(View.VISIBLE);
            doctorTitle.setText(this.mDoctorTitle);
            doctorName.setText(this.mDoctorName);
            if ((this.mIsGood) && (this.mIsQuick))
            {
                docIconTop.setVisibility(View.VISIBLE);
                docIconBottom.setVisibility(View.VISIBLE);
                docIconBottom.setImageResource(AppResources.DrawableRes.is_quick);
                docIconTop.setImageResource(AppResources.DrawableRes.is_good);
            }
            else if ((this.mIsQuick) && (!this.mIsGood))
            {
                docIconBottom.setVisibility(View.VISIBLE);
                docIconBottom.setImageResource(AppResources.DrawableRes.is_quick);
                docIconTop.setVisibility(View.INVISIBLE);
                docIconTop.setImageDrawable(null);
            }
            else if ((this.mIsGood) && (!this.mIsQuick))
            {
                docIconBottom.setImageResource(AppResources.DrawableRes.is_good);
                docIconBottom.setVisibility(View.VISIBLE);
                docIconTop.setImageDrawable(null);
                docIconTop.setVisibility(View.INVISIBLE);
            }
            portrait.setNeedEncrypt(false);
            portrait.setImageURL(this.mPortraitUrl, getContext().getApplicationContext());
            // A new listener is attached on each bind; it reads the doctor id and name when
            // clicked, not now.
            portraitArea.setOnClickListener(new DoctorClickListener(this));
        }
        else
        {
            holder.portraitArea.setVisibility(View.GONE);
        }
    }

    /**
     * Each normal item's description becomes a row, but every row's listener opens the
     * similar-problems list for mProblemId whichever item was tapped; the item tag is not read by
     * that listener.
     */
    private void setNormalSummaryView(ProblemDetail.NormalItem[] items, ViewGroup parent)
    {
        for (int index = 0; index < items.length; index++)
        {
            View row = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.cell_problem_summary, null);
            TextView textView = (TextView)row.findViewById(AppResources.IdRes.problemsummary_textview_content);
            SimilarClickListener listener = new SimilarClickListener(this);
            textView.setText(items[index].getDesc());
            row.setTag(items[index]);
            row.setOnClickListener(listener);
            parent.addView(row);
        }
    }

    /**
     * Only nested results whose type class is ReferenceItem are rendered, as pedia rows appended
     * to the same content area; other entries add nothing.
     */
    private void setOtherSummaryView(ProblemDetail.OtherItem[] items, ViewGroup parent)
    {
        for (int i = 0; i < items.length; i++)
            if (items[i].getTypeClass() == ProblemDetail.ReferenceItem.class)
                setPediaSummary(items[i].getResult(), parent);
    }

    /**
     * Shared by disease and other summaries; elements that are not ReferenceItem instances are
     * skipped, so an array with none leaves the area unchanged.
     */
    private void setPediaSummary(JSONableObject[] items, ViewGroup parent)
    {
        for (int i = 0; i < items.length; i++)
            if ((items[i] instanceof ProblemDetail.ReferenceItem))
            {
                View row = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.cell_problem_summary, null);
                TextView textView = (TextView)row.findViewById(AppResources.IdRes.problemsummary_textview_content);
                PediaItemClickListener listener = new PediaItemClickListener(this);
                textView.setText(((ProblemDetail.ReferenceItem)items[i]).getTitle());
                row.setTag(items[i]);
                row.setOnClickListener(listener);
                parent.addView(row);
            }
    }

    /**
     * Fills the parts common to doctor and user rows from the holder in the view's tag. Content
     * type picks text, thumbnail image or voice icon; then all status indicators are hidden and
     * the image size is reset before the status switch turns at most one back on, so a recycled
     * row never keeps another message's indicators.
     */
    private void setViewContent(View convertView, ChatMessage chatMessage)
    {
        ProblemDetailAdapter.BaseViewHolder baseView = (ProblemDetailAdapter.BaseViewHolder)convertView.getTag();
        // Cleared first so a row recycled from a playing voice message does not stay pressed.
        baseView.bubbleView.setPressed(false);
        if (chatMessage.getContentType() == 49)
        {
            baseView.imageView.setVisibility(View.GONE);
            baseView.contentText.setVisibility(View.VISIBLE);
            // The HTML-to-spannable conversion is cached on the message, so it runs once per
            // message rather than on every bind.
            if (TextUtils.isEmpty(chatMessage.getFormattedContent()))
                chatMessage.setFormattedContent(SpannableUtils.setURLSpan(Html.fromHtml(chatMessage.getContent()), this.mTagClickListener));
            baseView.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            baseView.contentText.setText(chatMessage.getFormattedContent());
        }
        else if (chatMessage.getContentType() == 67)
        {
            baseView.contentText.setVisibility(View.GONE);
            if (baseView.imageView != null)
            {
                baseView.imageView.setVisibility(View.VISIBLE);
                // Remote media loads a server thumbnail URL with default_thumb as placeholder;
                // local media is decoded into a thumbnail bitmap with the sizes 100 and 140.
                if (chatMessage.isMediaRemote())
                {
                    baseView.imageView.setDefaultResourceId(AppResources.DrawableRes.default_thumb);
                    baseView.imageView.setImageURL(HostConfig.getMediaImageThumbUrl(chatMessage.getMediaURI()), this.getContext().getApplicationContext());
                }
                else
                {
                    baseView.imageView.setImageBitmap(BitmapUtil.getThumb(chatMessage.getMediaURI(), 100, 140));
                }
            }
        }
        else if (chatMessage.getContentType() == 119)
        {
            baseView.contentText.setVisibility(View.GONE);
            baseView.imageView.setVisibility(View.VISIBLE);
            // User type 49 gets the left-facing icon, every other type the right one; the same
            // split picks the animation below.
            if (chatMessage.getUserType() == 49)
                baseView.imageView.setImageResource(AppResources.DrawableRes.myproblem_icon_horn_left);
            else
                baseView.imageView.setImageResource(AppResources.DrawableRes.myproblem_icon_horn_right);
            if (chatMessage.isAudioPlaying())
            {
                baseView.bubbleView.setPressed(true);
                if (chatMessage.getUserType() == 49)
                    baseView.imageView.setImageResource(AppResources.DrawableRes.voice_anim_left);
                else
                    baseView.imageView.setImageResource(AppResources.DrawableRes.voice_anim_right);
                // The cast needs the voice_anim drawables to be AnimationDrawable; a later bind
                // with isAudioPlaying false sets the static horn icon instead.
                AnimationDrawable animation = (AnimationDrawable)baseView.imageView.getDrawable();
                animation.start();
            }
        }
        baseView.loadingProgress.setVisibility(View.GONE);
        baseView.secondText.setVisibility(View.GONE);
        baseView.warningIcon.setVisibility(View.GONE);
        // The image size is reset to wrap_content before the status switch, so a voice row
        // can widen it without keeping a recycled width.
        ViewGroup.LayoutParams layoutParams = baseView.imageView.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        baseView.imageView.setLayoutParams(layoutParams);
        // Status 49 shows the progress bar, 65 shows the voice length, 119 shows a clickable
        // warning icon; any other status leaves all three hidden.
        switch (chatMessage.getStatus())
        {
            case 49:
                baseView.loadingProgress.setVisibility(View.VISIBLE);
                break;
            case 65:
                if (chatMessage.getContentType() == 119)
                {
                    baseView.secondText.setVisibility(View.VISIBLE);
                    String content = chatMessage.getContent();
                    // The content of a voice message is read as its length in seconds and shown
                    // with a '' suffix.
                    baseView.secondText.setText(content + "''");
                    try
                    {
                        // Example: content "12" and a measured width of 40 px give a width of 40 +
                        // 12 * 5 = 100. Non-numeric content throws here, leaving the text shown
                        // and the width at wrap_content.
                        int second = Integer.valueOf(content);
                        baseView.imageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        int viewLength = baseView.imageView.getMeasuredWidth();
                        ViewGroup.LayoutParams params = baseView.imageView.getLayoutParams();
                        // widen the voice bubble by the audio length in seconds
                        params.width = (viewLength + second * 5);
                        baseView.imageView.setLayoutParams(params);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case 119:
                baseView.warningIcon.setVisibility(View.VISIBLE);
                // The message is attached as the icon's tag, so the warning listener can get it
                // from the clicked view.
                baseView.warningIcon.setTag(chatMessage);
                baseView.warningIcon.setOnClickListener(this.mOnWaringButtonClickListener);
                break;
        }
    }

    /**
     * Example: three messages give a count of 4 with position 3 as the summary; zero messages give
     * 0, so no summary row shows on an empty list.
     */
    @Override
    public final int getCount()
    {
        int i = getUnfoldedSize();
        // one extra row for the summary view
        if (i > 0)
            i++;
        return i;
    }

    /**
     * User type 67 gets a doctor row, 49 a user row, and any other value a placeholder.
     */
    @Override
    public final View getItemView(ChatMessage chatMessage, View convertView, ViewGroup parent)
    {
        View itemView = null;
        switch (chatMessage.getUserType())
        {
        case 67:
            itemView = getDoctorItemView(chatMessage, convertView, parent);
            break;
        case 49:
            itemView = getUserItemView(chatMessage, convertView, parent);
            break;
        default:
            itemView = getAssessItemView(chatMessage, convertView, parent);
            break;
        }
        return itemView;
    }

    /**
     * An empty or null title yields null instead of a view; a non-null convertView is reused
     * without checking its layout, so it must contain group_title.
     */
    @Override
    protected final View getTitleView(String title, View convertView, ViewGroup parent)
    {
        View view = null;
        if ((title == null) || (title.length() == 0))
            return view;
        else
        {
            view = convertView;
            if (convertView == null)
                view = getInflater().inflate(AppResources.LayoutRes.problem_detail_post_group_title, parent, false);
            ((TextView)view.findViewById(AppResources.IdRes.group_title)).setText(title);
        }
        return view;
    }

    /**
     * Only the last position maps to the summary row, served from the cache and ignoring
     * convertView; all earlier positions are delegated to SectionAdapter.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        new StringBuilder().append(position);
        View view = null;
        if (position == getCount() - 1)
        {
            if (this.mSummaryView == null)
                this.mSummaryView = getSummaryView();
            view = this.mSummaryView;
        }
        else
        {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    /**
     * Marks the message as playing and rebinds all rows, which starts the voice animation in
     * setViewContent.
     */
    public final void playingAudioAnim(ChatMessage chatMessage)
    {
        chatMessage.setAudioPlaying(true);
        notifyDataSetChanged();
    }

    /**
     * Doctor setters only store values; rows show them on their next bind, and DoctorClickListener
     * reads id and name at click time.
     */
    public final void setDoctorId(String doctorId)
    {
        this.mDoctorId = doctorId;
    }

    public final void setDoctorName(String doctorName)
    {
        this.mDoctorName = doctorName;
    }

    public final void setDoctorTitle(String doctorTitle)
    {
        this.mDoctorTitle = doctorTitle;
    }

    /**
     * Only drops the cached summary view so the next getView rebuilds it; the status argument is
     * not read.
     */
    @Deprecated
    public final void setIsFolded(boolean status)
    {
        this.mSummaryView = null;
    }

    public final void setIsGood(boolean isGood)
    {
        this.mIsGood = isGood;
    }

    public final void setIsQuick(boolean isQuick)
    {
        this.mIsQuick = isQuick;
    }

    public final void setOnLinkedTagClickListener(UrlClickableSpan.OnClickUrlListener listener)
    {
        this.mTagClickListener = listener;
    }

    public final void setOnWariningButtonClickListener(OnWarningButtonClickListener listener)
    {
        this.mOnWaringButtonClickListener = listener;
    }

    public final void setPortraitImageUrl(String portraitUrl)
    {
        this.mPortraitUrl = portraitUrl;
    }

    public final void setProblemId(String problemId)
    {
        this.mProblemId = problemId;
    }

    /**
     * Dropping the cached view makes the next getView for the last position rebuild the summary
     * from this value.
     */
    public final void setSummary(ProblemDetail.SummarySuggest summary)
    {
        this.mSummary = summary;
        this.mSummaryView = null;
    }

    /**
     * Clears the playing flag and rebinds, so the voice row shows the static icon and is no longer
     * pressed.
     */
    public final void stopAudioAnim(ChatMessage chatMessage)
    {
        chatMessage.setAudioPlaying(false);
        notifyDataSetChanged();
    }

    /**
     * Marker type for the warning icon listener; it adds nothing to View.OnClickListener.
     */
    public static abstract interface OnWarningButtonClickListener extends View.OnClickListener
    {
    }

    /**
     * Views shared by doctor and user rows; setViewContent works only on this part, so both row
     * kinds bind through it.
     */
    private class BaseViewHolder
    {
        public View bubbleView;
        public TextView contentText;
        public WebImageView imageView;
        public ProgressBar loadingProgress;
        public TextView secondText;
        public ImageView warningIcon;

        private BaseViewHolder()
        {
        }
    }

    /**
     * Adds the doctor header views that setDoctorInfo fills.
     */
    private final class DoctorViewHolder extends ProblemDetailAdapter.BaseViewHolder
    {
        public ImageView docIconBottom;
        public ImageView docIconTop;
        public TextView doctorName;
        public TextView doctorTitle;
        public WebImageView portrait;
        public View portraitArea;

        private DoctorViewHolder()
        {
            super();
        }
    }

    private final class UserViewHolder extends ProblemDetailAdapter.BaseViewHolder
    {
        private UserViewHolder()
        {
            super();
        }
    }
}
