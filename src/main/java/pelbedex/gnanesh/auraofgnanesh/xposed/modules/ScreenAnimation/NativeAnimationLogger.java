/*
 * Installs Xposed hooks on display, power and related system classes resolved through a given
 * class loader, so wake-up and screen-off calls can be inspected just before they run. Each hook
 * installer loads its target class by name and hooks matching methods, and catches every Throwable
 * so that a missing class or method only drops that hook. Callbacks read arguments, private fields
 * and the current thread's stack; wake events pass through recordWakeEvent into logWakeEvent,
 * which classifies the stack with determineLikelyCause. init installs only the screen-off
 * detection set and is guarded by the static sInitialized flag. The other public methods are
 * separate entry points, and sCallDepth is one nesting counter shared by every enter/exit trace
 * hook.
 */
package pelbedex.gnanesh.auraofgnanesh.xposed.modules.ScreenAnimation;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;

/**
 * Every member is static, so hooks and helpers share class-level state and no instance is ever
 * created; all work happens inside hook callbacks running on whatever system thread calls the
 * hooked method.
 */
public class NativeAnimationLogger {
	
	private static final String TAG = "\ud83d\udd0dNATIVE-LOGGER\ud83d\udd0d";
	/**
	 * Nesting depth shared by every traceEnter/traceExit pair. logEnter raises it and logExit
	 * lowers it and clamps it at zero. It is a plain static int, so hooks firing on different
	 * threads all update this same counter.
	 */
	private static int sCallDepth = 0;
	/**
	 * Set by init on its first call so that later calls return at once. It is set before any hook
	 * is installed, so an install that fails part-way is not retried by calling init again.
	 */
	private static boolean sInitialized = false;
	
	

	// ========== 1. SENSOR MANAGER HOOKS ==========
	
