package testsupport;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.resources3.ViewIds;

import com.ixneren.common.android.gallerygrid.ContentGridView;
import com.ixneren.facechanger2.PlayFragment;

import org.robolectric.shadows.ShadowLooper;

/** MainActivity's Play tab, as a user opens it, and its cards; {@link Screens#started} starts the games they ask for. */
public final class PlayTab {
  private PlayTab() {}

  /** Taps the Play tab; returns its card grid once the games' cards are in it. */
  public static ContentGridView open(Activity activity) throws Exception {
    ((TabLayout) activity.findViewById(ViewIds.tabs)).getTabAt(1).select();
    // The grid can exist before its adapter is filled, so the wait lasts until it holds at least
    // three items.
    assertTrue(Wait.until(() -> grid() != null && grid().getAdapter().getItemCount() >= 3));
    return grid();
  }

  private static ContentGridView grid() {
    // Null until the fragment and its view exist; the wait in open asks again each round.
    PlayFragment play = PlayFragment.getInstance();
    View view = play == null ? null : play.getView();
    return view == null ? null : find(view, ContentGridView.class);
  }

  /** The card at this position of the grid, scrolled into view. */
  public static View card(ContentGridView grid, int position) {
    grid.scrollToPosition(position);
    // Running the main looper lets the scroll lay out so the holder exists; null if the position
    // still isn't laid out.
    ShadowLooper.idleMainLooper();
    RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
    return holder == null ? null : holder.itemView;
  }

  /** The first view of this class under the given one, itself included. */
  public static <T> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
