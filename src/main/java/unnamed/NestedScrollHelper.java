/*
 * Carries out the child side of nested scrolling for one ViewGroup: startNestedScroll finds an
 * accepting ancestor and stores it per scroll type, the dispatch methods forward scroll and fling
 * deltas to that stored parent, and stopNestedScroll notifies it and clears the slot. Type 0
 * (touch) and type 1 (non-touch) each have their own parent slot; other types have none, so
 * dispatches for them do nothing. Dispatches need nestedScrollingEnabled and a parent stored by a
 * successful start for that type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewParentCompat;

public final class NestedScrollHelper {
   public boolean nestedScrollingEnabled;
   /**
    * Scratch consumed array reused when a caller passes none, so values written into it are
    * overwritten by the next dispatch.
    */
   public int[] tempOffset;
   public ViewParent touchParent;
   public ViewParent nonTouchParent;
   public final ViewGroup view;

   public NestedScrollHelper(ViewGroup view) {
      this.view = view;
   }

   public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
      if (this.nestedScrollingEnabled) {
         // Flings go to the touch parent; an AbstractMethodError from a parent lacking the method
         // counts as not consumed.
         ViewParent parent = this.getNestedScrollingParent(0);
         if (parent != null) {
            ViewGroup child = this.view;

            try {
               return ViewParentCompat.onNestedFling(parent, child, velocityX, velocityY, consumed);
            } catch (AbstractMethodError e) {
            }
         }
      }

      return false;
   }

   public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
      if (this.nestedScrollingEnabled) {
         // Same routing as dispatchNestedFling; true means the parent consumed the fling before
         // the child.
         ViewParent parent = this.getNestedScrollingParent(0);
         if (parent != null) {
            ViewGroup child = this.view;

            try {
               return ViewParentCompat.onNestedPreFling(parent, child, velocityX, velocityY);
            } catch (AbstractMethodError e) {
            }
         }
      }

      return false;
   }

   public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
      boolean result = false;
      if (this.nestedScrollingEnabled) {
         ViewParent parent = this.getNestedScrollingParent(type);
         if (parent != null) {
            // A zero delta reaches no parent and reports nothing consumed, clearing the window
            // offset.
            if (dx == 0 && dy == 0) {
               if (offsetInWindow != null) {
                  offsetInWindow[0] = 0;
                  offsetInWindow[1] = 0;
                  result = false;
               }
            } else {
               int startX = 0;
               int startY = 0;
               ViewGroup child;
               if (offsetInWindow != null) {
                  child = this.view;
                  // Window position before dispatch; after the parent scrolls, the difference
                  // becomes the reported offset, e.g. a view at y 200 moved to y 150 reports
                  // offsetInWindow[1] = -50.
                  child.getLocationInWindow(offsetInWindow);
                  startX = offsetInWindow[0];
                  startY = offsetInWindow[1];
               } else {
                  child = this.view;
               }

               if (consumed == null) {
                  if (this.tempOffset == null) {
                     this.tempOffset = new int[2];
                  }

                  consumed = this.tempOffset;
               }

               // consumed is zeroed before the parent adds what it takes; the return is true when
               // either axis is nonzero afterwards.
               consumed[0] = 0;
               consumed[1] = 0;
               if (parent instanceof NestedScrollingParent2) {
                  NestedScrollingParent2 parent2 = (NestedScrollingParent2) parent;
                  parent2.onNestedPreScroll(child, dx, dy, consumed, type);
               } else if (type == 0) {
                  try {
                     ViewParentCompat.onNestedPreScroll(parent, child, dx, dy, consumed);
                  } catch (AbstractMethodError e) {
                  }
               }

               if (offsetInWindow != null) {
                  child.getLocationInWindow(offsetInWindow);
                  offsetInWindow[0] -= startX;
                  offsetInWindow[1] -= startY;
               }

               result = consumed[0] != 0 || consumed[1] != 0;
            }
         }
      }

      return result;
   }

   public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
      if (this.nestedScrollingEnabled) {
         ViewParent parent = this.getNestedScrollingParent(type);
         if (parent != null) {
            // Any nonzero delta reaches the parent and returns true, whether or not it takes
            // anything; all-zero deltas return false and zero the offset.
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
               int startX = 0;
               int startY = 0;
               ViewGroup child;
               if (offsetInWindow != null) {
                  child = this.view;
                  child.getLocationInWindow(offsetInWindow);
                  startX = offsetInWindow[0];
                  startY = offsetInWindow[1];
               } else {
                  child = this.view;
               }

               // A caller-supplied consumed array is added to as is; only the scratch array is
               // zeroed first.
               if (consumed == null) {
                  if (this.tempOffset == null) {
                     this.tempOffset = new int[2];
                  }

                  consumed = this.tempOffset;
                  consumed[0] = 0;
                  consumed[1] = 0;
               }

               if (parent instanceof NestedScrollingParent3) {
                  NestedScrollingParent3 parent3 = (NestedScrollingParent3) parent;
                  parent3.onNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
               } else {
                  // Parents older than NestedScrollingParent3 cannot report what they take, so all
                  // unconsumed distance is counted as consumed by them.
                  consumed[0] += dxUnconsumed;
                  consumed[1] += dyUnconsumed;
                  if (parent instanceof NestedScrollingParent2) {
                     NestedScrollingParent2 parent2 = (NestedScrollingParent2) parent;
                     parent2.onNestedScroll(child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                  } else if (type == 0) {
                     try {
                        ViewParentCompat.onNestedScroll(parent, child, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                     } catch (AbstractMethodError e) {
                     }
                  }
               }

               if (offsetInWindow != null) {
                  child.getLocationInWindow(offsetInWindow);
                  offsetInWindow[0] -= startX;
                  offsetInWindow[1] -= startY;
               }

               return true;
            }

            if (offsetInWindow != null) {
               offsetInWindow[0] = 0;
               offsetInWindow[1] = 0;
            }
         }
      }

      return false;
   }

   public final ViewParent getNestedScrollingParent(int type) {
      switch (type) {
         case 0:
            return this.touchParent;
         case 1:
            return this.nonTouchParent;
         default:
            return null;
      }
   }

   public final boolean hasNestedScrollingParent(int type) {
      return this.getNestedScrollingParent(type) != null;
   }

   public final boolean startNestedScroll(int axes, int type) {
      // A parent already stored for this type means a scroll is in progress, so start succeeds at
      // once without notifying anyone again.
      if (this.hasNestedScrollingParent(type)) {
         return true;
      } else if (this.nestedScrollingEnabled) {
         ViewGroup child = this.view;
         ViewParent parent = child.getParent();
         // trace is the ancestor's child on the path, e.g. for view -> A -> B, asking B passes A
         // as the child and this view as the target.
         View trace = child;

         while(parent != null) {
            boolean accepted;
            boolean isCompat = parent instanceof NestedScrollingParent2;
            if (isCompat) {
               NestedScrollingParent2 parent2 = (NestedScrollingParent2) parent;
               accepted = parent2.onStartNestedScroll(trace, child, axes, type);
            } else {
               accepted = false;
               if (type == 0) {
                  try {
                     accepted = ViewParentCompat.onStartNestedScroll(parent, trace, child, axes);
                  } catch (AbstractMethodError e) {
                     accepted = false;
                  }
               }
            }

            // The first ancestor that accepts is stored and told the scroll was accepted;
            // ancestors above it are not asked.
            if (accepted) {
               switch(type) {
               case 0:
                  this.touchParent = parent;
                  break;
               case 1:
                  this.nonTouchParent = parent;
               }

               if (isCompat) {
                  NestedScrollingParent2 parent2 = (NestedScrollingParent2)parent;
                  parent2.onNestedScrollAccepted(trace, child, axes, type);
                  return true;
               }

               if (type == 0) {
                  try {
                     ViewParentCompat.onNestedScrollAccepted(parent, trace, child, axes);
                     return true;
                  } catch (AbstractMethodError e) {
                  }
               }

               // Acceptance counts as success even when the accepted callback is missing and
               // throws AbstractMethodError.
               return true;
            }

            if (parent instanceof View) {
               trace = (View)parent;
            }

            parent = parent.getParent();
         }

         // No ancestor accepted, so nothing is stored.
         return false;
      } else {
         return false;
      }
   }

   public final void stopNestedScroll(int type) {
      // Notifies the stored parent, then clears the slot so the next start searches the ancestors
      // again; without a stored parent it does nothing.
      ViewParent parent = this.getNestedScrollingParent(type);
      if (parent != null) {
         boolean isCompat = parent instanceof NestedScrollingParent2;
         ViewGroup child = this.view;
         if (isCompat) {
            NestedScrollingParent2 parent2 = (NestedScrollingParent2)parent;
            parent2.onStopNestedScroll(child, type);
         } else if (type == 0) {
            try {
               ViewParentCompat.onStopNestedScroll(parent, child);
            } catch (AbstractMethodError e) {
            }
         }

         switch (type) {
            case 0:
               this.touchParent = null;
               return;
            case 1:
               this.nonTouchParent = null;
               return;
            default:
         }
      }

   }
}
