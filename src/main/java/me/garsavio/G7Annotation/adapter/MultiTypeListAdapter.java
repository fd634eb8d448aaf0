/*
 * List adapter that shows objects of several classes, each drawn by the ItemHolder subclass
 * registered for its exact class, framed by fixed header and footer views. Positions run headers
 * first, then items, then footers. Each position method subtracts the header count and then the
 * item count to find which part a position falls in. A registered class's index in mHoldersList is
 * its view type. getView reuses a recycled row whose tagged holder matches, or else creates a
 * fresh holder. No method that changes items, headers or footers calls notifyDataSetChanged, so
 * callers do that.
 */
package me.garsavio.G7Annotation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

import me.garsavio.resources.ResourceIds;

public class MultiTypeListAdapter extends BaseAdapter {
    private static final String TAG = "Adapter";

    private Context mContext;
    private View.OnClickListener mChildViewOnClickListener;

    private ArrayList<Object> mItemList = new ArrayList<Object>();
    /**
     * Pairs of item class and holder class. Order matters because each pair's index is its view
     * type.
     */
    private ArrayList<Pair<Class<?>, Class<? extends ItemHolder<?>>>> mHoldersList =
            new ArrayList<Pair<Class<?>, Class<? extends ItemHolder<?>>>>();

    private ArrayList<View> mHeaders = null;
    private ArrayList<View> mFooters = null;

    public MultiTypeListAdapter(Context ctx) {
        mContext = ctx;
    }

    public void addFooter(View... views) {
        for (View footer : views) {
            getFooters().add(footer);
        }
    }

    public void addGroup(Collection<Object> items, String header) {
        addGroup(items, header, null);
    }

    /**
     * Header and footer strings are added as GroupTitle and GroupFooter items only when non-empty,
     * and they show only if holders are registered for those classes.
     */
    public void addGroup(Collection<Object> items, String header, String footer) {
        if (!TextUtils.isEmpty(header)) {
            addItems(new GroupTitle(header));
        }

        addItems(items);

        if (!TextUtils.isEmpty(footer)) {
            addItems(new GroupFooter(footer));
        }
    }

    public void addHeader(View... views) {
        for (View header : views) {
            getHeaders().add(header);
        }
    }

    public void addItems(Collection<Object> items) {
        mItemList.addAll(items);
    }

    public void addItems(Object... items) {
        for (Object item : items) {
            mItemList.add(item);
        }
    }

    /**
     * Dropping the list makes the footer count zero. addFooter or getFooters creates a new list
     * later.
     */
    public void clearFooters() {
        mFooters = null;
    }

    public void clearHeaders() {
        mHeaders = null;
    }

    public void clearItems() {
        mItemList.clear();
    }

    /**
     * Reuses the recycled view only if it is already an EmptyView, so rows without a holder get a
     * blank placeholder.
     */
    public View emptyView(View view, ViewGroup parent) {
        if (!(view instanceof EmptyView)) {
            return new EmptyView(mContext);
        }

        return view;
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // Example: 2 headers, 3 items and 1 footer give 6 positions. Positions 0–1 are headers,
        // 2–4 are items and 5 is the footer.
        int count = mItemList.size();
        if (mHeaders != null) count += mHeaders.size();
        if (mFooters != null) count += mFooters.size();
        return count;
    }

    public ArrayList<View> getFooters() {
        if (mFooters == null) {
            mFooters = new ArrayList<View>();
        }

        return mFooters;
    }

    public ArrayList<View> getHeaders() {
        if (mHeaders == null) {
            mHeaders = new ArrayList<View>();
        }

        return mHeaders;
    }

