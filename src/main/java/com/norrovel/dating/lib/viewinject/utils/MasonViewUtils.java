/*
 * Fills annotated fields with views and routes clicks to annotated methods by reflection. inject
 * walks the target's class and each superclass up to Object and finds every view by id name under
 * root. getLayoutId does the same name lookup for layouts and returns 0 when nothing matches. Each
 * getInstance call returns a new object bound to the given Context.
 */
package com.norrovel.dating.lib.viewinject.utils;

import android.content.Context;
import android.view.View;

import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Injects @BindViewById fields and wires @OnClickEvent methods by resolving the id names with
 * Resources.getIdentifier. A name that the layout lacks leaves the field null.
 */
public class MasonViewUtils {
    private final Context mContext;

    private MasonViewUtils(Context context) {
        mContext = context;
    }

    public static MasonViewUtils getInstance(Context context) {
        return new MasonViewUtils(context);
    }

    public int getLayoutId(String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    public void inject(final Object target, View root) {
        // Superclasses are walked too, so annotations declared in a base class also apply; the
        // concrete class is handled first.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindViewById bind = field.getAnnotation(BindViewById.class);
                if (bind == null) {
                    continue;
                }
                // The field is set even when no view is found, so any earlier value is overwritten
                // with null.
                View view = findView(root, bind.id().isEmpty() ? field.getName() : bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    // Access failures become IllegalStateException, so inject declares no checked
                    // exceptions.
                    throw new IllegalStateException(e);
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                OnClickEvent click = method.getAnnotation(OnClickEvent.class);
                if (click == null) {
                    continue;
                }
                // Making the method accessible here lets private handlers be invoked later from
                // the click listener.
                method.setAccessible(true);
                for (String id : click.ids()) {
                    View view = findView(root, id);
                    // An id without a view is skipped silently; a found view's existing click
                    // listener is replaced.
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The clicked view is the only argument, so the method must
                                    // take exactly one View; a wrong signature or an exception
                                    // thrown inside it is rethrown as IllegalStateException.
                                    method.invoke(target, v);
                                } catch (Exception e) {
                                    throw new IllegalStateException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private View findView(View root, String name) {
        int id = mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
        // getIdentifier returns 0 for an unknown name, and findViewById also returns null when the
        // view is not under root.
        return id == 0 ? null : root.findViewById(id);
    }
}
