/*
 * Abstract fragment base whose only added behavior is calling the overridable onInitViews and then
 * onInitData hooks after the host activity is created. The attach and view-creation overrides
 * simply defer to the framework.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs the view and data setup hooks once the activity is created.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up before data, so a subclass's data hook can rely on widgets found in its
        // view hook.
        onInitViews();
        onInitData();
    }


    /**
     * Empty by default; subclasses override only the hook they need.
     */
    public void onInitViews() {
    }

    public void onInitData() {
    }


}