    public int getHolderIndexForObject(Object object) {
        for (int i = 0; i < mHoldersList.size(); i++) {
            // Matching is on the exact class, so subclasses are not found. GroupFooter needs its
            // own registration even though it extends GroupTitle.
            if (mHoldersList.get(i).first.equals(object.getClass())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object getItem(int position) {
        if (mHeaders != null) {
            position -= mHeaders.size();
        }

        // A negative value after subtracting means a header position, which returns null rather
        // than the header view.
        if (position < 0) {
            return null;
        } else if (mItemList.size() > position) {
            return mItemList.get(position);
        } else {
            // With the example above, position 5 becomes 0 after both subtractions and returns the
            // first footer view.
            position -= mItemList.size();
            return mFooters.get(position);
        }
    }

    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Header positions get negative ids, and item ids start at 0.
        if (mHeaders != null) {
            return position - mHeaders.size();
        }

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaders != null) {
            if (position < mHeaders.size()) {
                // -1 is AdapterView's ignore type, so header, footer and unregistered rows are
                // never handed to other rows for recycling.
                return -1;
            } else {
                position -= mHeaders.size();
            }
        }

        if (position < mItemList.size()) {
            int type = getHolderIndexForObject(mItemList.get(position));
            return type >= 0 ? type : -1;
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mHeaders != null) {
            if (position < mHeaders.size()) {
                return mHeaders.get(position);
            } else {
                position -= mHeaders.size();
            }
        }

        View view = null;
        if (position < mItemList.size()) {
            view = viewForObject(mItemList.get(position), convertView, parent);
        } else {
            position -= mItemList.size();
            if (mFooters != null && position < mFooters.size()){
            	view = mFooters.get(position);
            } else {
            	view = emptyView(convertView, parent);
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, because ListView rejects a view type count below one even before any holder
        // is registered.
        return Math.max(1, mHoldersList.size());
    }

    /**
     * Removes every element equal to one in the collection. The varargs version below removes only
     * the first equal occurrence of each argument.
     */
    public void removeItems(Collection<Object> items) {
        mItemList.removeAll(items);
    }

    public void removeItems(Object... items) {
        for (Object item : items) {
            mItemList.remove(item);
        }
    }

    public void setChildViewOnClickListener(View.OnClickListener onClickListener) {
        mChildViewOnClickListener = onClickListener;
    }

    /**
     * Replacing a type removes its old pair and appends the new one. Every type registered after
     * it then shifts down by one view type.
     */
    public <T> void setHolderForObject(Class<T> type, Class<? extends ItemHolder<T>> holder) {
        for (int i = 0; i < mHoldersList.size(); i++) {
            if (mHoldersList.get(i).first.equals(type)) {
                mHoldersList.remove(i);
                break;
            }
        }

        mHoldersList.add(new Pair<Class<?>, Class<? extends ItemHolder<?>>>(type, holder));
    }

    public View viewForObject(Object object, View convertView, ViewGroup parent) {
        View view = convertView;
        int holderIndex = getHolderIndexForObject(object);
        if (holderIndex < 0) {
            return emptyView(convertView, parent);
        }

        @SuppressWarnings("unchecked")
		Class<? extends ItemHolder<Object>> holder
                = (Class<? extends ItemHolder<Object>>) mHoldersList.get(holderIndex).second;

        @SuppressWarnings("unchecked")
		ItemHolder<Object> currentHolder
                = convertView != null ?
                        (ItemHolder<Object>)convertView.getTag(ResourceIds.ViewIds.tag_first) : null;

        // A recycled row is reused only when it carries a holder of exactly the registered class
        // that also accepts this object. Otherwise a new holder is made with its no-argument
        // constructor and inflates its own row.
        if (convertView == null
         || currentHolder == null
         || !currentHolder.getClass().equals(holder)
         || !currentHolder.fitObject(object, convertView)) {

            try {
            	ItemHolder<Object> itemHolder = holder.newInstance();
                // Each new holder gets the adapter's current child click listener. Reused holders
                // keep the listener they were created with.
                itemHolder.setChildViewOnClickListener(mChildViewOnClickListener);
                view = itemHolder.inflateView(mContext, object, parent);
            } catch (Exception e) {
                e.printStackTrace();
                view = null;
            }
        }

        // Whether reused or new, the row's tagged holder fills the row with this object.
        ItemHolder<?> holderInflated =
                (ItemHolder<?>)view.getTag(ResourceIds.ViewIds.tag_first);
        ((ItemHolder<Object>)holderInflated).showData(mContext, object);
        return view;
    }

    public static final class EmptyView extends View {
        public EmptyView(Context context) {
            super(context);
        }
    }

    public static final class GroupFooter extends GroupTitle {
        public GroupFooter(String footer) {
            super(footer);
        }
    }

    public static class GroupTitle {
        private String mTitle;
        public GroupTitle(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }
    }
}
