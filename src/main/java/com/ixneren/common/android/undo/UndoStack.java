/*
 * Linear undo history. The states are kept in a list, and visibleState is the index of the current
 * one; entries after it are redo entries. Saving a state drops those redo entries and returns
 * them, and undo and redo just move the index. Every mutating call sets wasModified, which callers
 * reset through setWasModified.
 */
package com.ixneren.common.android.undo;

import com.ixneren.common.Proguard;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UndoStack implements Proguard.Keep {
  private List<UndoState> stateList = new ArrayList<UndoState>();
  /**
   * -1 means empty. Otherwise it is a valid index into stateList.
   */
  private int visibleState = -1;
  /**
   * Transient, so it is not part of any Java serialization of the stack.
   */
  private transient boolean wasModified = false;

  public UndoStack() {
  }

  public List<UndoState> clear() {
    // Returns every state, redo entries included, so the caller can release their resources.
    wasModified = true;
    // copy the states before clearing so the caller gets the removed ones
    List<UndoState> removedStates = new LinkedList<UndoState>(stateList);
    stateList.clear();
    visibleState = -1;
    return removedStates;
  }

  /**
   * Returns the first state of the class stateClass, or null if there is none.
   *
   * @param stateClass class of the desired state.
   * @return the first state of class stateClass
   */
  public UndoState getFirstStateOfType(Class<?> stateClass) {
    for (int i = 0; i < stateList.size(); i++) {
      UndoState undoState = stateList.get(i);
      if (stateClass.isInstance(undoState)) {
        return undoState;
      }
    }
    return null;
  }

  public UndoState getNextStateOfType(Class<?> stateClass) {
    // Searches forward starting at the current state itself. Math.max lets an empty stack start at
    // 0.
    for (int i = Math.max(visibleState, 0); i < stateList.size(); i++) {
      UndoState undoState = stateList.get(i);
      if (stateClass.isInstance(undoState)) {
        return undoState;
      }
    }
    return null;
  }

  public UndoState getPreviousStateOfType(Class<?> stateClass) {
    // Searches backward including the current state. On an empty stack the loop does not run and
    // null is returned.
    for (int i = visibleState; i >= 0; i--) {
      UndoState undoState = stateList.get(i);
      if (stateClass.isInstance(undoState)) {
        return undoState;
      }
    }
    return null;
  }

  public List<UndoState> getPreviousStatesOfType(Class<?> stateClass) {
    List<UndoState> states = new LinkedList<UndoState>();
    // Results are ordered newest first.
    for (int i = visibleState; i >= 0; i--) {
      UndoState undoState = stateList.get(i);
      if (stateClass.isInstance(undoState)) {
        states.add(undoState);
      }
    }
    return states;
  }

  public UndoState getState(int i) {
    return stateList.get(i);
  }

  /**
   * Returns a copy of the states up to the current one, leaving out redo entries.
   */
  public List<UndoState> getStates() {
    List<UndoState> visibleStates = new ArrayList<UndoState>();
    for (int i = 0; i <= visibleState; i++) {
      visibleStates.add(stateList.get(i));
    }
    return visibleStates;
  }

  public int getVisibleState() {
    return visibleState;
  }

  public boolean hasRedo() {
    return visibleState < stateList.size() - 1;
  }

  /**
   * Index 0 is the base state and cannot be undone, so at least two states must be visible.
   */
  public boolean hasUndo() {
    return visibleState > 0;
  }

  public boolean isEmpty() {
    return stateList.isEmpty();
  }

  public UndoState redo() {
    if (hasRedo()) {
      wasModified = true;
      // Returns the state that becomes current, which is the state to show.
      return stateList.get(++visibleState);
    }
    return null;
  }

  /**
   * With states A, B, C and C current, this steps back to B and then saveState drops C and appends
   * the new state. With one state, nothing can be undone, so the new state is appended after it.
   * The dropped states are not returned here.
   */
  public void replaceLastState(UndoState state) {
    if (hasUndo()) {
      undo();
    }
    saveState(state);
  }

  /**
   * Removing redo entries after push state.
   *
   * @param state to add
   * @return removed states
   */
  public List<UndoState> saveState(UndoState state) {
    wasModified = true;

    LinkedList<UndoState> removedStates = new LinkedList<UndoState>();

    // Removes from the end, so the returned list is newest first. For example, with five states
    // and index 2 current, indices 4 and then 3 are removed.
    while (stateList.size() > visibleState + 1) {
      removedStates.add(stateList.remove(stateList.size() - 1));
    }

    stateList.add(state);
    visibleState = stateList.size() - 1;

    return removedStates;
  }

  public void setWasModified(boolean wasModified) {
    this.wasModified = wasModified;
  }

  public UndoState undo() {
    if (hasUndo()) {
      wasModified = true;
      return stateList.get(--visibleState);
    }
    return null;
  }

  public boolean wasModified() {
    return wasModified;
  }
}
