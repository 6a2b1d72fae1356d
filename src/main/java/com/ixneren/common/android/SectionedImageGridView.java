package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An {@link ListView} that can display images grouped on sections. 
 *
 */
public class SectionedImageGridView extends ListView implements AdapterView.OnItemClickListener {

	/**
	 * Row kinds double as adapter view types, so they must stay 0, 1 and 2 to match
	 * getViewTypeCount() returning 3.
	 */
	private static final int HEADER_ITEM = 0;
	private static final int SINGLE_ITEM = 1;
	private static final int MULTI_ITEM = 2;
	
	/**
	 * A grid item 
	 *
	 */
	public interface GridItem {
		
		/**
		 * Returns the grid item's section name. Items must be ordered. 
		 * @return the grid item's section name.
		 */
		public String getSectionName();		
	}

	/**
	 * An interface for creating the views for displaying grid items. 
	 */
	public interface ViewFactory {

		/**
		 * Returns a view.
		 * 
		 * @param index the index of the grid image to be displayed.
		 * @param convertView a convert view that can be used for displaying the item. May be null.
		 */
		public View getItemView(int index, View convertView);
		
		/**
		 * An enhanced version of {@link #getItemView(int, View)} that provides also the parent. 
		 * 
		 * @param index the index of the grid image to be displayed.
		 * @param convertView a convert view that can be used for displaying the item. May be null.
		 * @param parent the parent viewgroup of the convertView
		 */
		public View getItemViewRecycling(int index, View convertView, View parent);
		public View getHeaderView(View convertView);
		
	}
	
	/**
	 * Notified when an image for the {@link SectionedImageGridView} is clicked.
	 *
	 */
	public interface OnImageClickListener {

		/**
		 * Notified when an image for the {@link SectionedImageGridView} is clicked.
		 * 
		 * @param item the item that was clicked.
		 */
		void onImageClick(GridItem item);

		public void onImageClick(GridItem item, View view);
	}

	/**
	 * One ListView row: a header placeholder, a single item view, or a horizontal strip of up to
	 * columnCount items starting at index.
	 */
	static class GridRow {
		// HEADER_ITEM, SINGLE_ITEM or MULTI_ITEM
		int kind;

		// the index of the row's first item
		int index;

		// only relevant for MULTI_ITEM
		int count;

		public GridRow(int kind, int index, int count) {
			this.kind = kind;
			this.index = index;
			this.count = count;
		}
	}

	/**
	 * A run of consecutive items sharing a section name; firstRow is its title row in rows and is
	 * only set for named sections.
	 */
	static class Section {

		int startIndex;
		int itemCount;
		int firstRow;
		String name;

		public Section(String name, int startIndex) {
			super();
			this.name = name;
			this.startIndex = startIndex;
		}
	}


	public List<GridItem> items = new ArrayList<GridItem>();
	public List<Section> sections = new ArrayList<Section>();

	public List<GridRow> rows = new ArrayList<GridRow>();

	private int columnCount = 1;

	// the image size will be as close as possible to this value.
	private int preferredImageSize = 140;

	// the actual image size
	private int imageSize = preferredImageSize;
	
	

	private GridAdapter adapter = new GridAdapter();

	OnImageClickListener imageClickListener;

	private ViewFactory viewProvider;

	private View.OnClickListener itemClickListener = new SectionClickListener(this);
	

	public SectionedImageGridView(Context context) {
		super(context);
		init(context);
	}

	public SectionedImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SectionedImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public int getImageSize() {
		return imageSize;
	}

	
	/**
	 * Returns the number of sections.
	 * Only section with non-empty names are taken into account.
	 * 
	 * @return the number of sections
	 */
	public int getNumberOfSections() {
		int sectionCount = 0;
		for (Section section:sections) {
			String sectionName = section.name;
			if (sectionName != null && sectionName.length() > 0) {
				sectionCount++;
			}
		}
		
		return sectionCount;
	}
	
