/*
 * Tells the data binding runtime which bindings this module owns and which other modules' mappers
 * to search. It knows one layout, activity_splash: getDataBinder looks up the layout id, checks
 * the root view's tag and builds the binding. Every other id yields null, so the runtime can try
 * the mappers from collectDependencies.
 */
package com.garnodex.legalshield;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.legalshield.MembersOnly.R;
import com.garnodex.legalshield.databinding.ActivitySplashBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps each layout resource id to its binding index.
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    private static class LayoutTags {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(1);

        static {
            // Maps the tag that data binding writes onto the layout's root back to its layout id,
            // for getLayoutId.
            tagToLayoutId.put("layout/activity_splash_0", Integer.valueOf(R.layout.activity_splash));
        }
    }

    static {
        // Index 1 is the case number getDataBinder switches on; any id not put here reads as 0.
        layoutIds.put(R.layout.activity_splash, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Lists the base adapters mapper and one mapper per feature module, eleven in all, so
        // their layouts resolve through this mapper.
        ArrayList arrayList = new ArrayList(11);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.account.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.agreements.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.auth.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.chatbot.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.core.library.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.memberships.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.payments.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.presentation.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.quest.DataBinderMapperImpl());
        arrayList.add(new com.garnodex.servicerequest.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so an id from another module falls
        // through to null.
        int index = layoutIds.get(layoutId);
        if (index > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (index == 1) {
                if ("layout/activity_splash_0".equals(tag)) {
                    return new ActivitySplashBinding(bindingComponent, view);
                }
                // Rejects a root tag that differs from the one recorded for this layout.
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checks only that the first root view carries a tag; it builds no binding for any layout.
        if (!(views == null || views.length == 0) && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer num;
        // A null tag or an unknown tag gives 0.
        if (tag == null || (num = LayoutTags.tagToLayoutId.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }
}
