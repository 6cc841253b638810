/*
 * Xposed callback whose behavior is picked by hookId, with hookArg cast or compared differently
 * per case. After a hooked method, case 0 animates the returned View and case 1 starts
 * surface-animation hooks once a SystemUI context appears. Before a hooked method, case 2 decides
 * whether to suppress a surface call and hand its target to an OverlayAnimator, sharing the
 * SurfaceControlHooks caches and ConfigHolder settings with other hooks.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import de.robv.android.xposed.XC_MethodHook;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import pelbedex.gnanesh.auraofgnanesh.xposed.modules.ListAnimations.MainHook;

public final class ModuleHook extends XC_MethodHook {
   public final int hookId;
   public final Object hookArg;

   public ModuleHook(int hookId, Object hookArg) {
      this.hookId = hookId;
      this.hookArg = hookArg;
   }

   @Override
   public void afterHookedMethod(MethodHookParam param) throws Throwable {
      switch(this.hookId) {
         case 0:
            // Case 0 expects hookArg to be a ListAnimationHook and the hooked method to return the
            // View it built; a null result is skipped.
            View view = (View)param.getResult();
            if (view != null) {
               MainHook.animateView(((ListAnimationHook)this.hookArg).owner, view);
            }
            break;
         case 1:
            // Case 1 reads the first argument as a Context and starts surface hooks, with hookArg
            // as the SurfaceAnimations hook instance, only for the SystemUI package, using that
            // context's class loader.
            Context context = (Context)param.args[0];
            if (context != null && "com.android.systemui".equals(context.getPackageName())) {
               pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.MainHook.initHooks((pelbedex.gnanesh.auraofgnanesh.xposed.modules.SurfaceAnimations.MainHook)this.hookArg, context, context.getClassLoader());
            }
            break;
         default:
            super.afterHookedMethod(param);
      }

   }

   @Override
   public void beforeHookedMethod(MethodHookParam param) throws Throwable {

      switch(this.hookId) {
         case 0:
         default:
            super.beforeHookedMethod(param);
            break;
         case 2:
            // Config reads default to enabled and 50 when refresh throws, and a threshold equal to
            // 50 leaves the call untouched.
            boolean enabled = true;
            try {
               ConfigHolder.refresh();
               enabled = ConfigHolder.enabled;
            } catch (Exception ignored) {}

            if (enabled) {
               int threshold = 50;
               try {
                  ConfigHolder.refresh();
                  threshold = ConfigHolder.threshold;
               } catch (Exception ignored) {}

               if (threshold != 50) {
                  boolean enabled1 = true;
                  try {
                     ConfigHolder.refresh();
                     enabled1 = ConfigHolder.enabled;
                  } catch (Exception ignored) {}

                  // A disabled config only logs; otherwise the call is examined only when the
                  // thread-local flag is false.
                  if (!enabled1) {
                     ConfigHolder.log("");
                  } else if (!(Boolean)SurfaceControlHooks.threadLocalValue.get()) {
                     boolean blocked = false;
                     try {
                        // Calls with any stack frame whose class name contains
                        // com.android.wm.shell.back or CrossActivityBackAnimation are let through
                        // unchanged.
                        StackTraceElement[] stack = Thread.currentThread().getStackTrace();

                        for(StackTraceElement element : stack) {
                           String className = element.getClassName();
                           if (className != null && (className.contains("com.android.wm.shell.back") || className.contains("CrossActivityBackAnimation"))) {
                              blocked = true;
                              break;
                           }
                        }
                     } catch (Throwable ignored) {}

                     if (!blocked) {
                        try {
                           Object thisObject = param.thisObject;
                           Object[] args = param.args;
                           // The first argument is the surface being acted on; with none, the call
                           // proceeds normally.
                           Object target = args != null && args.length > 0 ? args[0] : null;
                           if (target == null) {
                              return;
                           }

                           Set<Object> targets;
                           // Records each target seen for this receiver in a concurrent set held
                           // in weakCache, created on first use under the cache's lock.
                           synchronized(SurfaceControlHooks.weakCache) {
                              targets = (Set)SurfaceControlHooks.weakCache.get(thisObject);
                              if (targets == null) {
                                 targets = Collections.newSetFromMap(new ConcurrentHashMap());
                                 SurfaceControlHooks.weakCache.put(thisObject, targets);
                              }
                           }

                           targets.add(target);

                           // A target that already has an animator has this call suppressed, so
                           // the running animator keeps control of it.
                           if (SurfaceControlHooks.concurrentCache.containsKey(target)) {
                              param.setResult(null);
                           } else {
                              // A match in the first list rejects; otherwise the second list or a task record accepts.
                              boolean ok = false;
                              try {
                                 // Matching uses the lowercased toString, so filter strings need
                                 // to be lowercase to match; a toString that throws leaves ok
                                 // false.
                                 String name = target.toString().toLowerCase();

                                 boolean excluded = false;
                                 for(String filter : ConfigHolder.primaryFilters) {
                                    if (name.contains(filter)) {
                                       excluded = true;
                                       break;
                                    }
                                 }

                                 if (!excluded) {
                                    for(String filter : ConfigHolder.secondaryFilters) {
                                       if (name.contains(filter)) {
                                          ok = true;
                                          break;
                                       }
                                    }

                                    // Without a secondary match, a name containing task=,
                                    // activityrecord or "task " still qualifies.
                                    if (!ok && (name.contains("task=") || name.contains("activityrecord") || name.contains("task "))) {
                                       ok = true;
                                    }
                                 }
                              } catch (Throwable ignored) {}

                              if (ok) {
                                 ConcurrentHashMap<Object, OverlayAnimator> cache = SurfaceControlHooks.concurrentCache;
                                 // New animators are created only while the cache holds fewer than
                                 // three entries; otherwise the call runs normally.
                                 if (cache.size() < 3) {
                                    // hookArg names the hooked method: show and
                                    // setFrameTimelineVsync suppress, setVisibility suppresses
                                    // only when its second argument is true, merge never does, and
                                    // any other name does not.
                                    boolean shouldHide = "show".equals(this.hookArg);
                                    if ("setVisibility".equals(this.hookArg) && param.args != null && param.args.length > 1 && Boolean.TRUE.equals(param.args[1])) {
                                       shouldHide = true;
                                    }

                                    if ("setFrameTimelineVsync".equals(this.hookArg)) {
                                       shouldHide = true;
                                    }

                                    if ("merge".equals(this.hookArg)) {
                                       shouldHide = false;
                                    }

                                    if (shouldHide) {
                                       param.setResult(null);
                                       // putIfAbsent lets only one of two racing threads start its
                                       // animator; the loser's instance is dropped without
                                       // starting.
                                       OverlayAnimator animator = cache.get(target);
                                       if (animator == null) {
                                          animator = new OverlayAnimator(target);
                                          if (cache.putIfAbsent(target, animator) == null) animator.start();
                                       }
                                    }
                                 }
                              }
                           }
                        } catch (Throwable t) {
                        }

                     }
                  }
               }
            }
      }

   }
}