	/**
	 * Returns the section names.
	 * Only section with non-empty names are taken into account.
	 * 
	 * @return the section names.
	 */
	public List<String> getSectionNames() {
		List<String> output = new ArrayList<String>();
		for (Section section:sections) {
			String sectionName = section.name;
			if (sectionName != null && sectionName.length() > 0) {
				output.add(sectionName);
			}
		}
		
		return output;
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions include ListView header views, so they are subtracted to index rows.
		GridRow row = rows.get(position-getHeaderViewsCount());
		// Only single-item rows report here; cells in multi-item rows use their own click
		// listener.
		if (row.kind == SINGLE_ITEM && imageClickListener != null) {
			GridItem image = items.get(row.index);
			imageClickListener.onImageClick(image);			
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A zero width happens before layout; sizing columns from it would divide by a zero column
		// count.
		if (w == 0) {
			return;
		}

		if (w != oldw) {
			// at least one column, also when the view is narrower than half an image
			columnCount = Math.max(1, Math.round((float) w / preferredImageSize));
			// Integer division: a width of 500 with preferred 140 gives round(3.57)=4 columns of
			// 125 pixels each.
			imageSize = w / columnCount;

			rebuildRows();
		}
	}

	/**
	 * Sets the images to display.
	 * @param newImages the images to display.
	 */
	public void setImages(List<? extends GridItem> newImages) {
		items.clear();
		items.addAll(newImages);

		// Before the first layout the column count is unknown; rows are built later by
		// onSizeChanged.
		if (getWidth() > 0) {
			rebuildRows();
		}
	}

	/**
	 * Sets an {@link OnImageClickListener} that will be notified when an image is clicked.
	 * @param listener the {@link OnImageClickListener}
	 */
	public void setOnImageClickListener(OnImageClickListener listener) {
		imageClickListener = listener;
	}

	/**
	 * Sets the preferred image size.
	 * Depending on the view's width, the actual image size may slightly vary to better fit the view's width.
	 * @param imageSize in pixels
	 */
	public void setPreferredImageSize(int imageSize) {
		// Takes effect only at the next width change, since onSizeChanged recomputes columns only
		// then.
		this.preferredImageSize = imageSize;
	}
	
	/**
	 * Sets the view provider.
	 * @param viewProvider
	 */
	public void setViewAdapter(ViewFactory viewProvider) {
		this.viewProvider = viewProvider;
	}

	private void init(Context context) {
		setDivider(null);
		setAdapter(adapter);

		setOnItemClickListener(this);
	}

	/**
	 * Returns the grid item at the given index.
	 */
	public GridItem getItem2(int index) {
		return items.get(index);
	}
	
	/**
	 * Scrolls to a section.
	 * @param sectionName the section's name.
	 */
	
	@SuppressLint("NewApi")
	public void scrollToSection(String sectionName) {
		int rowPosition = -1;
		for (Section s : sections) {
			if (s.name != null && s.name.equals(sectionName)) {
				rowPosition = s.firstRow;
				break;
			}
		}

		// Names not found, null names and unnamed sections leave rowPosition at -1 and nothing
		// scrolls.
		if (rowPosition >= 0) {
			// For large RowPositions, use a fast scroll
			int firstVisibleRow = getFirstVisiblePosition();
			int maxVisibleCount = 24;
			// Jumps of more than 24 rows are immediate, avoiding a long smooth scroll.
			if (Math.abs(firstVisibleRow - rowPosition) > maxVisibleCount) {
				setSelection(rowPosition);				
			} else {
				// smaller moves are animated
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					smoothScrollToPositionFromTop(rowPosition, 0);
				} else {
					smoothScrollToPosition(rowPosition);							
				}				
			}
		}
	}


