/*
 * Loads the native reliable-ml library once, powers it up, can run its self-tests, and then
 * switches the "MLR" log channel to match the debug flag. The public initialize delegates with
 * validation off. runLibraryTests puts a one-shot wrapper into the shared LISTENERS set and then
 * calls native performValidation. Results come back through the static onPerformValidationResult,
 * the entry point marked for JNI, which passes them to every registered wrapper. HAS_LOADED is
 * written and read under LOADED_LOCK, so loading happens at most once however many times
 * initialize is called.
 */
package com.garmin.device.multilink.reliable;

import com.garmin.health.LogFactory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MLRInitializer {

   /**
    * Zero-length array used only as a monitor for HAS_LOADED.
    */
   private static final byte[] LOADED_LOCK = new byte[0];
   /**
    * Copy-on-write, so the loop in onPerformValidationResult can go on while a wrapper removes
    * itself from the set mid-iteration.
    */
   private static final Set<MLRValidationListener> LISTENERS = new CopyOnWriteArraySet<MLRValidationListener>();
   private static final Logger LOGGER = LoggerFactory.getLogger("MLRInitializer");

   private static boolean HAS_LOADED = false;
   private static boolean IS_DEBUG = false;

   public interface MLRValidationListener {
      /**
       * Callback for {@link MLRInitializer#runLibraryTests(MLRValidationListener)}
       *
       * @param success true if all the tests passed
       */
      void onPerformValidationResult(boolean success);
   }

   public synchronized static void initialize(boolean isDebug) {
      initialize(isDebug, false); // default disable tests
   }

   static synchronized void initialize(boolean isDebug, boolean runValidation) {
      // Compares against the old flag before any loading, so a debug change alone still reaches
      // the log switch below even when the library was already loaded.
      boolean wasDebug = IS_DEBUG;
      IS_DEBUG = isDebug;
      boolean shouldChange = wasDebug != IS_DEBUG;
      synchronized(LOADED_LOCK) {
         if (!HAS_LOADED) {
            try {
               // A missing library raises UnsatisfiedLinkError, an Error, which the second catch
               // logs; HAS_LOADED then stays false and a later call tries again.
               System.loadLibrary("reliable-ml");

               // Must follow loadLibrary, because powerUp is a native method and needs the library
               // bound first.
               powerUp();

               if (runValidation) {
                  runLibraryTests(
                      new MLRInitializer.MLRValidationListener() {
                         @Override
                         public void onPerformValidationResult(boolean success) {
                            if (!success) {
                               LOGGER.error("/MLR Test: failure");
                               // If this callback runs during runLibraryTests, the AssertionError
                               // reaches the catch for Error below, so it is logged and HAS_LOADED
                               // is never set.
                               throw new AssertionError("Failed MLR tests");
                            } else {
                               LOGGER.debug("/MLR Test: success");
                            }
                         }
                      }
                  );
               }

               // Set only after every step above succeeded; forcing shouldChange makes the first
               // load always apply the log setting.
               HAS_LOADED = true;
               shouldChange = true;
            }
            catch (Exception e) {
               LOGGER.error("Failed to initialize MLR", e);
            }
            catch (Error e) {
               LOGGER.error("Failed to initialize MLR", e);
            }
         }
      }
      try {
         // Reads as shouldChange || (IS_DEBUG && !enabled), so in debug mode a channel that was
         // turned off elsewhere is turned back on even with no flag change.
         if (shouldChange || IS_DEBUG && !LogFactory.isEnabled("MLR")) {
            if (IS_DEBUG) {
               LogFactory.enable("MLR", false);
            } else {
               LogFactory.disable("MLR", false);
            }
         }
      }
      catch (Exception e) {
         LOGGER.error("Failed to initialize MLR detailed logger: " + e.getMessage());
      }
      catch (Error e) {
         LOGGER.error("Failed to initialize MLR detailed logger: " + e.getMessage());
      }
   }

   /**
    * Perform internal MLR test cases.
    *
    * @param listener A handler for when the validation is completed.
    */
   public static void runLibraryTests(MLRValidationListener listener) {
      // Final copy so the anonymous wrapper below can capture the caller's listener.
      final MLRValidationListener outsideHandler = listener;

      MLRValidationListener internalHandler = new MLRValidationListener() {
         @Override
         public void onPerformValidationResult(boolean success) {
            try {
               outsideHandler.onPerformValidationResult(success);
            } finally {
               Set listeners = MLRInitializer.getListeners();
               synchronized(listeners) {
                  // Removing itself after forwarding makes each wrapper answer only one result.
                  listeners.remove(this);
               }
            }

         }
      };

      // Registered before performValidation starts, so a result delivered during that call still
      // finds the wrapper.
      LISTENERS.add(internalHandler);
      performValidation();
   }

   private static native void performValidation();
   private static native void powerDown();
   private static native void powerUp();

   static Set<MLRValidationListener> getListeners() {
      return LISTENERS;
   }

   public static boolean isDebug() {
      return IS_DEBUG;
   }

   public static boolean isLoaded() {
      synchronized (LOADED_LOCK) {
         return HAS_LOADED;
      }
   }

   // Call through method for jni
   static void onPerformValidationResult(boolean success) {
      // Each wrapper registered at this moment gets the result and then removes itself.
      for (MLRValidationListener listener : LISTENERS) {
         listener.onPerformValidationResult(success);
      }
   }
}
