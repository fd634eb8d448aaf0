/*
 * Flattens an ordered list of groups into the single position range a ListView asks for. Each
 * group has an optional title, its items and an optional footer. GroupList owns the groups and
 * answers every position question by walking them in order and summing each group's positionCount;
 * the adapter turns those answers into title, footer or item views. Title and footer rows are
 * disabled, and they are recycled only into rows of their own kind, told apart by view id. Adding
 * groups or clearing calls notifyDataSetInvalidated, while removeGroupAt and setItem leave
 * notifying to the caller.
 */
package me.garsavio.G7Annotation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.garsavio.resources.ResourceIds;

/**
 * Adapter for showing a sectioned list view.
 * 
 * Subclasses must override getItemView(T, View, ViewGroup) to get the view for T item.
 * 
 *
 * @param <T> the section item type
 */
@Deprecated
public abstract class SectionAdapter<T> extends InflaterBaseAdapter {
	
	protected GroupList<T> items;

	/**
	 * Creates adapter instance.
	 * 
	 * @param context application context
	 */
	public SectionAdapter(Context context) {
		super(context);
		items = new GroupList<T>();
	}

	/**
	 * Appends a group with a title and a footer to the list.
	 * 
	 * @param title the group title
	 * @param footer the group footer
	 * @param groupItems the items in this group
	 */
	public void addGroup(String title, String footer, List<T> groupItems) {
		items.addGroup(title, footer, groupItems);
		notifyDataSetInvalidated();
	}

	public void addGroup(String title, String footer, List<T> groupItems, Object tag) {
        items.addGroup(title, footer, groupItems, tag);
        notifyDataSetInvalidated();
    }
	
	/**
     * Appends a group to the list.
     * 
     * @param title the group title
     * @param groupItems the items in this group
     */
    public void addGroup(String title, List<T> groupItems) {
		items.addGroup(title, groupItems);
		notifyDataSetInvalidated();
	}

    public void addGroup(String title, List<T> groupItems, Object tag) {
        items.addGroup(title, groupItems, tag);
        notifyDataSetInvalidated();
    }
    
    public void addSingle(String title, String footer, T item) {
		List<T> singleItem = new ArrayList<T>();
		singleItem.add(item);
		items.addGroup(title, footer, singleItem);
		notifyDataSetInvalidated();
	}

    public void addSingle(String title, String footer, T item, Object tag) {
		List<T> singleItem = new ArrayList<T>();
		singleItem.add(item);
		items.addGroup(title, footer, singleItem, tag);
		notifyDataSetInvalidated();
	}
    
	/**
	 * False because title and footer rows are disabled by isEnabled.
	 */
	@Override
	public boolean areAllItemsEnabled() {
	    return false;
	}
	
	/**
	 * Clears the items in this adapter.
	 */
	public void clear() {
		items.clear();
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return items.getCount();
	}
	
	protected View getFooterView(String footer, View convertView, ViewGroup parent) {
		View view = null;

		// A group without a footer has no footer position, so getView only calls this with
		// non-empty text.
		if (footer == null || footer.length() == 0) {
			view = null;
		} else {
			if (convertView == null) {
				view = getInflater().inflate(
						ResourceIds.LayoutIds.list_group_footer, parent, false);
			} else {
				view = convertView;
			}
			((TextView)view).setText(footer);
		}

		return view;
	}
	
	public int getGroupCount() {
		return items.getGroupCount();
	}

	public int getGroupId(int position) {
		// Returns -1 when the position is past the last group.
		return items.findGroup(position);
	}

	public List<T> getGroupItems(int group) {
		// This is the group's own copy of the list, so changes made through it show in the
		// adapter.
		return items.getGroup(group).items;
	}
	
	public Object getGroupTag(int group) {
		return items.getGroup(group).tag;
	}
	
	public String[] getGroups() {
	    String[] titles = new String[items.getGroupCount()];
        for (int i = 0; i < items.getGroupCount(); i++) {
            // Groups without a title give an empty string, so the array holds no nulls.
            titles[i] = items.getGroup(i).title == null ? "" : items.getGroup(i).title;
        }
        
        return titles;
	}