	/**
	 * Splits items into sections, then rows; requires columnCount of at least 1 and items sorted
	 * by section name.
	 */
	private void rebuildRows() {
		sections.clear();
		Section lastSection = null;
		int start = 0;
		for (int i=0; i<items.size(); i++) {
			String currSectionName = items.get(i).getSectionName();
			if (lastSection == null) {
				lastSection = new Section(currSectionName, i);
				sections.add(lastSection);
				start = i;
			} else if(currSectionName != null && !currSectionName.equals(lastSection.name)) {
				lastSection.itemCount = i - start;

				lastSection = new Section(currSectionName, i);
				sections.add(lastSection);
				start = i;
			}
		}

		if (lastSection != null) {
			lastSection.itemCount = items.size() - start;
		}

		rows.clear();
		
		// first, add an empty row for the parent's own header
		rows.add(new GridRow(HEADER_ITEM, 0, 0));
		for (Section s : sections) {
			// Each named section gets a title row that shows its first item through getItemView.
			if (s.name != null) {
				s.firstRow = rows.size();
				
				// for each named section, add a row for the section title
				rows.add(new GridRow(SINGLE_ITEM, s.startIndex, 0));				
			}

			// add as many grid rows as images in the section
			// plus a partial row if there's enough items left for a partial row
			int i = s.startIndex;
			int itemsLeft = s.itemCount;
			for (; itemsLeft>= columnCount; 
					itemsLeft-= columnCount, i+= columnCount) {
				// For example, 7 items in 3 columns give rows of 3, 3 and a partial row of 1.
				rows.add(new GridRow(MULTI_ITEM, i, columnCount));
			}

			if (itemsLeft > 0) {
				rows.add(new GridRow(MULTI_ITEM, i, itemsLeft));	
			}
		}

		adapter.notifyDataSetChanged();
	}



	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the number of distinct row kinds, or convert views could be handed to the
			// wrong row type.
			return 3;
		}
		
		@Override
		public int getItemViewType(int index) {
			return rows.get(index).kind;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			GridRow row = rows.get(index);
			
			switch (row.kind) {
			case HEADER_ITEM:
				return createHeaderView(convertView);
			case SINGLE_ITEM:
				return createItemView(index, convertView);
			case MULTI_ITEM:
				return createRowView(index, convertView);
			default:
				return null;
			}
		}

		@SuppressWarnings("deprecation")
		private View createRowView(int index, View _rowView) {
		
			LinearLayout rowView = (LinearLayout)_rowView;
							
			// A recycled row built for another column count cannot be reused after a width change.
			if (rowView != null && rowView.getChildCount() != columnCount) {
				// the convertView has a wrong number of columns - can't reuse it
				rowView.removeAllViews();
				rowView = null;
			}
			
			if (rowView == null) {
				// create the view
				rowView = new LinearLayout(getContext());
				rowView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, imageSize));
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				for (int i=0; i<columnCount; i++) {
					FrameLayout imageLayout = new FrameLayout(getContext());

					rowView.addView(imageLayout, new LinearLayout.LayoutParams(imageSize, imageSize));
					imageLayout.setOnClickListener(itemClickListener);
				}
			} 

			// set each cell's content
			GridRow row = rows.get(index);
			int itemIndex = row.index; 
			
			for (int i=0; i<columnCount; i++) {
				FrameLayout cell = (FrameLayout)(rowView.getChildAt(i));
				// Unused cells of a partial row are hidden and untagged so clicks on them carry no
				// item.
				if (i < row.count) {
					int currItemIndex = itemIndex+i;
					cell.setTag(items.get(currItemIndex));
					cell.setVisibility(View.VISIBLE);
															
					View cellChild = cell.getChildAt(0);
					
					View customView = viewProvider.getItemViewRecycling(currItemIndex, cellChild, cell);
					
					// Only replaces the cell's child when the factory returned a new view, keeping
					// recycled views attached.
					if (customView != cellChild) {
						cell.removeAllViews();
						cell.addView(customView);
					}
				} else {
					cell.setTag(null);
					cell.setVisibility(View.GONE);
				}
			}

			return rowView;			
		}

		private View createItemView(int index, View convertView) {					
			return viewProvider.getItemView(rows.get(index).index, convertView);			
		}

		private View createHeaderView(View convertView) {
			return viewProvider.getHeaderView(convertView);
		}
	}

}