	private static void hookSensorManager(ClassLoader cl) {
		// The whole lookup and hooking loop sits in one try, so a missing class or an exception
		// from any hookMethod call ends the loop and leaves the later methods unhooked.
		try {
			// Class.forName with initialize set to true runs the class's static initializer if it
			// has not run yet; if the name cannot be found, the exception goes to the catch below.
			Class<?> smClass = Class.forName("android.hardware.SensorManager", true, cl);
			
			for (Method m : smClass.getDeclaredMethods()) {
				// Matching is by name only, so every declared overload with either name is hooked,
				// each with its own callback.
				if (m.getName().equals("dispatchSensorEvent") || m.getName().equals("onSensorChanged")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							// isScreenOffNow makes a fresh reflective power-service query on every
							// call and answers false when that query fails, so this block runs
							// only while the device reports itself non-interactive.
							if (isScreenOffNow()) {
								String sensorName = m.getName();
							}
						}
					});
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== 2. WINDOW MANAGER HOOKS ==========
	
	private static void hookWindowManager(ClassLoader cl) {
		try {
			Class<?> wmClass = Class.forName("com.android.server.wm.WindowManagerService", true, cl);
			
			for (Method m : wmClass.getDeclaredMethods()) {
				// Both names are matched on every declared overload; the anonymous callback
				// captures m, so the name it reports is the real name of the overload that fired.
				if (m.getName().equals("wakeUp") || m.getName().equals("screenTurningOn")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							// All WindowManagerService matches share one fixed reason string and
							// details string; only the method name and the call's arguments differ
							// between events.
							recordWakeEvent("WindowManager", m.getName(), param, "WINDOW_MANAGER_WAKE", "WindowManager requested screen on");
						}
					});
					String methodName = m.getName();
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== 3. POWER MANAGER SERVICE HOOKS ==========
	
	private static void hookPowerManagerServiceWakeMethods(ClassLoader cl) {
		try {
			Class<?> pmsClass = Class.forName("com.android.server.power.PowerManagerService", true, cl);
			Method[] methods = pmsClass.getDeclaredMethods();
			
			// Names checked against every declared method. Overloads are not told apart, so each
			// declared method whose name equals one of these gets its own hook.
			String[] wakeMethods = {"wakeUp", "internalWakeUp", "wakeUpInternal", "wakeUpNoUpdate", "wakeUpFromButton", "wakeUpByConfiguration"};
			
			for (Method m : methods) {
				String mName = m.getName();
				for (String wakeMethod : wakeMethods) {
					// Comparison is exact and case-sensitive; a longer name such as one ending in
					// Locked does not match any entry.
					if (mName.equals(wakeMethod)) {
						XposedBridge.hookMethod(m, new XC_MethodHook() {
							@Override
							public void beforeHookedMethod(MethodHookParam param) throws Throwable {
								// logPowerManagerWakeEvent fixes the source to PowerManagerService
								// and passes null for the reason and details.
								logPowerManagerWakeEvent(mName, param);
							}
						});
						// Leaves the name loop once the method is hooked, so each Method is hooked
						// at most once even if its name appeared twice in the list.
						break;
					}
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== 4. DISPLAYMANAGERINTERNAL HOOKS ==========
	
	private static void hookDisplayManagerInternal(ClassLoader cl) {
		try {
			Class<?> localServicesClass = Class.forName("com.android.server.LocalServices", true, cl);
			// getService is called through reflection with a null receiver, so it must be static;
			// the object it returns is checked for null before anything is hooked.
			Method getServiceMethod = localServicesClass.getMethod("getService", Class.class);
			
			Class<?> dmInternalClass = Class.forName("android.hardware.display.DisplayManagerInternal", true, cl);
			Object dmInternal = getServiceMethod.invoke(null, dmInternalClass);
			
			if (dmInternal != null) {
				Method requestMethod = null;
				// The search runs on the runtime class of the service object, not on the
				// interface, because an interface method has no body to hook. The first declared
				// method named requestPowerState wins and any other overload is left alone.
				for (Method m : dmInternal.getClass().getDeclaredMethods()) {
					if (m.getName().equals("requestPowerState")) {
						requestMethod = m;
						break;
					}
				}
				
				if (requestMethod != null) {
					XposedBridge.hookMethod(requestMethod, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							Object[] args = param.args;
							// The second argument is treated as the power request; calls with
							// fewer than two arguments, or with a null second argument, are passed
							// through untouched.
							if (args.length >= 2 && args[1] != null) {
								Object powerRequest = args[1];
								try {
									// getDeclaredField looks only at the request object's own
									// class. If policy is inherited or is not an int, the lookup
									// or getInt throws, and the inner catch drops that single
									// event.
									Field policyField = powerRequest.getClass().getDeclaredField("policy");
									policyField.setAccessible(true);
									int policy = policyField.getInt(powerRequest);
									
									// Only policy value 3 is recorded. The reason string passed
									// labels it, and the details come from describePowerRequest on
									// the same object.
									if (policy == 3) {
										recordWakeEvent("DisplayManagerInternal", "requestPowerState", param, "policy=3 (WAKE_REQUEST)", describePowerRequest(powerRequest));
									}
								} catch (Exception e) {
								}
							}
						}
					});
				}
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Builds "name=value, " entries for the object's own declared fields whose names contain
	 * policy, state or flags. For fields policy=3 and flags=0 the result is "policy=3, flags=0, ",
	 * trailing separator included. A reflection failure stops the loop and returns what was
	 * appended so far, which may be empty.
	 */
	private static String getPowerRequestDetails(Object powerRequest) {
		StringBuilder sb = new StringBuilder();
		try {
			Field[] fields = powerRequest.getClass().getDeclaredFields();
			for (Field f : fields) {
				// setAccessible runs on every declared field, filtered or not, before the name
				// test, so a field that refuses access aborts the whole scan through the catch.
				f.setAccessible(true);
				String name = f.getName();
				// The match is a case-sensitive substring test, so a name like screenState
				// qualifies through "State"? No: only lowercase "state" matches, so screenState
				// does not qualify while state or policyFlags-free names like flags do.
				if (name.contains("policy") || name.contains("state") || name.contains("flags")) {
					Object value = f.get(powerRequest);
					sb.append(name).append("=").append(value).append(", ");
				}
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}
	
	private static void hookDisplayPowerControllerState(ClassLoader cl) {
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			
			try {
				// Needs exactly setScreenState(int). If it is absent, only this hook is skipped;
				// the animateScreenStateChange attempt below still runs because each lookup has
				// its own catch.
				Method setScreenState = dpcClass.getDeclaredMethod("setScreenState", int.class);
				XposedBridge.hookMethod(setScreenState, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int state = (int) param.args[0];
						// Only target state 2 is recorded, under the reason text passed with it;
						// any other state value passes through silently.
						if (state == 2) {
							recordWakeEvent("DisplayPowerController", "setScreenState", param, "state=2 (SCREEN_ON)", "Screen turning ON");
						}
					}
				});
			} catch (NoSuchMethodException e) {
			}
			
			try {
				// Takes only the two-int overload. hookScreenOffDetection separately looks for a
				// three-parameter variant, so which one exists decides which hook becomes active.
				Method animateMethod = dpcClass.getDeclaredMethod("animateScreenStateChange", int.class, int.class);
				XposedBridge.hookMethod(animateMethod, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int targetState = (int) param.args[0];
						if (targetState == 2) {
							recordWakeEvent("DisplayPowerController", "animateScreenStateChange", param, "targetState=2", "Animating screen ON");
						}
					}
				});
			} catch (NoSuchMethodException e) {
			}
			
		} catch (Throwable t) {
		}
	}
	
	// ========== 5. POWER MANAGER PUBLIC API HOOKS ==========
	
	private static void hookPowerManagerPublicAPI(ClassLoader cl) {
		try {
			Class<?> pmClass = Class.forName("android.os.PowerManager", true, cl);
			// getMethod sees only public methods, inherited ones included, with exactly (long,
			// int, String) parameters; if that overload is absent, the exception skips this hook.
			Method wakeUpMethod = pmClass.getMethod("wakeUp", long.class, int.class, String.class);
			
			XposedBridge.hookMethod(wakeUpMethod, new XC_MethodHook() {
				@Override
				public void beforeHookedMethod(MethodHookParam param) throws Throwable {
					Object[] args = param.args;
					// The reason is the third argument as text: arguments {1000L, 0, "tap"} give
					// "reason=tap", and a null third argument gives "reason=null" through
					// String.valueOf.
					String details = "reason=" + (args.length > 2 ? String.valueOf(args[2]) : "unknown");
					recordWakeEvent("PowerManager", "wakeUp", param, details, null);
				}
			});
		} catch (Throwable t) {
		}
	}
	
	// ========== 6. NOTIFICATION MANAGER HOOKS ==========
	
	private static void hookNotificationManager(ClassLoader cl) {
		try {
			Class<?> nmsClass = Class.forName("com.android.server.notification.NotificationManagerService", true, cl);
			
			for (Method m : nmsClass.getDeclaredMethods()) {
				// Every declared overload named wakeUp or pulseWakeUp is hooked, and each records
				// under the NotificationManager source with one fixed reason string.
				if (m.getName().equals("wakeUp") || m.getName().equals("pulseWakeUp")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							recordWakeEvent("NotificationManager", m.getName(), param, "WAKE_FROM_NOTIFICATION", "Notification woke screen");
						}
					});
					String methodName = m.getName();
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== 7. DREAM MANAGER (SCREENSAVER) HOOKS ==========
	
	private static void hookDreamManager(ClassLoader cl) {
		try {
			Class<?> dmClass = Class.forName("android.service.dreams.DreamManager", true, cl);
			
			String[] dreamMethods = {"startDream", "stopDream", "awaken", "finishSelf"};
			for (String methodName : dreamMethods) {
				try {
					// getDeclaredMethod with no parameter types finds only the zero-argument form
					// of each name. A missing name is skipped by itself, so the remaining names
					// are still tried.
					Method m = dmClass.getDeclaredMethod(methodName);
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							// Each matched dream call walks up to eight caller frames through
							// dumpStackTrace, whatever the screen state.
							dumpStackTrace(8);
						}
					});
				} catch (NoSuchMethodException e) {
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== 8. KEYGUARD SERVICE HOOKS ==========
	
	private static void hookKeyguardService(ClassLoader cl) {
		try {
			Class<?> ksClass = Class.forName("com.android.server.policy.keyguard.KeyguardServiceDelegate", true, cl);
			
			for (Method m : ksClass.getDeclaredMethods()) {
				// onScreenTurningOn and startKeyguard overloads are matched by name only and all
				// record under the KeyguardService source.
				if (m.getName().equals("onScreenTurningOn") || m.getName().equals("startKeyguard")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							recordWakeEvent("KeyguardService", m.getName(), param, "KEYGUARD_EVENT", "Keyguard requested screen on");
						}
					});
					String methodName = m.getName();
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== 9. ALARM MANAGER HOOKS ==========
	
	private static void hookAlarmManager(ClassLoader cl) {
		try {
			Class<?> amClass = Class.forName("com.android.server.AlarmManagerService", true, cl);
			
			for (Method m : amClass.getDeclaredMethods()) {
				if (m.getName().equals("deliverAlarmsLocked") || m.getName().equals("alarmTriggered")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							// Alarm delivery is looked at only while the device reports
							// non-interactive; in that case up to ten caller frames are walked.
							if (isScreenOffNow()) {
								String methodName = m.getName();
								dumpStackTrace(10);
							}
						}
					});
					String methodName = m.getName();
				}
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Installs the wake-side hook set in a fixed order. Each helper catches its own Throwable, so
	 * one failure does not stop the next; the outer catch only guards against anything escaping
	 * them. Both handler helpers hook the same handleMessage, so every handled message runs both
	 * callbacks, in the order they were registered.
	 */
	private static void hookScreenWakeTriggers(ClassLoader cl) {
		try {
			hookPowerManagerServiceWakeMethods(cl);
			hookDisplayManagerInternal(cl);
			hookPowerManagerPublicAPI(cl);
			hookDreamManager(cl);
			hookDisplayPowerControllerState(cl);
			hookNotificationManager(cl);
			hookKeyguardService(cl);
			hookWindowManager(cl);
			hookSensorManager(cl);
			hookAlarmManager(cl);
			hookDisplayControllerHandler(cl);
			// Both tracking helpers hook the first declared DisplayPowerController constructor, so
			// the handler hooks they add are only installed once a controller is constructed after
			// this point.
			trackMessageSending(cl);
			hookDisplayControllerHandlerMessages(cl);
			trackMessageQueueing(cl);
		} catch (Throwable t) {
		}
	}
	
	// ========== NATIVE ANIMATION HOOKS ==========
	
	private static void hookDisplayPowerController(ClassLoader cl) {
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			String className = dpcClass.getName();
			
			// With no parameter types this targets the zero-argument updatePowerState. If that is
			// missing, the error reaches the outer catch and the setScreenState hook below is
			// never attempted.
			XposedHelpers.findAndHookMethod(dpcClass, "updatePowerState", new XC_MethodHook() {
				@Override
				public void beforeHookedMethod(MethodHookParam param) throws Throwable {
					// Enter runs before and exit runs after the original, so each call that
					// finishes keeps sCallDepth balanced across nested traced calls.
					traceEnter("DisplayPowerController", "updatePowerState", param.args);
					Object thisObj = param.thisObject;
					try {
						Object mPowerRequest = XposedHelpers.getObjectField(thisObj, "mPowerRequest");
						if (mPowerRequest != null) {
							// getObjectField returns the boxed value and the cast unboxes it; a
							// missing field or a value that is not an Integer throws, and the
							// inner catch drops it.
							int policy = (int) XposedHelpers.getObjectField(mPowerRequest, "policy");
						}
					} catch (Exception e) {
					}
				}
				
				@Override
				public void afterHookedMethod(MethodHookParam param) throws Throwable {
					traceExit("DisplayPowerController", "updatePowerState", param.getResult());
				}
			});
			
			try {
				// A nested try, so a missing setScreenState(int) does not undo the
				// updatePowerState hook installed just above.
				XposedHelpers.findAndHookMethod(dpcClass, "setScreenState", int.class, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int state = (int) param.args[0];
					}
				});
			} catch (Throwable t) {
			}
			
		} catch (Throwable t) {
		}
	}
	
	private static void hookElectronBeam(ClassLoader cl) {
		try {
			Class<?> ebClass = Class.forName("com.android.server.display.ElectronBeam", true, cl);
			String className = ebClass.getName();
			
			// Every declared method, private and static ones included, gets an enter/exit trace
			// pair. An exception from any hookMethod ends the loop through the outer catch and
			// leaves the later methods unhooked.
			for (Method m : ebClass.getDeclaredMethods()) {
				String methodName = m.getName();
				
				XposedBridge.hookMethod(m, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						// methodName is captured per loop pass, so each trace names the method
						// that actually fired, not the last one in the loop.
						traceEnter("ElectronBeam", methodName, param.args);
					}
					
					@Override
					public void afterHookedMethod(MethodHookParam param) throws Throwable {
						traceExit("ElectronBeam", methodName, param.getResult());
					}
				});
			}
			
			try {
				// Field lookups run on the class itself; a field that is absent throws into its
				// own catch without affecting the hooks already installed.
				Field mTexNamesField = ebClass.getDeclaredField("mTexNames");
				mTexNamesField.setAccessible(true);
			} catch (Exception e) {
			}
			
			try {
				Field mDisplayWidthField = ebClass.getDeclaredField("mDisplayWidth");
				Field mDisplayHeightField = ebClass.getDeclaredField("mDisplayHeight");
			} catch (Exception e) {
			}
			
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Public entry that hooks ElectronBeam.prepare and two DisplayPowerState methods to walk their
	 * callers' stacks. If ElectronBeam cannot be loaded, the outer catch also skips the
	 * DisplayPowerState hooks, because they sit inside the same try.
	 */
	public static void findElectronBeamTrigger(ClassLoader cl) {
		try {
			Class<?> ebClass = Class.forName("com.android.server.display.ElectronBeam", true, cl);
			// findMethod first tries the exact (Context, int) signature, then the first declared
			// prepare that has two parameters of any types.
			Method prepareMethod = findMethod(ebClass, "prepare", Context.class, int.class);
			if (prepareMethod != null) {
				XposedBridge.hookMethod(prepareMethod, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						long now = SystemClock.uptimeMillis();
						String threadName = Thread.currentThread().getName();
						long threadId = Thread.currentThread().getId();
						StackTraceElement[] stack = Thread.currentThread().getStackTrace();
						int relevantFrames = 0;
						for (int i = 0; i < stack.length; i++) {
							String className = stack[i].getClassName();
							String methodName = stack[i].getMethodName();
							int line = stack[i].getLineNumber();
							// Frames whose class names contain the hook framework, this class or
							// the companion hook class are skipped and not counted, so
							// relevantFrames counts only frames from other code.
							if (className.contains("Xposed") || className.contains("NativeAnimationLogger") || className.contains("ScreenAnimationHook") || className.contains("MethodHook")) {
								continue;
							}
							// With the greater-than-30 test, the walk stops on the 31st counted
							// frame unless the system server main frame comes first.
							relevantFrames++;
							// Stop once the system server entry point is reached or enough frames were seen
							if ((className.equals("com.android.server.SystemServer") && methodName.equals("main")) || relevantFrames > 30) {
								break;
							}
						}
						// A null argument array is checked before iterating, and null elements are
						// skipped so getClass is never called on null.
						if (param.args != null) {
							for (Object arg : param.args) {
								if (arg != null) {
									String argStr = arg.getClass().getSimpleName() + ": " + arg;
								}
							}
						}
					}
				});
			}
			
			try {
				Class<?> dpsClass = Class.forName("com.android.server.display.DisplayPowerState", true, cl);
				Method setAnimatorMethod = findMethod(dpsClass, "setScreenStateAnimator", int.class);
				if (setAnimatorMethod != null) {
					XposedBridge.hookMethod(setAnimatorMethod, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							int mode = (int) param.args[0];
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							// Starts at index 3 to pass over the first three frames on the hooking
							// thread. Math.min caps the walk at index 9, which is at most seven
							// frames, and keeps it inside shorter stacks.
							for (int i = 3; i < Math.min(10, stack.length); i++) {
								String className = stack[i].getClassName();
								String methodName = stack[i].getMethodName();
								int line = stack[i].getLineNumber();
							}
						}
					});
				}
			} catch (Exception e) {
			}
			
			try {
				// The class is loaded again because each block has its own try; a failure in the
				// setScreenStateAnimator block does not stop this one.
				Class<?> dpsClass = Class.forName("com.android.server.display.DisplayPowerState", true, cl);
				// The empty varargs array skips the exact lookup, so the first declared
				// prepareColorFade with zero parameters is chosen.
				Method prepareColorFade = findMethod(dpsClass, "prepareColorFade");
				if (prepareColorFade != null) {
					XposedBridge.hookMethod(prepareColorFade, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							for (int i = 3; i < Math.min(10, stack.length); i++) {
								String className = stack[i].getClassName();
								String methodName = stack[i].getMethodName();
								int line = stack[i].getLineNumber();
							}
						}
					});
				}
			} catch (Exception e) {
			}
			
		} catch (Throwable t) {
		}
	}
	
	private static void hookColorFade(ClassLoader cl) {
		try {
			Class<?> cfClass = Class.forName("com.android.server.display.ColorFade", true, cl);
			String className = cfClass.getName();
			
			// Every declared method of the class gets an enter/exit trace pair, in the order
			// getDeclaredMethods returns them.
			for (Method m : cfClass.getDeclaredMethods()) {
				String methodName = m.getName();
				Class<?>[] paramTypes = m.getParameterTypes();
				
				XposedBridge.hookMethod(m, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						traceEnter("ColorFade", methodName, param.args);
					}
					
					@Override
					public void afterHookedMethod(MethodHookParam param) throws Throwable {
						traceExit("ColorFade", methodName, param.getResult());
					}
				});
			}
			
			// Constructors are hooked separately because getDeclaredMethods does not include them.
			for (Constructor<?> ctor : cfClass.getDeclaredConstructors()) {
				XposedBridge.hookMethod(ctor, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						traceEnter("ColorFade", "Constructor", param.args);
					}
					
					@Override
					public void afterHookedMethod(MethodHookParam param) throws Throwable {
						// After a constructor the traced result is the new instance taken from
						// thisObject. logExit only labels Integer, Boolean and String results, so
						// an instance gets no label.
						traceExit("ColorFade", "Constructor", param.thisObject);
					}
				});
			}
			
			for (Field f : cfClass.getDeclaredFields()) {
				// Case-sensitive substring filter on field names, so "Display" matches
				// mDisplayId-style names but not a lowercase "display".
				if (f.getName().contains("Display") || f.getName().contains("Surface") || f.getName().contains("Buffer") || f.getName().contains("Texture")) {
					String fieldName = f.getName();
					String fieldType = f.getType().getSimpleName();
				}
			}
			
		} catch (Throwable t) {
		}
	}
	
	private static void hookTransactionClass(ClassLoader cl) {
		try {
			Class<?> txClass = Class.forName("android.view.SurfaceControl$Transaction", true, cl);
			
			for (Method m : txClass.getDeclaredMethods()) {
				String methodName = m.getName();
				// Case-insensitive substring filter, so names like reset, setAlpha, hide or apply
				// all match; each one is traced on every call.
				if (methodName.toLowerCase().contains("set") || methodName.toLowerCase().contains("show") || methodName.toLowerCase().contains("hide") || methodName.toLowerCase().contains("apply")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							// The two-argument traceEnter sends the composed name through logEnter
							// with an empty tag, so "Transaction.apply" becomes the method name.
							traceEnter("Transaction." + methodName, param.args);
						}
						
						@Override
						public void afterHookedMethod(MethodHookParam param) throws Throwable {
							traceExit("Transaction." + methodName, param.getResult());
						}
					});
				}
			}
			
		} catch (Throwable t) {
		}
	}
	
	private static void hookScreenCapture(ClassLoader cl) {
		try {
			Class<?> scLib = Class.forName("android.window.ScreenCapture", true, cl);
			String className = scLib.getName();
			
			for (Method m : scLib.getDeclaredMethods()) {
				// Every overload named captureDisplay gets both a before-hook and an after-hook.
				if (m.getName().equals("captureDisplay")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							traceEnter("ScreenCapture.captureDisplay", param.args);
							Object[] args = param.args;
							// The first argument is treated as the capture arguments object; its
							// own declared fields are read with access forced, and null values are
							// skipped.
							if (args.length > 0 && args[0] != null) {
								Object captureArgs = args[0];
								try {
									for (Field f : captureArgs.getClass().getDeclaredFields()) {
										f.setAccessible(true);
										Object value = f.get(captureArgs);
										if (value != null) {
											String fieldName = f.getName();
											String valueStr = value.toString();
										}
									}
								} catch (Exception e) {
								}
							}
						}
						
						@Override
						public void afterHookedMethod(MethodHookParam param) throws Throwable {
							traceExit("ScreenCapture.captureDisplay", param.getResult());
							// getResult is null when the original returned null or threw, so the
							// buffer inspection below only runs on a real result.
							if (param.getResult() != null) {
								Object result = param.getResult();
								Class<?> resultType = result.getClass();
								try {
									// getHardwareBuffer is looked up by public name on the runtime
									// class of the result; if it is absent, the exception is
									// swallowed and width and height are not read.
									Method getHardwareBuffer = result.getClass().getMethod("getHardwareBuffer");
									Object buffer = getHardwareBuffer.invoke(result);
									if (buffer != null) {
										Method getWidth = buffer.getClass().getMethod("getWidth");
										Method getHeight = buffer.getClass().getMethod("getHeight");
										// The invoke results are cast straight to int; if a getter
										// returned anything other than an Integer, the cast throws
										// into the same catch.
										int width = (int) getWidth.invoke(buffer);
										int height = (int) getHeight.invoke(buffer);
									}
								} catch (Exception e) {
								}
							}
						}
					});
				}
			}
			
		} catch (Throwable t) {
		}
	}
	
	private static void hookDisplayControllerHandler(ClassLoader cl) {
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			
			Class<?> handlerClass = null;
			// The nested class is found by simple name among declared member classes; anonymous
			// and local classes do not appear in getDeclaredClasses, so a handler of that kind is
			// not found.
			for (Class<?> inner : dpcClass.getDeclaredClasses()) {
				if (inner.getSimpleName().equals("DisplayControllerHandler")) {
					handlerClass = inner;
					break;
				}
			}
			
			if (handlerClass != null) {
				// handleMessage must be declared on the nested class itself; if it is only
				// inherited, getDeclaredMethod throws and the hook is skipped.
				Method handleMessage = handlerClass.getDeclaredMethod("handleMessage", android.os.Message.class);
				XposedBridge.hookMethod(handleMessage, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						android.os.Message msg = (android.os.Message) param.args[0];
						int what = msg.what;
						long when = android.os.SystemClock.uptimeMillis();
						
						// Maps the message code to a label, for example what 1 to
						// MSG_UPDATE_POWER_STATE and what 9 to UNKNOWN_9.
						String messageName = getMessageName(what);
						
						StackTraceElement[] stack = Thread.currentThread().getStackTrace();
						// Walks indices 3 to 11, at most nine caller frames, bounded by the stack
						// length.
						for (int i = 3; i < Math.min(12, stack.length); i++) {
							String className = stack[i].getClassName();
							String methodName = stack[i].getMethodName();
							int lineNumber = stack[i].getLineNumber();
						}
						
						if (isScreenOffNow()) {
						}
					}
					
					@Override
					public void afterHookedMethod(MethodHookParam param) throws Throwable {
						// The after-hook reads the same Message object again; by then the original
						// handler has already run.
						android.os.Message msg = (android.os.Message) param.args[0];
						int what = msg.what;
					}
				});
			}
		} catch (Throwable t) {
		}
	}
	
	private static void hookDisplayControllerHandlerMessages(ClassLoader cl) {
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			
			Class<?> handlerClass = null;
			for (Class<?> inner : dpcClass.getDeclaredClasses()) {
				if (inner.getSimpleName().equals("DisplayControllerHandler")) {
					handlerClass = inner;
					break;
				}
			}
			
			if (handlerClass != null) {
				Method handleMessage = handlerClass.getDeclaredMethod("handleMessage", Message.class);
				XposedBridge.hookMethod(handleMessage, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						Message msg = (Message) param.args[0];
						int what = msg.what;
						// Codes 1 to 6 fall through to a plain break, and any other code gets an
						// UNKNOWN_ name, matching the labels getMessageName uses.
						switch (what) {
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
								break;
							default: {
								String unknownName = "UNKNOWN_" + what;
								break;
							}
						}
						// getWhen is the uptime at which the message was scheduled to be
						// delivered, and getTarget is the handler it was sent to, rendered with
						// Objects.toString so null becomes "null".
						long when = msg.getWhen();
						String target = Objects.toString(msg.getTarget());
						
						if (isScreenOffNow()) {
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							for (int i = 3; i < Math.min(10, stack.length); i++) {
								String className = stack[i].getClassName();
								String methodName = stack[i].getMethodName();
							}
						}
					}
				});
			}
		} catch (Throwable t) {
		}
	}
	
	private static void trackMessageSending(ClassLoader cl) {
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			// mHandler must be declared on DisplayPowerController itself, or getDeclaredField
			// throws and nothing below is hooked.
			Field handlerField = dpcClass.getDeclaredField("mHandler");
			handlerField.setAccessible(true);
			
			// getDeclaredConstructors returns constructors in no particular order, so which one
			// ctors[0] is cannot be predicted; controllers built through any other constructor
			// never reach this after-hook.
			Constructor<?>[] ctors = dpcClass.getDeclaredConstructors();
			if (ctors.length > 0) {
				XposedBridge.hookMethod(ctors[0], new XC_MethodHook() {
					@Override
					public void afterHookedMethod(MethodHookParam param) throws Throwable {
						// Runs after the constructor, when mHandler has been assigned, because the
						// handler's runtime class is only known from a built instance.
						Object handler = handlerField.get(param.thisObject);
						if (handler != null) {
							Class<?> handlerClass = handler.getClass();
							// getMethod resolves public methods, inherited ones included, so the
							// hooked sendEmptyMessage is whatever class declares it, possibly the
							// base Handler, which every handler of that class shares. Each new
							// controller registers one more callback on it.
							Method sendMessage = handlerClass.getMethod("sendMessage", Message.class);
							Method sendEmptyMessage = handlerClass.getMethod("sendEmptyMessage", int.class);
							Method sendMessageDelayed = handlerClass.getMethod("sendMessageDelayed", Message.class, long.class);
							
							XposedBridge.hookMethod(sendEmptyMessage, new XC_MethodHook() {
								@Override
								public void beforeHookedMethod(MethodHookParam param) throws Throwable {
									// The first argument is the message code; the code is named
									// and eight frames are walked only while the screen reports
									// off.
									int what = (int) param.args[0];
									if (isScreenOffNow()) {
										logMessageName(what);
										dumpStackTrace(8);
									}
								}
							});
						}
					}
				});
			}
		} catch (Throwable t) {
		}
	}
	
	private static void trackMessageQueueing(ClassLoader cl) {
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			Field handlerField = dpcClass.getDeclaredField("mHandler");
			handlerField.setAccessible(true);
			
			Constructor<?>[] ctors = dpcClass.getDeclaredConstructors();
			if (ctors.length > 0) {
				XposedBridge.hookMethod(ctors[0], new XC_MethodHook() {
					@Override
					public void afterHookedMethod(MethodHookParam param) throws Throwable {
						Object handler = handlerField.get(param.thisObject);
						if (handler != null) {
							// Same lazy pattern as trackMessageSending: the handler's runtime
							// class is resolved after construction, and sendMessage is hooked on
							// whichever class declares it publicly.
							Method sendMessage = handler.getClass().getMethod("sendMessage", Message.class);
							XposedBridge.hookMethod(sendMessage, new XC_MethodHook() {
								@Override
								public void beforeHookedMethod(MethodHookParam param) throws Throwable {
									Message msg = (Message) param.args[0];
									// Only code 1, named MSG_UPDATE_POWER_STATE by getMessageName,
									// is inspected; then frames 3 to 7 are walked.
									if (msg.what == 1) {
										long now = SystemClock.uptimeMillis();
										StackTraceElement[] stack = Thread.currentThread().getStackTrace();
										for (int i = 3; i < Math.min(8, stack.length); i++) {
											String className = stack[i].getClassName();
											String methodName = stack[i].getMethodName();
										}
									}
								}
							});
						}
					}
				});
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Fixed table for codes 1 to 6; any other code, such as 0 or -1, yields "UNKNOWN_0" or
	 * "UNKNOWN_-1".
	 */
	private static String getMessageName(int what) {
		switch (what) {
			case 1: return "MSG_UPDATE_POWER_STATE";
			case 2: return "MSG_SCREEN_ON_UNBLOCKED";
			case 3: return "MSG_CHECK_PROXIMITY";
			case 4: return "MSG_USER_ACTIVITY_TIMEOUT";
			case 5: return "MSG_DISPLAY_READY";
			case 6: return "MSG_SCREEN_OFF_UNBLOCKED";
			default: return "UNKNOWN_" + what;
		}
	}
	
	private static void hookSleepCalls(ClassLoader cl) {
		try {
			Class<?> pmsClass = Class.forName("com.android.server.power.PowerManagerService", true, cl);
			
			for (Method m : pmsClass.getDeclaredMethods()) {
				// Only the first goToSleep in getDeclaredMethods order is hooked, because the
				// break stops the scan; other overloads stay unhooked.
				if (m.getName().equals("goToSleep")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							// Objects.toString renders each argument, with a null argument
							// becoming "null".
							for (Object arg : param.args) {
								String argStr = Objects.toString(arg);
							}
						}
					});
					break;
				}
			}
		} catch (Throwable t) {
		}
	}
	
	private static void hookPowerManagerWakeCalls(ClassLoader cl) {
		try {
			Class<?> pmsClass = Class.forName("com.android.server.power.PowerManagerService", true, cl);
			
			for (Method m : pmsClass.getDeclaredMethods()) {
				String mName = m.getName();
				// Every declared overload with one of these four names is hooked; there is no
				// break, unlike hookSleepCalls.
				if (mName.equals("wakeUp") || mName.equals("internalWakeUp") || mName.equals("wakeUpInternal") || mName.equals("wakeUpNoUpdate")) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							String methodName = m.getName();
							String threadName = Thread.currentThread().getName();
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							// Walks indices 3 to 14, at most twelve caller frames.
							for (int i = 3; i < Math.min(15, stack.length); i++) {
								String className = stack[i].getClassName();
								String frameMethod = stack[i].getMethodName();
								int line = stack[i].getLineNumber();
							}
							Object[] args = param.args;
							// A third argument is read as text only if it exists and is not null.
							if (args.length > 2 && args[2] != null) {
								String reason = args[2].toString();
							}
						}
					});
					String methodName = m.getName();
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== MASSIVE SCREEN OFF DETECTION ==========
	
	private static void hookScreenOffDetection(ClassLoader cl) {
		// 1. Hook DisplayPowerController screen state methods
		try {
			// Each numbered section loads its class in its own try, so a failure in one section
			// leaves the other sections' hooks in place.
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			
			// Exact (int, int, boolean) is tried first; findMethod then falls back to the first
			// declared animateScreenStateChange with three parameters of any types.
			Method animateMethod = findMethod(dpcClass, "animateScreenStateChange", int.class, int.class, boolean.class);
			if (animateMethod != null) {
				XposedBridge.hookMethod(animateMethod, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						// The casts take an int at position 0 and a boolean at position 2; the
						// count-based fallback only guarantees three parameters, so other types
						// throw inside this callback.
						int animationState = (int) param.args[0];
						boolean fromUser = (boolean) param.args[2];
						
						// Only animation states 0 and 1 lead to the argument and stack walk.
						if (animationState == 0 || animationState == 1) {
							String threadName = Thread.currentThread().getName();
							for (Object arg : param.args) {
								String argStr = Objects.toString(arg);
							}
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							int count = 0;
							// Walks from index 3 until 15 frames outside the hook framework and
							// this module have been counted or the stack ends; filtered frames do
							// not count toward the 15.
							for (int s = 3; s < stack.length && count < 15; s++) {
								String className = stack[s].getClassName();
								if (!className.contains("Xposed") && !className.contains("NativeAnimationLogger") && !className.contains("ScreenAnimationHook")) {
									count++;
									String methodName = stack[s].getMethodName();
									int line = stack[s].getLineNumber();
								}
							}
						}
					}
				});
			}
			
		} catch (Throwable t) {
		}
		
		// 2. Hook updatePowerState to detect policy changes
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			// The empty varargs array skips the exact lookup, so the first zero-parameter
			// updatePowerState is chosen.
			Method updateMethod = findMethod(dpcClass, "updatePowerState");
			if (updateMethod != null) {
				XposedBridge.hookMethod(updateMethod, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						try {
							Object mPowerRequest = XposedHelpers.getObjectField(param.thisObject, "mPowerRequest");
							if (mPowerRequest != null) {
								int policy = (int) XposedHelpers.getObjectField(mPowerRequest, "policy");
								// Policy 0 is the only value that triggers the stack walk; any
								// failure reading the request is swallowed by the inner catch.
								if (policy == 0) {
									String threadName = Thread.currentThread().getName();
									StackTraceElement[] stack = Thread.currentThread().getStackTrace();
									int count = 0;
									for (int i = 3; i < stack.length && count < 15; i++) {
										String className = stack[i].getClassName();
										if (!className.contains("Xposed") && !className.contains("NativeAnimationLogger") && !className.contains("ScreenAnimationHook")) {
											count++;
											String methodName = stack[i].getMethodName();
											int line = stack[i].getLineNumber();
										}
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
		// 3. Hook setScreenState
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			// Exact (int, int) first, then the first declared setScreenState with two parameters
			// of any types.
			Method setScreenState = findMethod(dpcClass, "setScreenState", int.class, int.class);
			if (setScreenState != null) {
				XposedBridge.hookMethod(setScreenState, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int state = (int) param.args[0];
						// States 0 and 1 lead to the walk; the cast requires the first argument to
						// be an Integer.
						if (state == 0 || state == 1) {
							String threadName = Thread.currentThread().getName();
							for (Object arg : param.args) {
								String argStr = Objects.toString(arg);
							}
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							int count = 0;
							for (int s = 3; s < stack.length && count < 15; s++) {
								String className = stack[s].getClassName();
								if (!className.contains("Xposed") && !className.contains("NativeAnimationLogger") && !className.contains("ScreenAnimationHook")) {
									count++;
									String methodName = stack[s].getMethodName();
									int line = stack[s].getLineNumber();
								}
							}
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
		// 4. Hook DisplayPowerState.setScreenState
		try {
			Class<?> dpsClass = Class.forName("com.android.server.display.DisplayPowerState", true, cl);
			// Same two-int lookup on the power-state class, so the controller's and the
			// power-state's setScreenState can both fire for one change.
			Method dpsSetScreenState = findMethod(dpsClass, "setScreenState", int.class, int.class);
			if (dpsSetScreenState != null) {
				XposedBridge.hookMethod(dpsSetScreenState, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int state = (int) param.args[0];
						if (state == 0 || state == 1) {
							String threadName = Thread.currentThread().getName();
							for (Object arg : param.args) {
								String argStr = Objects.toString(arg);
							}
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							int count = 0;
							for (int s = 3; s < stack.length && count < 15; s++) {
								String className = stack[s].getClassName();
								if (!className.contains("Xposed") && !className.contains("NativeAnimationLogger") && !className.contains("ScreenAnimationHook")) {
									count++;
									String methodName = stack[s].getMethodName();
									int line = stack[s].getLineNumber();
								}
							}
						}
					}
				});
			}
		} catch (Throwable t) {
		}
	}
	
	private static void hookScreenOffSpecific(ClassLoader cl) {
		// 1. Hook DisplayManagerService.setDisplayState
		try {
			Class<?> dmsClass = Class.forName("com.android.server.display.DisplayManagerService", true, cl);
			for (Method m : dmsClass.getDeclaredMethods()) {
				// The contains test already covers the equals test, so any method whose name
				// contains setDisplayState, including longer names, is hooked along with every
				// overload.
				if (m.getName().equals("setDisplayState") || m.getName().contains("setDisplayState")) {
					String methodName = m.getName();
					Class<?>[] paramTypes = m.getParameterTypes();
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							boolean offArgFound = false;
							// Scans the arguments in order and stops at the first Integer equal to
							// 0 or 1, or the first String containing off or sleep in any case. For
							// arguments (5, "Sleep") the flag is set at index 1; a Long 0 does not
							// count.
							for (int i = 0; i < param.args.length; i++) {
								Object arg = param.args[i];
								if (arg instanceof Integer) {
									int state = (int) arg;
									if (state == 0 || state == 1) {
										String argInfo = "state=" + state + " (arg" + i + ")";
										offArgFound = true;
										break;
									}
								}
								if (param.args[i] instanceof String) {
									String s = (String) param.args[i];
									if (s.toLowerCase().contains("off") || s.toLowerCase().contains("sleep")) {
										String argInfo = "reason=" + s;
										offArgFound = true;
										break;
									}
								}
							}
							// Only calls carrying an off state or reason are of interest
							if (!offArgFound) {
								return;
							}
							// Even with an off argument, details are gathered only while the
							// device already reports non-interactive.
							if (isScreenOffNow()) {
								String className = dmsClass.getSimpleName();
								// paramTypes was captured when the hook was installed, so it
								// describes the exact overload that fired.
								String paramTypesStr = Arrays.toString(paramTypes);
								String threadName = Thread.currentThread().getName();
								
								for (int i = 0; i < param.args.length; i++) {
									Object arg = param.args[i];
									String argStr = arg == null ? "null" : arg.toString();
								}
								
								StackTraceElement[] stack = Thread.currentThread().getStackTrace();
								// Frames 3 to 19 are considered; hook framework and module frames
								// are skipped but still use up indices, so fewer than seventeen
								// frames may be read.
								for (int i = 3; i < Math.min(20, stack.length); i++) {
									String frameClass = stack[i].getClassName();
									if (frameClass.contains("Xposed") || frameClass.contains("NativeAnimationLogger") || frameClass.contains("ScreenAnimationHook")) {
										continue;
									}
									String frameMethod = stack[i].getMethodName();
									int line = stack[i].getLineNumber();
								}
							}
						}
					});
				}
			}
		} catch (Throwable t) {
		}
		
		// 2. Hook PowerManagerService low-level sleep methods
		try {
			Class<?> pmsClass = Class.forName("com.android.server.power.PowerManagerService", true, cl);
			for (Method m : pmsClass.getDeclaredMethods()) {
				// Every declared overload with any of the three names is hooked, and each call's
				// arguments and callers are walked without any screen-state check.
				if (m.getName().equals("goToSleep") || m.getName().equals("goToSleepInternal") || m.getName().equals("sleepPowerState")) {
					String methodName = m.getName();
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							String threadName = Thread.currentThread().getName();
							int i = 0;
							for (Object arg : param.args) {
								String argStr = arg == null ? "null" : arg.toString();
								i++;
							}
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							for (int idx = 3; idx < Math.min(20, stack.length); idx++) {
								String className = stack[idx].getClassName();
								if (className.contains("Xposed") || className.contains("NativeAnimationLogger") || className.contains("ScreenAnimationHook")) {
									continue;
								}
								String stackMethodName = stack[idx].getMethodName();
								int line = stack[idx].getLineNumber();
							}
						}
					});
				}
			}
		} catch (Throwable t) {
		}
		
		// 3. Hook updatePowerState to monitor screen state
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			// Every declared updatePowerState overload gets the same callback, whatever its
			// parameters.
			for (Method updateMethod : dpcClass.getDeclaredMethods()) {
				if (!updateMethod.getName().equals("updatePowerState")) {
					continue;
				}
				XposedBridge.hookMethod(updateMethod, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						try {
							Field screenStateField = null;
							try {
								// mScreenState is looked up first and mPendingState only if it is
								// missing; both lookups run on every call and see only fields
								// declared on the controller class itself.
								screenStateField = dpcClass.getDeclaredField("mScreenState");
							} catch (NoSuchFieldException e) {
								try {
									screenStateField = dpcClass.getDeclaredField("mPendingState");
								} catch (NoSuchFieldException e2) {
								}
							}
							if (screenStateField != null) {
								screenStateField.setAccessible(true);
								// getInt throws if the field's type cannot widen to int, and the
								// outer catch in this callback drops the event.
								int screenState = screenStateField.getInt(param.thisObject);
								// Screen state values 1 and 2 lead to the walk; other values pass
								// through.
								if (screenState == 1 || screenState == 2) {
									String threadName = Thread.currentThread().getName();
									StackTraceElement[] stack = Thread.currentThread().getStackTrace();
									for (int i = 3; i < Math.min(20, stack.length); i++) {
										String className = stack[i].getClassName();
										if (className.contains("Xposed") || className.contains("NativeAnimationLogger") || className.contains("ScreenAnimationHook")) {
											continue;
										}
										String methodName = stack[i].getMethodName();
										int line = stack[i].getLineNumber();
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
	}
	
	/**
	 * Hooks, on each listed class that loads, every declared method whose lowercase name contains
	 * any listed keyword. Since set, state, update and get-like fragments are broad, most methods
	 * of these classes end up hooked. Each callback decides at call time whether the call looks
	 * like screen-off and whether the device already reports non-interactive.
	 */
	private static void detectAllScreenOffMethods(ClassLoader cl) {
		String[] classNames = {
			"com.android.server.display.DisplayManagerService",
			"com.android.server.display.DisplayManagerInternal",
			"com.android.server.display.DisplayPowerController",
			"com.android.server.display.DisplayPowerState",
			"com.android.server.display.DisplayBlanker",
			"com.android.server.display.DisplayDevice",
			"com.android.server.display.DisplayDeviceInfo",
			"com.android.server.display.DisplayAdapter",
			"com.android.server.display.DisplayDeviceConfig",
			"com.android.server.power.PowerManagerService",
			"com.android.server.power.PowerManagerService$DisplayPowerState",
			"com.android.server.power.PowerManagerService$PowerStateMachine",
			"miui.server.display.DisplayPowerController",
			"com.miui.server.display.DisplayPowerController",
			"miui.android.server.display.DisplayPowerController",
			"com.android.server.display.ScreenStateAnimator",
			"com.android.server.display.ColorFade",
			"com.android.server.display.DisplayPowerController$DisplayControllerHandler",
			"com.android.server.LocalServices",
			"android.hardware.display.DisplayManager",
			"android.hardware.display.DisplayManagerGlobal",
			"com.android.server.wm.WindowManagerService",
			"com.android.server.policy.WindowManagerPolicy",
			"com.android.server.policy.PhoneWindowManager"
		};
		
		// Each class has its own try, so a missing class only skips that class; an exception from
		// hookMethod partway through ends the loop for the rest of that class's methods.
		for (String className : classNames) {
			try {
				Class<?> clazz = Class.forName(className, true, cl);
				for (Method m : clazz.getDeclaredMethods()) {
					String lowerName = m.getName().toLowerCase();
					if (lowerName.contains("screen") || lowerName.contains("state") || lowerName.contains("display") || lowerName.contains("power")
							|| lowerName.contains("off") || lowerName.contains("sleep") || lowerName.contains("set") || lowerName.contains("update")
							|| lowerName.contains("change") || lowerName.contains("request") || lowerName.contains("blank")
							|| lowerName.contains("mode") || lowerName.contains("doze") || lowerName.contains("wake") || lowerName.contains("goTo")
							|| lowerName.contains("animate")) {
						String methodName = m.getName();
						XposedBridge.hookMethod(m, new XC_MethodHook() {
							@Override
							public void beforeHookedMethod(MethodHookParam param) throws Throwable {
								// Same argument scan as in hookScreenOffSpecific: the first
								// Integer 0 or 1, or the first String containing off or sleep in
								// any case, sets the flag.
								boolean offArgFound = false;
								for (Object arg : param.args) {
									if (arg instanceof Integer) {
										int state = (int) arg;
										if (state == 0 || state == 1) {
											String argInfo = "state=" + state;
											offArgFound = true;
											break;
										}
									}
									if (arg instanceof String) {
										String s = (String) arg;
										if (s.toLowerCase().contains("off") || s.toLowerCase().contains("sleep")) {
											String argInfo = "reason=" + s;
											offArgFound = true;
											break;
										}
									}
								}
								
								String lowerMethodName = methodName.toLowerCase();
								// A call is relevant through its arguments or through its own
								// name: a method whose name contains doze counts even with no
								// arguments, while a setter counts only with an off-like argument.
								boolean relevant = offArgFound || lowerMethodName.contains("off") || lowerMethodName.contains("sleep")
										|| lowerMethodName.contains("blank") || lowerMethodName.contains("doze");
								
								if (relevant && isScreenOffNow()) {
									String simpleName = clazz.getSimpleName();
									String threadName = Thread.currentThread().getName();
									long now = SystemClock.uptimeMillis();
									for (Object arg : param.args) {
										String argStr = arg == null ? "null" : arg.getClass().getSimpleName() + ": " + arg;
										// Argument text longer than 80 characters is cut to 80
										// with "..." appended, 83 characters in all.
										if (argStr.length() > 80) {
											argStr = argStr.substring(0, 80) + "...";
										}
									}
									StackTraceElement[] stack = Thread.currentThread().getStackTrace();
									for (int i = 3; i < Math.min(20, stack.length); i++) {
										String frameClass = stack[i].getClassName();
										String frameMethod = stack[i].getMethodName();
										int line = stack[i].getLineNumber();
										// The com.android.server prefix already covers the display
										// and power prefixes, so any system server frame, any
										// android. frame or any hook or module frame counts as
										// known.
										boolean knownFrame = frameClass.startsWith("com.android.server.display")
												|| frameClass.startsWith("com.android.server.power")
												|| frameClass.startsWith("com.android.server")
												|| frameClass.startsWith("android.") || frameClass.contains("Xposed")
												|| frameClass.contains("xposed")
												|| frameClass.contains("NativeAnimationLogger")
												|| frameClass.contains("ScreenAnimationHook");
									}
								}
							}
						});
					}
				}
			} catch (ClassNotFoundException e) {
			} catch (Throwable t) {
			}
		}
	}
	
	private static void detectScreenOffMethod(ClassLoader cl) {
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			// Exact (int, int) first, then the first two-parameter setScreenState; the callback
			// then casts the first argument to int.
			Method setScreenState = findMethod(dpcClass, "setScreenState", int.class, int.class);
			if (setScreenState != null) {
				XposedBridge.hookMethod(setScreenState, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int state = (int) param.args[0];
						StackTraceElement[] stack = Thread.currentThread().getStackTrace();
						for (int i = 3; i < Math.min(10, stack.length); i++) {
							String className = stack[i].getClassName();
							String methodName = stack[i].getMethodName();
							int line = stack[i].getLineNumber();
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
		try {
			Class<?> dpsClass = Class.forName("com.android.server.display.DisplayPowerState", true, cl);
			Method setScreenState = findMethod(dpsClass, "setScreenState", int.class, int.class);
			if (setScreenState != null) {
				XposedBridge.hookMethod(setScreenState, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int state = (int) param.args[0];
						StackTraceElement[] stack = Thread.currentThread().getStackTrace();
						for (int i = 3; i < Math.min(10, stack.length); i++) {
							String className = stack[i].getClassName();
							String methodName = stack[i].getMethodName();
							int line = stack[i].getLineNumber();
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
		try {
			Class<?> dmsClass = Class.forName("com.android.server.display.DisplayManagerService", true, cl);
			// Two-parameter overloads are tried first, then three-parameter ones; because
			// findMethod falls back on parameter count alone, any overload with the right count
			// may be the one returned.
			Method setDisplayState = findMethod(dmsClass, "setDisplayState", int.class, int.class);
			if (setDisplayState == null) {
				setDisplayState = findMethod(dmsClass, "setDisplayState", int.class, int.class, boolean.class);
			}
			if (setDisplayState == null) {
				setDisplayState = findMethod(dmsClass, "setDisplayState", int.class, int.class, int.class);
			}
			if (setDisplayState != null) {
				XposedBridge.hookMethod(setDisplayState, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						int argCount = param.args.length;
						for (Object arg : param.args) {
							String argStr = Objects.toString(arg);
						}
						StackTraceElement[] stack = Thread.currentThread().getStackTrace();
						for (int i = 3; i < Math.min(10, stack.length); i++) {
							String className = stack[i].getClassName();
							String methodName = stack[i].getMethodName();
							int line = stack[i].getLineNumber();
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
		try {
			Class<?> dmsClass = Class.forName("com.android.server.display.DisplayManagerService", true, cl);
			// requestDisplayState is looked for with two parameters first and then with four; the
			// callback only stringifies arguments, so any types are accepted.
			Method requestDisplayState = findMethod(dmsClass, "requestDisplayState", int.class, int.class);
			if (requestDisplayState == null) {
				requestDisplayState = findMethod(dmsClass, "requestDisplayState", int.class, int.class, float.class, float.class);
			}
			if (requestDisplayState != null) {
				XposedBridge.hookMethod(requestDisplayState, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						for (Object arg : param.args) {
							String argStr = Objects.toString(arg);
						}
						StackTraceElement[] stack = Thread.currentThread().getStackTrace();
						for (int i = 3; i < Math.min(10, stack.length); i++) {
							String className = stack[i].getClassName();
							String methodName = stack[i].getMethodName();
							int line = stack[i].getLineNumber();
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
		try {
			Class<?> blankerClass = Class.forName("com.android.server.display.DisplayBlanker", true, cl);
			// Searches the member classes of DisplayBlanker, hooks the first one that has a
			// matching requestDisplayState, and stops there because of the break.
			for (Class<?> inner : blankerClass.getDeclaredClasses()) {
				Method requestDisplayState = findMethod(inner, "requestDisplayState", int.class, int.class);
				if (requestDisplayState == null) {
					requestDisplayState = findMethod(inner, "requestDisplayState", int.class, int.class, float.class, float.class);
				}
				if (requestDisplayState != null) {
					String innerName = inner.getName();
					XposedBridge.hookMethod(requestDisplayState, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							for (Object arg : param.args) {
								String argStr = Objects.toString(arg);
							}
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							for (int i = 3; i < Math.min(10, stack.length); i++) {
								String className = stack[i].getClassName();
								String methodName = stack[i].getMethodName();
								int line = stack[i].getLineNumber();
							}
						}
					});
					break;
				}
			}
		} catch (Throwable t) {
		}
		
		try {
			Class<?> pmsClass = Class.forName("com.android.server.power.PowerManagerService", true, cl);
			// Tries goToSleep(long, int, int) and then goToSleep(long, int); each step may also
			// return any overload with that many parameters.
			Method goToSleep = findMethod(pmsClass, "goToSleep", long.class, int.class, int.class);
			if (goToSleep == null) {
				goToSleep = findMethod(pmsClass, "goToSleep", long.class, int.class);
			}
			if (goToSleep != null) {
				XposedBridge.hookMethod(goToSleep, new XC_MethodHook() {
					@Override
					public void beforeHookedMethod(MethodHookParam param) throws Throwable {
						for (Object arg : param.args) {
							String argStr = Objects.toString(arg);
						}
						StackTraceElement[] stack = Thread.currentThread().getStackTrace();
						for (int i = 3; i < Math.min(10, stack.length); i++) {
							String className = stack[i].getClassName();
							String methodName = stack[i].getMethodName();
							int line = stack[i].getLineNumber();
						}
					}
				});
			}
		} catch (Throwable t) {
		}
		
		try {
			Class<?> dpsClass = Class.forName("com.android.server.display.DisplayPowerState", true, cl);
			for (Method m : dpsClass.getDeclaredMethods()) {
				String lowerName = m.getName().toLowerCase();
				// A method qualifies if its lowercase name contains sleep or off, or contains both
				// state and set, and it has at most two parameters; setScreenState(int, int)
				// qualifies, a three-parameter version does not.
				if ((lowerName.contains("sleep") || lowerName.contains("off") || (lowerName.contains("state") && lowerName.contains("set")))
						&& (m.getParameterTypes().length == 0 || m.getParameterTypes().length <= 2)) {
					XposedBridge.hookMethod(m, new XC_MethodHook() {
						@Override
						public void beforeHookedMethod(MethodHookParam param) throws Throwable {
							for (Object arg : param.args) {
								String argStr = Objects.toString(arg);
							}
							StackTraceElement[] stack = Thread.currentThread().getStackTrace();
							for (int i = 3; i < Math.min(10, stack.length); i++) {
								String className = stack[i].getClassName();
								String methodName = stack[i].getMethodName();
								int line = stack[i].getLineNumber();
							}
						}
					});
				}
			}
		} catch (Throwable t) {
		}
	}
	
	// ========== UTILITY METHODS ==========
	
	private static Method findMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
		try {
			// The exact lookup runs only when parameter types are given; an empty varargs array
			// goes straight to the name scan.
			if (paramTypes != null && paramTypes.length > 0) {
				try {
					Method m = clazz.getDeclaredMethod(methodName, paramTypes);
					return m;
				} catch (NoSuchMethodException e) {
				}
			}
			// Fallback: the first declared method with the same name and the same parameter count,
			// without comparing types. findMethod(c, "f", int.class) can return f(String) if
			// f(int) is absent, and getDeclaredMethods order is unspecified.
			for (Method m : clazz.getDeclaredMethods()) {
				if (m.getName().equals(methodName)) {
					// paramTypes is null only when a caller passes an explicit null array; then
					// the first method with the name is taken whatever its parameters.
					if (paramTypes == null || m.getParameterCount() == paramTypes.length) {
						return m;
					}
				}
			}
		} catch (Exception e) {
		}
		// Null means no method matched or reflection failed; every caller checks for null before
		// hooking.
		return null;
	}
	
	/**
	 * Calls the static getService on PowerManager by reflection, calls isInteractive on the object
	 * it returns, and reports the inverse. Any failure, such as a missing method, a null service
	 * or a failed cast, yields false, so an unknown state is treated as screen on.
	 */
	private static boolean isScreenOff() {
		try {
			// Class.forName without a class loader uses this class's own loader, not the loader
			// the hooks were installed with.
			Object pm = Class.forName("android.os.PowerManager").getMethod("getService").invoke(null);
			boolean interactive = (boolean) pm.getClass().getMethod("isInteractive").invoke(pm);
			return !interactive;
		} catch (Throwable t) {
			return false;
		}
	}
	
	/**
	 * Tries every package prefix with every simple name, 5 times 4 giving 20 candidate names, and
	 * inspects fields and methods of the ones that load. It then asks LocalServices for two
	 * services and finally looks at handler and instance fields on the controller.
	 */
	private static void discoverDisplayClasses(ClassLoader cl) {
		String[] basePackages = { "com.android.server.display.", "miui.server.display.", "com.miui.server.display.", "android.hardware.display.", "com.android.server.power."};
		
		String[] classSimpleNames = { "DisplayPowerController", "DisplayPowerControllerImpl", "DisplayManagerService", "PowerManagerService"};
		
		for (String basePackage : basePackages) {
			for (String className : classSimpleNames) {
				String fullClassName = basePackage + className;
				try {
					Class<?> clazz = Class.forName(fullClassName, true, cl);
					ClassLoader classPackage = clazz.getClassLoader();
					Package packageInfo = clazz.getPackage();
					
					// contains also matches DisplayPowerControllerImpl, so both the base name and
					// the Impl name get the field and method scan.
					if (className.contains("DisplayPowerController")) {
						for (Field f : clazz.getDeclaredFields()) {
							String fName = f.getName();
							if (fName.contains("Handler") || fName.contains("mHandler") || fName.contains("sInstance") || fName.contains("mInstance") || fName.contains("UPDATE_POWER")) {
								String fType = f.getType().getSimpleName();
							}
						}
						
						for (Method m : clazz.getDeclaredMethods()) {
							String mName = m.getName();
							if (mName.contains("updatePowerState") || mName.contains("goToSleep") || mName.contains("wakeUp")) {
							}
						}
					}
					
				} catch (ClassNotFoundException e) {
				} catch (Throwable t) {
				}
			}
		}
		
		try {
			Class<?> localServicesClass = Class.forName("com.android.server.LocalServices", true, cl);
			Method getServiceMethod = localServicesClass.getMethod("getService", Class.class);
			
			// The array initializer loads both classes before the loop; if either load fails, the
			// whole block is skipped through the outer catch, including the lookup for the other
			// one.
			Class<?>[] serviceClasses = {
				Class.forName("android.hardware.display.DisplayManagerInternal", true, cl),
				Class.forName("com.android.server.display.DisplayPowerController", true, cl)
			};
			
			for (Class<?> serviceClass : serviceClasses) {
				try {
					Object service = getServiceMethod.invoke(null, serviceClass);
					if (service != null) {
						String serviceName = serviceClass.getName();
						String serviceDesc = service.toString();
					}
				} catch (Exception e) {
				}
			}
		} catch (Throwable t) {
		}
		
		// This block catches only ClassNotFoundException, so any other exception, including the
		// RuntimeException thrown below, leaves discoverDisplayClasses and reaches its caller.
		try {
			Class<?> dpcClass = Class.forName("com.android.server.display.DisplayPowerController", true, cl);
			for (Field f : dpcClass.getDeclaredFields()) {
				String fieldTypeName = f.getType().getName();
				if (fieldTypeName.contains("Handler")) {
					String fieldName = f.getName();
					String fieldType = f.getType().getName();
				}
				String fieldName = f.getName();
				if (fieldName.equals("sInstance") || fieldName.equals("mInstance")) {
					f.setAccessible(true);
					try {
						// get with a null receiver reads a static field value.
						Object instance = f.get(null);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			// Runs only when the main controller class cannot be found; the listed alternatives
			// are tried in order, and the break stops after the first one that loads.
			String[] miuiClasses = {
				"miui.server.display.DisplayPowerController",
				"com.miui.server.display.DisplayPowerController",
				"miui.android.server.display.DisplayPowerController"
			};
			
			for (String miuiClass : miuiClasses) {
				try {
					Class<?> miuiClazz = Class.forName(miuiClass, true, cl);
					for (Field f : miuiClazz.getDeclaredFields()) {
						String fieldTypeName = f.getType().getName();
						if (fieldTypeName.contains("Handler")) {
							String fieldName = f.getName();
						}
						String fieldName = f.getName();
						if (fieldName.equals("sInstance") || fieldName.equals("mInstance")) {
						}
					}
					break;
				} catch (ClassNotFoundException ignore) {
				}
			}
		}
		
	}
	
	/**
	 * True as soon as any frame's class starts with com.android.server.; an empty stack gives
	 * false.
	 */
	private static boolean isSystemServerCall(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().startsWith("com.android.server.")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Case-sensitive tests: a frame whose method is named transact matches, while onTransact does
	 * not through its method name and counts only if its class name contains Binder.
	 */
	private static boolean isBinderCall(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().contains("Binder") || frame.getMethodName().contains("transact")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True for a frame whose class name contains Handler or whose method is exactly handleMessage.
	 */
	private static boolean isHandlerCall(StackTraceElement[] stack) {
		for (StackTraceElement frame : stack) {
			if (frame.getClassName().contains("Handler") || frame.getMethodName().equals("handleMessage")) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first label whose rule matches, scanning frames from the most recent call
	 * outward and checking the rules in order within each frame. The methodName parameter is the
	 * hooked method's name, not the frame's, so the PowerManagerService, WindowManager and
	 * DisplayPowerController rules pair a frame's class with the hooked name. Source is not read.
	 */
	private static String determineLikelyCause(StackTraceElement[] stack, String source, String methodName) {
		for (StackTraceElement frame : stack) {
			String className = frame.getClassName();
			if (className.contains("NotificationManager")) {
				return "\ud83d\udcf1 NOTIFICATION woke the screen";
			}
			if (className.contains("DreamManager")) {
				return "\ud83c\udfad SCREENSAVER/DREAM woke the screen";
			}
			if (className.contains("AlarmManager")) {
				return "\u23f0 WAKEUP ALARM from an app";
			}
			if (className.contains("Keyguard")) {
				return "\ud83d\udd10 KEYGUARD/LOCKSCREEN event";
			}
			// A frame whose class contains Sensor or Proximity is labelled a sensor event, ahead
			// of the power-service and window-manager rules that come later.
			if (className.contains("Sensor") || className.contains("Proximity")) {
				return "\ud83d\udce1 PROXIMITY/SENSOR event (hand wave? pocket?)";
			}
			if (className.contains("PowerManagerService") && methodName.equals("wakeUpFromButton")) {
				return "\ud83d\udd18 POWER BUTTON or VOLUME BUTTON press";
			}
			if (className.contains("WindowManager") && methodName.equals("wakeUp")) {
				return "\ud83e\ude9f WINDOW MANAGER (app requested wake)";
			}
			if (className.contains("ColorFade") || className.contains("ElectronBeam")) {
				return "\u26a0\ufe0f NATIVE ANIMATION ITSELF is calling wake! (BUG in animation)";
			}
			if (className.contains("DisplayPowerController") && methodName.equals("animateScreenStateChange")) {
				return "\ud83d\udda5\ufe0f DISPLAY CONTROLLER internal state change";
			}
			// Matches only a class name containing both Binder and the literal 416.
			if (className.contains("Binder") && className.contains("416")) {
				return "\ud83d\udcde REMOTE PROCESS CALL (some app/service requested wake)";
			}
		}
		// The second pass runs only when no first-pass rule matched, so frames from the companion
		// hook class are checked last.
		for (StackTraceElement frame : stack) {
			String className = frame.getClassName();
			if (className.contains("ScreenAnimationHook")) {
				return "\u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f OUR OWN MODULE is calling wake! (Check allowScreenOff logic) \u26a0\ufe0f\u26a0\ufe0f\u26a0\ufe0f";
			}
		}
		// Returned when neither pass matched any frame, including for an empty stack.
		return "UNKNOWN - Check stack trace above for details";
	}
	
	/**
	 * Public entry that tries 6 package prefixes times 12 simple names, 72 candidate names, and
	 * reads superclass, interfaces, fields and selected methods of each class that loads. It then
	 * asks LocalServices for up to three services and reads two state fields from each one it
	 * finds.
	 */
	public static void discoverRisingOSClasses(ClassLoader cl) {
		String[] basePackages = {
			"com.android.server.display.",
			"miui.server.display.",
			"com.miui.server.display.",
			"android.hardware.display.",
			"com.android.server.power.",
			"com.android.server."
		};
		
		String[] classSimpleNames = {
			"DisplayPowerController",
			"DisplayPowerControllerImpl",
			"DisplayPowerState",
			"DisplayManagerService",
			"DisplayManagerInternal",
			"PowerManagerService",
			"ElectronBeam",
			"ColorFade",
			"DisplayDevice",
			"DisplayDeviceInfo",
			"DisplayAdapter",
			"DisplayManager"
		};
		
		for (String basePackage : basePackages) {
			for (String className : classSimpleNames) {
				String fullClassName = basePackage + className;
				try {
					Class<?> clazz = Class.forName(fullClassName, true, cl);
					ClassLoader classPackage = clazz.getClassLoader();
					Package packageInfo = clazz.getPackage();
					
					Class<?> superClass = clazz.getSuperclass();
					if (superClass != null) {
						String superName = superClass.getName();
					}
					String interfaces = Arrays.toString(clazz.getInterfaces());
					
					// The full field and method scan applies only to names containing
					// DisplayPowerController or DisplayPowerState; other loaded classes get only
					// the package, superclass and interface checks.
					if (className.contains("DisplayPowerController") || className.contains("DisplayPowerState")) {
						for (Field f : clazz.getDeclaredFields()) {
							String fName = f.getName();
							String fType = f.getType().getSimpleName();
						}
						
						for (Method m : clazz.getDeclaredMethods()) {
							String mName = m.getName();
							// Case-sensitive substring filter on method names; the parameter list
							// built below joins simple type names, for example (Context, int)
							// becomes "Context, int".
							if (mName.contains("update") || mName.contains("set") || mName.contains("get") || 
								mName.contains("state") || mName.contains("power") || mName.contains("display")) {
								StringBuilder paramTypes = new StringBuilder();
								for (Class<?> p : m.getParameterTypes()) {
									if (paramTypes.length() > 0) {
										paramTypes.append(", ");
									}
									paramTypes.append(p.getSimpleName());
								}
							}
						}
					}
					
					if (className.contains("DisplayPowerController")) {
						for (Field f : clazz.getDeclaredFields()) {
							String fieldTypeName = f.getType().getName();
							if (fieldTypeName.contains("Handler")) {
								String fName = f.getName();
								String fieldType = f.getType().getName();
							}
						}
					}
					
				} catch (ClassNotFoundException e) {
				} catch (Throwable t) {
				}
			}
		}
		
		try {
			Class<?> localServicesClass = Class.forName("com.android.server.LocalServices", true, cl);
			Method getServiceMethod = localServicesClass.getMethod("getService", Class.class);
			
			String[] serviceClassNames = {
				"android.hardware.display.DisplayManagerInternal",
				"com.android.server.display.DisplayPowerController",
				"com.android.server.display.DisplayPowerControllerImpl"
			};
			
			// Each service name is tried in its own try, so a class that is missing or a service
			// that is not registered only skips that entry.
			for (String serviceClassName : serviceClassNames) {
				try {
					Class<?> serviceClass = Class.forName(serviceClassName, true, cl);
					Object service = getServiceMethod.invoke(null, serviceClass);
					if (service != null) {
						Class<?> serviceType = service.getClass();
						int serviceHash = service.hashCode();
						
						try {
							// Both state fields are read from the runtime class of the service
							// object only, each in its own try, so one missing field does not
							// block the other.
							Field mScreenStateField = serviceType.getDeclaredField("mScreenState");
							mScreenStateField.setAccessible(true);
							int screenState = mScreenStateField.getInt(service);
						} catch (Exception e) {
						}
						
						try {
							Field mPendingStateField = serviceType.getDeclaredField("mPendingState");
							mPendingStateField.setAccessible(true);
							int pendingState = mPendingStateField.getInt(service);
						} catch (Exception e) {
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Public entry made of five independent try blocks that read fields, methods, interfaces and
	 * the superclass of the fade, beam and animator classes, then test whether the fade class is
	 * assignable to the animator class. A class that cannot be loaded skips only its own block.
	 */
	public static void inspectScreenAnimators(ClassLoader cl) {
		
		try {
			Class<?> colorFadeClass = Class.forName("com.android.server.display.ColorFade", true, cl);
			String className = colorFadeClass.getName();
			
			for (Field f : colorFadeClass.getDeclaredFields()) {
				String fieldName = f.getName();
				String type = f.getType().getSimpleName();
			}
			
			Method[] methods = colorFadeClass.getDeclaredMethods();
			for (Method m : methods) {
				// Builds a comma-separated list of simple parameter type names, for example
				// "Context, int" for (Context, int) and an empty string for no parameters.
				StringBuilder params = new StringBuilder();
				for (Class<?> p : m.getParameterTypes()) {
					if (params.length() > 0) {
						params.append(", ");
					}
					params.append(p.getSimpleName());
				}
				String returnType = m.getReturnType().getSimpleName();
				String methodName = m.getName();
			}
			
			// A second pass picks out draw, prepare and dismiss by exact name and builds each
			// one's parameter list and return type again.
			for (Method m : methods) {
				String methodName = m.getName();
				if (methodName.equals("draw")) {
					StringBuilder params = new StringBuilder();
					for (Class<?> p : m.getParameterTypes()) {
						if (params.length() > 0) {
							params.append(", ");
						}
						params.append(p.getSimpleName());
					}
					String returnType = m.getReturnType().getSimpleName();
				}
				if (methodName.equals("prepare")) {
					StringBuilder params = new StringBuilder();
					for (Class<?> p : m.getParameterTypes()) {
						if (params.length() > 0) {
							params.append(", ");
						}
						params.append(p.getSimpleName());
					}
					String returnType = m.getReturnType().getSimpleName();
				}
				if (methodName.equals("dismiss")) {
					StringBuilder params = new StringBuilder();
					for (Class<?> p : m.getParameterTypes()) {
						if (params.length() > 0) {
							params.append(", ");
						}
						params.append(p.getSimpleName());
					}
					String returnType = m.getReturnType().getSimpleName();
				}
			}
			
			Class<?>[] interfaces = colorFadeClass.getInterfaces();
			for (Class<?> i : interfaces) {
				String ifaceName = i.getName();
			}
			
			Class<?> superClass = colorFadeClass.getSuperclass();
			if (superClass != null) {
				String superName = superClass.getName();
			}
			
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
		}
		
		try {
			Class<?> electronBeamClass = Class.forName("com.android.server.display.ElectronBeam", true, cl);
			String className = electronBeamClass.getName();
			for (Field f : electronBeamClass.getDeclaredFields()) {
				String fieldName = f.getName();
				String type = f.getType().getSimpleName();
			}
			
			Method[] methods = electronBeamClass.getDeclaredMethods();
			for (Method m : methods) {
				StringBuilder params = new StringBuilder();
				for (Class<?> p : m.getParameterTypes()) {
					if (params.length() > 0) {
						params.append(", ");
					}
					params.append(p.getSimpleName());
				}
				String returnType = m.getReturnType().getSimpleName();
				String methodName = m.getName();
			}
			
			for (Method m : methods) {
				String methodName = m.getName();
				
				if (methodName.equals("draw")) {
					StringBuilder params = new StringBuilder();
					for (Class<?> p : m.getParameterTypes()) {
						if (params.length() > 0) {
							params.append(", ");
						}
						params.append(p.getSimpleName());
					}
					String returnType = m.getReturnType().getSimpleName();
				}
				if (methodName.equals("prepare")) {
					StringBuilder params = new StringBuilder();
					for (Class<?> p : m.getParameterTypes()) {
						if (params.length() > 0) {
							params.append(", ");
						}
						params.append(p.getSimpleName());
					}
					String returnType = m.getReturnType().getSimpleName();
				}
				// On the beam class the third name picked out is stop rather than dismiss.
				if (methodName.equals("stop")) {
					StringBuilder params = new StringBuilder();
					for (Class<?> p : m.getParameterTypes()) {
						if (params.length() > 0) {
							params.append(", ");
						}
						params.append(p.getSimpleName());
					}
					String returnType = m.getReturnType().getSimpleName();
				}
			}
			
			Class<?>[] interfaces = electronBeamClass.getInterfaces();
			for (Class<?> i : interfaces) {
				String ifaceName = i.getName();
			}
			
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
		}
		
		try {
			Class<?> animatorClass = Class.forName("com.android.server.display.ScreenStateAnimator", true, cl);
			String className = animatorClass.getName();
			Method[] methods = animatorClass.getDeclaredMethods();
			for (Method m : methods) {
				StringBuilder params = new StringBuilder();
				for (Class<?> p : m.getParameterTypes()) {
					if (params.length() > 0) {
						params.append(", ");
					}
					params.append(p.getSimpleName());
				}
				String returnType = m.getReturnType().getSimpleName();
				String methodName = m.getName();
			}
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
		}
		
		try {
			Class<?> dpsClass = Class.forName("com.android.server.display.DisplayPowerState", true, cl);
			for (Field f : dpsClass.getDeclaredFields()) {
				String fieldName = f.getName();
				String fieldType = f.getType().getSimpleName();
				// Case-sensitive ColorFade and case-insensitive fade tests on field names; the
				// animator test works the same way.
				if (fieldName.contains("ColorFade") || fieldName.toLowerCase().contains("fade")) {
				}
				if (fieldName.contains("ScreenStateAnimator") || fieldName.toLowerCase().contains("animator")) {
				}
			}
			for (Method m : dpsClass.getDeclaredMethods()) {
				String methodName = m.getName();
				if (methodName.equals("setScreenState")) {
					StringBuilder params = new StringBuilder();
					for (Class<?> p : m.getParameterTypes()) {
						if (params.length() > 0) {
							params.append(", ");
						}
						params.append(p.getSimpleName());
					}
					String returnType = m.getReturnType().getSimpleName();
				}
			}
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
		}
		
		
		try {
			Class<?> colorFadeClass = Class.forName("com.android.server.display.ColorFade", true, cl);
			Class<?> animatorClass = Class.forName("com.android.server.display.ScreenStateAnimator", true, cl);
			// isAssignableFrom is true when ColorFade is ScreenStateAnimator itself, extends it or
			// implements it; both classes must load or the block is skipped.
			boolean extendsAnimator = animatorClass.isAssignableFrom(colorFadeClass);
			
		} catch (ClassNotFoundException e) {
		} catch (Throwable t) {
		}
	}
	
	// ========== TRACING UTILITIES ==========

	private static void logEnter(String tag, String methodName, Object[] args) {
		// The depth is raised before the indent is built, so a top-level call gets depth 1 and two
		// spaces of indent; each nested level adds two more.
		sCallDepth++;
		String indent = "";
		for (int i = 0; i < sCallDepth; i++) {
			indent += "  ";
		}
		
		if (args != null && args.length > 0) {
			for (int argIdx = 0; argIdx < args.length; argIdx++) {
				Object arg = args[argIdx];
				String argStr;
				if (arg == null) {
					argStr = "null";
				} else {
					argStr = arg.getClass().getSimpleName() + ": " + arg;
				}
				// Argument text longer than 200 characters is cut to 200 with "..." appended.
				if (argStr.length() > 200) {
					argStr = argStr.substring(0, 200) + "...";
				}
			}
		}
	}
	
	/**
	 * The indent is built before the depth is lowered, so an exit gets the same indent as its
	 * matching enter.
	 */
	private static void logExit(String tag, String methodName, Object result) {
		String indent = "";
		for (int i = 0; i < sCallDepth; i++) {
			indent += "  ";
		}
		
		String resultStr = "";
		// Only Integer, Boolean and String results get a labelled form; any other result, null
		// included, leaves resultStr empty.
		if (result instanceof Integer)
			resultStr = "int: " + result;
		else if (result instanceof Boolean)
			resultStr = "boolean: " + result;
		else if (result instanceof String)
			resultStr = "String: " + result;
		
		sCallDepth--;
		// Clamping means an exit without a matching enter at depth 0 leaves the depth at 0 instead
		// of -1.
		if (sCallDepth < 0) sCallDepth = 0;
	}

	/**
	 * The two-argument overloads move the name into the method-name slot and pass an empty tag.
	 */
	private static void logEnter(String tag, Object[] args) {
		logEnter("", tag, args);
	}

	private static void logExit(String tag, Object result) {
		logExit("", tag, result);
	}

	private static void printStackTrace(int maxFrames) {
		// Get current stack trace
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		
		// Skips the first three frames and reads at most maxFrames after them: maxFrames 8 covers
		// indices 3 to 10, and zero or a negative value reads nothing.
		for (int i = 3; i < Math.min(maxFrames + 3, stack.length); i++) {
			String className = stack[i].getClassName();
			String methodName = stack[i].getMethodName();
			int line = stack[i].getLineNumber();
		}
	}

	/**
	 * Public wrapper used by the hook callbacks; it adds one more frame of its own at the top of
	 * the captured stack.
	 */
	public static void dumpStackTrace(int maxFrames) {
		printStackTrace(maxFrames);
	}

	private static void logWakeEvent(String source, String method, XC_MethodHook.MethodHookParam param) {
		// The short form passes null for both reason and details.
		logWakeEvent(source, method, param, null, null);
	}

	private static void logWakeEvent(String source, String method, XC_MethodHook.MethodHookParam param, String reason, String details) {
		long timestamp = SystemClock.uptimeMillis();
		String threadName = Thread.currentThread().getName();
		long threadId = Thread.currentThread().getId();
		
		// Each argument goes through formatArgument, so ints 0 to 3 get tentative policy labels
		// and long object text is cut to 80 characters.
		if (param.args != null && param.args.length > 0) {
			for (int i = 0; i < param.args.length; i++) {
				String argDesc = formatArgument(param.args[i]);
			}
		}
		
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		
		// Walks indices 3 to 24 and stops early at the system server main frame.
		for (int i = 3; i < Math.min(25, stack.length); i++) {
			String className = stack[i].getClassName();
			String methodName = stack[i].getMethodName();
			int line = stack[i].getLineNumber();
			
			// Branch order matters: com.android and android prefixes are tested first, so an
			// android frame whose name also contains xposed lands in the first branch.
			if (className.startsWith("com.android") || className.startsWith("android")) {
			} else if (className.contains("xposed") || className.contains("lsposed")) {
			} else if (className.startsWith("pelbedex")) {
			} else if (className.startsWith("com.")) {
			}
			
			if (className.equals("com.android.server.SystemServer") && methodName.equals("main")) {
				break;
			}
		}
		
		boolean colorFadeDetected = false;
		// Unlike the walk above, this scan covers the whole stack, so a ColorFade or ElectronBeam
		// frame beyond index 24 is still detected.
		for (StackTraceElement element : stack) {
			String className = element.getClassName();
			if (className.contains("ColorFade") || className.contains("ElectronBeam")) {
				colorFadeDetected = true;
				break;
			}
		}
		
		boolean isSystem = isSystemServerCall(stack);
		boolean isBinder = isBinderCall(stack);
		boolean isHandler = isHandlerCall(stack);
		
		// source and method come from the hook, and determineLikelyCause pairs method with the
		// stack's class names.
		String cause = determineLikelyCause(stack, source, method);
	}

	/**
	 * Renders one hooked argument in a short typed form. Integers 0 to 3 get only a tentative
	 * policy label, because any int argument passes through here, not just policies. Other ints,
	 * for example 7, get only the "int: " prefix.
	 */
	private static String formatArgument(Object arg) {
		if (arg == null) return "null";
		
		String type = arg.getClass().getSimpleName();
		
		if (arg instanceof Integer) {
			int val = (int) arg;
			if (val == 0) return "int: 0 (maybe POLICY_OFF)";
			if (val == 1) return "int: 1 (maybe POLICY_DIM)";
			if (val == 2) return "int: 2 (maybe POLICY_BRIGHT)";
			if (val == 3) return "int: 3 (maybe POLICY_BRIGHT)";
			return "int: " + val;
		}
		if (arg instanceof Long) return "long: " + arg;
		if (arg instanceof Boolean) return "boolean: " + arg;
		if (arg instanceof String) return "String: \"" + arg + "\"";
		
		// Only types not handled above are truncated: text over 80 characters becomes 80 plus
		// "...", and Long, Boolean and String values are never cut.
		String str = arg.toString();
		if (str.length() > 80) {
			str = str.substring(0, 80) + "...";
		}
		return type + ": " + str;
	}

	/**
	 * Public entry used by the wake-method hooks; it fixes the source to PowerManagerService and
	 * uses the short logWakeEvent form.
	 */
	public static void logPowerManagerWakeEvent(String methodName, XC_MethodHook.MethodHookParam param) {
		logWakeEvent("PowerManagerService", methodName, param);
	}

	public static void recordWakeEvent(String source, String method, XC_MethodHook.MethodHookParam param, String reason, String details) {
		logWakeEvent(source, method, param, reason, details);
	}

	/**
	 * Looks up the label for a handler message code through getMessageName.
	 */
	public static void logMessageName(int what) {
		getMessageName(what);
	}

	/**
	 * Public wrapper that returns the policy, state and flags summary built by
	 * getPowerRequestDetails.
	 */
	public static String describePowerRequest(Object powerRequest) {
		return getPowerRequestDetails(powerRequest);
	}

	/**
	 * Each call repeats the reflective power-service lookup; nothing is cached between calls.
	 */
	public static boolean isScreenOffNow() {
		return isScreenOff();
	}

	/**
	 * Public two-argument trace pair: the given name becomes the method name under an empty tag.
	 */
	public static void traceEnter(String methodName, Object[] args) {
		logEnter(methodName, args);
	}

	public static void traceExit(String methodName, Object result) {
		logExit(methodName, result);
	}

	/**
	 * Public three-argument trace pair used by hooks that pass a class label and method name
	 * separately.
	 */
	public static void traceEnter(String tag, String methodName, Object[] args) {
		logEnter(tag, methodName, args);
	}

	public static void traceExit(String tag, String methodName, Object result) {
		logExit(tag, methodName, result);
	}

	/**
	 * Public entry point. Only the screen-off detection hooks are installed here; the wake,
	 * animation and discovery routines must be called separately if wanted.
	 */
	public static void init(ClassLoader classLoader) {
		if (sInitialized) {
			return;
		}
		// The flag is set before installing, so a second call returns even if the first one threw
		// partway through.
		sInitialized = true;
		hookScreenOffDetection(classLoader);
	}

}
