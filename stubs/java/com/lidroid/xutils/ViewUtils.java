/*
 * Working replacement for xUtils 2's ViewUtils (com.lidroid.xutils is not served by any
 * registry): by reflection, sets every field annotated with @ViewInject to the view of its id,
 * found in an activity's content or under a given view.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    /** Fills the activity's own @ViewInject fields from its content view. */
    public static void inject(Activity activity) {
        injectObject(activity, new ViewFinder(activity, null));
    }

    /** Fills the @ViewInject fields of handler (a view holder, say) from the views under view. */
    public static void inject(Object handler, View view) {
        injectObject(handler, new ViewFinder(null, view));
    }

    private static void injectObject(Object handler, ViewFinder finder) {
        // The handler's class and its superclasses up to the framework's own classes
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type);
                type = type.getSuperclass()) {
            // Only @ViewInject fields are handled here, whereas xUtils's inject also binds event
            // annotations such as @OnClick to methods.
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + field, e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    /** Looks ids up in an activity or under a view. */
    private static class ViewFinder {
        private final Activity mActivity;
        private final View mView;

        ViewFinder(Activity activity, View view) {
            mActivity = activity;
            mView = view;
        }

        View findViewById(int id) {
            return mActivity != null ? mActivity.findViewById(id) : mView.findViewById(id);
        }
    }
}
