/*
 * Supplies the editor's two tabs: create at position 0 and play at position 1, with any other
 * position giving null. Each tab is made on first request, reusing the fragment's existing static
 * instance when one exists. The cached field is returned on every later call.
 */
package com.ixneren.facechanger2.editor;

import android.content.Context;

import com.ixneren.facechanger2.PlayFragment;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.GalleryFragment;
import com.ixneren.photosuite.editor.TabbedPage;
import com.ixneren.photosuite.editor.gallery.EditorItemProvider;

public class TabPagerAdapter implements EditorItemProvider {
	
	public TabbedPage createTab = null;
	public TabbedPage playTab = null;
	
		
	@Override
	public String getItemName(Context context, int position) {
	    switch (position) {
	    case 0:
	    	return context.getString(R.string.tab_create);
	    case 1:
	    	return context.getString(R.string.tab_play);
	    default:
	    	return null;
	    }
	}


	@Override
	public TabbedPage getItem(int that) {
		switch (that) {
	    case 0:
	    	// Once cached, this tab is returned even if GalleryFragment.getInstance later returns
	    	// a different instance.
	    	if (createTab==null) {
	    		if (GalleryFragment.getInstance() == null) {
	    			createTab = new GalleryFragment();
	    		} else {
	    			createTab = GalleryFragment.getInstance();
	    		}
			}				
	    	return createTab;
	    case 1:
	    	if (playTab==null) {
	    		if (PlayFragment.getInstance() == null) {
	    			playTab = new PlayFragment();
	    		} else {
	    			playTab = PlayFragment.getInstance();
	    		}
			}
	    	return playTab;
	    default:
	    	return null;
	    }
	}


	@Override
	public int getCount() {
		return 2;
	}
}
