/*
 * Keeps one static, process-wide registry of shape outlines, keyed by name, plus a list of the
 * ones with nonzero priority; it also builds a rounded unit-square path.
 */
package com.ixneren.common.android.collagecache;

import android.graphics.Path;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.collagemaker.model.ShapeOutline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BackgroundShapes {
	private static final String TAG = "a";
	private static List<ShapeOutline> selectableShapes = new ArrayList<ShapeOutline>();
	private static Map<String, ShapeOutline> shapesById = new HashMap<String, ShapeOutline>();
	
	public static ShapeOutline createShape(String resId, int priority, float maxAspectRatio) {
		ShapeOutline shape = new ShapeOutline(resId, priority, maxAspectRatio);
		// If the id is already taken, a fresh shape is returned but not stored, so the registered
		// one stays in place.
		if (shapesById.containsKey(resId)) {
			Logger.info(TAG, "Background shape already exists [" + resId + "]");
			return shape;
		}
		
		shapesById.put(shape.getName(), shape);
		
		// Priority zero keeps a shape out of the selectable list, though it can still be looked
		// up.
		if (priority != 0) {
			selectableShapes.add(shape);
			// Reset whenever the selectable list grows.
			selectableShapeIds = null;
		}
		
		return shape;
	}

	public ShapeOutline getShape(String id) {
		return shapesById.get(id);
	}
	
	private static int[] selectableShapeIds = null;

	// Unit square (0..1) whose corners are rounded with quadratic curves of the given size.
	public static Path createRoundedSquarePath(float roundness) {
		Path path = new Path();
		
		// With roundness 0.2, the path starts at (0,0.2) and curves through corner (0,0) to
		// (0.2,0).
		path.moveTo(0, roundness);
		path.quadTo(0, 0, roundness, 0);
		path.lineTo(1f - roundness, 0);
		path.quadTo(1, 0, 1f, roundness);
		path.lineTo(1f, 1f - roundness);
		path.quadTo(1, 1f, 1f - roundness, 1f);
		path.lineTo(roundness, 1f);
		path.quadTo(0, 1, 0, 1f - roundness);
		path.close();
		
		return path;
	}
}
