/*
 * Builds a static lookup from decoded task names to task classes when this class is first loaded,
 * then answers lookups through x. The static block gathers the known task classes into a set,
 * reads each class's TT annotation, and registerTask uses the Base64-decoded annotation name as
 * the map key. Classes without the annotation are skipped, and any failure during setup is
 * swallowed, so the map can end up partly filled or empty.
 */
package com.jalnotor.sdk.tick.daemon;

import android.util.Base64;

import androidx.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.jalnotor.sdk.tick.common.TT;
import com.jalnotor.sdk.tick.common.TTManager;
import com.jalnotor.sdk.tick.kt.KSTickDaemonTask;
import com.jalnotor.sdk.tick.sg.task.SgTickTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TickDaemonTaskManager {

    /**
     * If two classes decode to the same name, the later put wins, and HashSet iteration order does
     * not fix which one is later.
     */
    private static Map<String, Class> taskClassesByName = new HashMap<>();
    private static final Set<Class> taskClasses = new HashSet<>();
    static {
        try {
            try {
                taskClasses.add(SgTickTask.class);
            } catch (Exception e){}

            try {
                taskClasses.add(KSTickDaemonTask.class);
            } catch (Exception e){
                LogUtils.w("tick-D-Manager", "something went wrong process task class", e);
            }

            for (Class taskClass : taskClasses) {
                TT tt = (TT) taskClass.getAnnotation(TT.class);
                registerTask(tt, taskClass);
            }
        } catch (Throwable t){}

        // Runs after registration, so it logs whatever class is registered under "test", or null.
        LogUtils.i("tick-D-Manager", "class: " + x("test"));
    }

    private static void registerTask(TT tt, Class tickClass) {
        if (tt != null) {
            // task names are stored Base64-encoded in the annotation
            taskClassesByName.put(new String(Base64.decode(tt.name(), Base64.DEFAULT)), tickClass);
        }
    }

    @TTManager
    @Keep
    public static Class x(String taskName) {
        // Null names and unregistered names both yield null.
        if (taskName == null) {
            return null;
        }

        return taskClassesByName.get(taskName);
    }

}