	@Override
	public Object getItem(int position) {
		return items.getItem(position);
	}
	
    /**
     * Gets the number of items, not counting group titles and footers.
     * 
     * @return number of items
     */
    public int getItemCount() {
        return items.getItemCount();
    }

    @Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids shift when a group before it is removed.
		return position;
	}
		
	public abstract View getItemView(T groupItem, View convertView, ViewGroup parent);

	/**
	 * Sums the rows of the groups before the section. For groups of 3 and 3 rows, section 1 starts
	 * at 3, and a section past the end gives the total count.
	 */
	public int getPositionForSection(int section) {
		int position = 0;
		for (int i = 0; i < items.getGroupCount(); i++) {
			if (i == section) {
				break;
			}
			
			position += items.getGroup(i).positionCount();
		}
		
		return position;
	}
	
	protected View getTitleView(String title, View convertView, ViewGroup parent) {
		View v;
		if (title == null || title.length() == 0) {
			v = null;
		} else {
			if (convertView == null) {
				v = getInflater().inflate(
						ResourceIds.LayoutIds.list_group_title, parent, false);
			} else {
				v = convertView;
			}
			// getView only passes a recycled view whose own id is group_title, and findViewById
			// returns the view itself when its id matches.
			TextView sectionTextView = (TextView)v.findViewById(ResourceIds.ViewIds.group_title);
			sectionTextView.setText(title);
		}
		
		return v;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		View view;
		
		if (items.isTitle(position)) {
			// A recycled row goes back into the title view only if its id marks it as a title row.
			// Anything else is dropped, so a fresh title is inflated.
			View recycleView = ((convertView == null ||
					convertView.getId() == ResourceIds.ViewIds.group_title) ? convertView : null);
			view = getTitleView((String)item, recycleView, parent);
		} else if (items.isFooter(position)) {
			View recycleView = ((convertView == null ||
					convertView.getId() == ResourceIds.ViewIds.group_footer) ? convertView : null);
			view = getFooterView((String)item, recycleView, parent);
		} else {
			@SuppressWarnings("unchecked")
			T groupItem = (T) item;
			// Item rows never receive a title or footer view to recycle.
			view = getItemView(groupItem, (convertView == null ||
					convertView.getId() == ResourceIds.ViewIds.group_title ||
					convertView.getId() == ResourceIds.ViewIds.group_footer) ? null : convertView,
					parent);
		}
		
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
        return !(items.isTitle(position) || items.isFooter(position));
    }

	public void removeGroupAt(int i) {
		items.removeGroupAt(i);
	}

	public void setItem(int position, Object item) {
		items.setItem(position, item);
	}

	protected final static class GroupList<T> {
		
		private List<Group<T>> groups;
		
		public GroupList() {
			groups = new LinkedList<Group<T>>();
		}
		
		public final void addGroup(String title, String footer, List<T> groupItems) {
			groups.add(new Group<T>(title, footer, groupItems));
		}

        public final void addGroup(String title, String footer, List<T> groupItems, Object tag) {
            groups.add(new Group<T>(title, footer, groupItems, tag));
        }
		
		public final void addGroup(String title, List<T> groupItems) {
			groups.add(new Group<T>(title, groupItems));
		}

        public final void addGroup(String title, List<T> groupItems, Object tag) {
            groups.add(new Group<T>(title, groupItems, tag));
        }
		
		public final void clear() {
			groups.clear();
		}
		
		/**
		 * Example: groups of 3 and 3 rows end at 3 and 6. Position 4 is not below 3, so group
		 * becomes 1; it is below 6, so 1 is returned.
		 */
		public final int findGroup(int position) {
			int group = 0;
			int end = 0;
			for (Group<T> g : groups) {
				end += g.positionCount();
				if (position < end) {
					break;
				}
				
				group++;
			}
			
			if (group >= groups.size()) {
				group = -1;
			}
			
			return group;
		}
		
		public final int getCount() {
			int size = 0;
			for (Group<T> g : groups) {
				size += g.positionCount();
			}
			
			return size;
		}
		
		public final Group<T> getGroup(int group) {
			return groups.get(group);
		}
		
		public final int getGroupCount() {
			return groups.size();
		}
		
		public final Object getItem(int position) {
			int end = 0;
			for (Group<T> g : groups) {
				end += g.positionCount();
				if (position < end) {
					// offset is the position within this group. Take a 3-row group followed by a
					// 3-row group with title and footer: position 4 gives end 6 and offset 4 - 6 +
					// 3 = 1, the row after the second group's title.
					int offset = position - end + g.positionCount();
					if (g.hasTitle() && offset == 0) {
						return g.title;
					} else if (g.hasFooter() && offset == g.positionCount() - 1) {
		                return g.footer;
					} else {
					    // itemIndex skips the title row, so offset 1 becomes item 0 in a titled
					    // group.
					    return g.items.get(g.itemIndex(offset));
					}
				}
			}
			
			return null;
		}
		
		public final int getItemCount() {
			int size = 0;
			for (Group<T> g : groups) {
				size += g.items == null ? 0 : g.items.size();
			}
			
			return size;
		}
		
		public final boolean isFooter(int position) {
			for (Group<T> g : groups) {
				// position is now relative to this group, and its last row is a footer only if the
				// group has one.
				if (position == g.positionCount() - 1) {
					return g.hasFooter();
				}
		
				if (position < g.positionCount() - 1) {
					return false;
				}
				
				position -= g.positionCount();
			}
			return false;
		}
		
		public final boolean isTitle(int position) {
			for (Group<T> g : groups) {
				// The count check skips groups with no rows, whose position 0 belongs to the next
				// group.
				if (position == 0 && g.positionCount() > 0) {
					return g.hasTitle();
				}
		
				if (position < g.positionCount()) {
					return false;
				}
				
				position -= g.positionCount();
			}
			return false;
		}

		public final void removeGroupAt(int i) {
			if (i < groups.size()) {
				groups.remove(i);
			}
		}

		public final void setItem(int position, Object item) {
			int end = 0;
			for (Group<T> g : groups) {
				end += g.positionCount();
				if (position < end) {
					int offset = position - end + g.positionCount();
					// Title and footer rows are left unchanged, and a position past the end does
					// nothing.
					if ((!g.hasTitle() || offset != 0) && (!g.hasFooter() || offset != g.positionCount() - 1)) {
					    g.items.set(g.itemIndex(offset), (T)item);
					}
					
					return;
				}
			}
		}
	}
	
	private static final class Group<T> {
		
		public String title;
		public String footer;
		public List<T> items;
		public Object tag;
		
		public Group(String title, String footer, List<T> groupItems) {
			this(title, footer, groupItems, null);
		}
		
		public Group(String title, String footer, List<T> groupItems, Object tag) {
			this.title = title;
			// Items are copied, so later changes to the caller's list do not move positions. A
			// null list stays null and counts as no rows.
			if (groupItems == null) {
				this.items = null;
			} else {
				this.items = new ArrayList<T>(groupItems.size());
				this.items.addAll(groupItems);
			}
			this.tag = tag;
			this.footer = footer;
		}
		
	
        public Group(String title, List<T> groupItems) {
			this(title, null, groupItems, null);
		}

        public Group(String title, List<T> groupItems, Object tag) {
            this(title, null, groupItems, tag);
        }
		
		public final int positionCount() {
			// A group's rows are its title, its items and its footer; the title and footer count
			// only when their text is non-empty.
			return (hasTitle() ? 1 : 0) + (items == null ? 0 : items.size()) + (hasFooter() ? 1 : 0);
		}
		
		public final int itemIndex(int offset) {
			return hasTitle() ? offset - 1 : offset;
		}
		
		public final boolean hasTitle() {
			return !TextUtils.isEmpty(title);
		}

        public final boolean hasFooter() {
            return !TextUtils.isEmpty(footer);
        }
	}
}
