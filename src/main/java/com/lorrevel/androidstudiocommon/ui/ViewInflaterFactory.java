package com.lorrevel.androidstudiocommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Provides a Factory class for intercepting view inflation, so that inflated views can be registered or modified
public class ViewInflaterFactory implements androidx.core.view.LayoutInflaterFactory {
    // List of listeners to be called during view inflation
    private ArrayList<ViewCreationListener> listeners = new ArrayList<>();

    // Weak references to the Activity and LayoutInflater
    private final WeakReference<androidx.appcompat.app.AppCompatActivity> activityRef;
    /**
     * The cloned inflater is also held strongly below, so it stays usable for as long as this
     * factory is reachable.
     */
    private final WeakReference<LayoutInflater> inflaterRef;
    private final LayoutInflater inflater;

    // Factory instances must be created via the static create method, which installs the factory on a cloned LayoutInflater
    private ViewInflaterFactory(androidx.appcompat.app.AppCompatActivity activity, LayoutInflater inflater) {
        this.activityRef = new WeakReference<>(activity);
        this.inflaterRef = new WeakReference<>(inflater);
        this.inflater = inflater;
    }

    // May return null if the activity parameter is null
    public static ViewInflaterFactory create(androidx.appcompat.app.AppCompatActivity activity) {
        if (activity == null) return null;

        // Cloning gives this factory its own inflater, separate from the one the activity itself
        // returns.
        LayoutInflater inflater = activity.getLayoutInflater().cloneInContext(activity);
        ViewInflaterFactory factory = new ViewInflaterFactory(activity, inflater);
        androidx.core.view.LayoutInflaterCompat.setFactory(inflater, factory);
        return factory;
    }

    private View createView(View parent, String name, Context context, AttributeSet attrs) {
        // The activity must still be reachable here; if the reference has been cleared this is
        // null and the calls below fail.
        androidx.appcompat.app.AppCompatActivity activity = activityRef.get();

        // Let the original activity attempt to create the view
        View view = activity.onCreateView(name, context, attrs);

        // If that failed, let the original delegate attempt the creation
        if (view == null) {
            view = activity.getDelegate().createView(parent, name, context, attrs);
        }

        // If *that* failed, then let the builtin routine attempt to create the view
        if (view == null) {
            view = createBuiltinView(name, context, attrs);
        }

        // If the result was still null and the name contains this class's package name, then let
        // the custom view routine attempt to identify and create the view
        if (view == null) {
            String packageName = getClass().getPackage().getName();
            if (name.contains(packageName)) {
                // For example, "com.lorrevel.androidstudiocommon.ui.FontButton" becomes
                // "FontButton". A name from a subpackage keeps its extra prefix and matches
                // nothing in createCustomView.
                view = createCustomView(name.replace(packageName + ".", ""), context, attrs);
            }
        }

        return view;
    }

    // Creates one of this package's views from its simple class name
    private View createCustomView(String viewName, Context context, AttributeSet attrs) {
        // Names are compared exactly and case-sensitively; any unlisted name gives null.
        if (viewName.equals(CrossfadeImageControl.class.getSimpleName())) {
            return new CrossfadeImageControl(context, attrs);

        } else if (viewName.equals(FontTextView.class.getSimpleName())) {
            return new FontTextView(context, attrs);

        } else if (viewName.equals(FontButton.class.getSimpleName())) {
            return new FontButton(context, attrs);

        } else if (viewName.equals(RoundedImageView.class.getSimpleName())) {
            return new RoundedImageView(context, attrs);

        } else if (viewName.equals(DecoratedCheckBox.class.getSimpleName())) {
            return new DecoratedCheckBox(context, attrs);

        } else if (viewName.equals(DecoratedChronometer.class.getSimpleName())) {
            return new DecoratedChronometer(context, attrs);

        } else if (viewName.equals(FontEditText.class.getSimpleName())) {
            return new FontEditText(context, attrs);

        } else if (viewName.equals(DecoratedEditText.class.getSimpleName())) {
            return new DecoratedEditText(context, attrs);

        } else if (viewName.equals(DecoratedRadioButton.class.getSimpleName())) {
            return new DecoratedRadioButton(context, attrs);

        } else if (viewName.equals(DecoratedSwitch.class.getSimpleName())) {
            return new DecoratedSwitch(context, attrs);

        } else if (viewName.equals(DelegatedDrawView.class.getSimpleName())) {
            return new DelegatedDrawView(context, attrs);

        } else if (viewName.equals(DelegatedDrawCheckedTextView.class.getSimpleName())) {
            return new DelegatedDrawCheckedTextView(context, attrs);

        } else if (viewName.equals(WeakAutoCompleteTextView.class.getSimpleName())) {
            return new WeakAutoCompleteTextView(context, attrs);
        }

        return null;
    }

    // Maps platform widget names to their appcompat counterparts, plus a few plain layouts
    private View createBuiltinView(String viewName, Context context, AttributeSet attrs) {
        View view = null;

        // Only bare platform names match, so fully qualified names and unlisted widgets give null.
        // The layouts are created as their plain platform classes.
        switch (viewName) {
            case "AutoCompleteTextView":
                view = new androidx.appcompat.widget.AppCompatAutoCompleteTextView(context, attrs);
                break;
            case "Button":
                view = new androidx.appcompat.widget.AppCompatButton(context, attrs);
                break;
            case "CheckBox":
                view = new androidx.appcompat.widget.AppCompatCheckBox(context, attrs);
                break;
            case "CheckedTextView":
                view = new androidx.appcompat.widget.AppCompatCheckedTextView(context, attrs);
                break;
            case "CoordinatorLayout":
                view = new CoordinatorLayout(context, attrs);
                break;
            case "EditText":
                view = new androidx.appcompat.widget.AppCompatEditText(context, attrs);
                break;
            case "FrameLayout":
                view = new FrameLayout(context, attrs);
                break;
            case "ImageButton":
                view = new androidx.appcompat.widget.AppCompatImageButton(context, attrs);
                break;
            case "ImageView":
                view = new androidx.appcompat.widget.AppCompatImageView(context, attrs);
                break;
            case "LinearLayout":
                view = new LinearLayout(context, attrs);
                break;
            case "MultiAutoCompleteTextView":
                view = new androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView(context, attrs);
                break;
            case "RadioButton":
                view = new androidx.appcompat.widget.AppCompatRadioButton(context, attrs);
                break;
            case "RatingBar":
                view = new androidx.appcompat.widget.AppCompatRatingBar(context, attrs);
                break;
            case "RelativeLayout":
                view = new RelativeLayout(context, attrs);
                break;
            case "SeekBar":
                view = new androidx.appcompat.widget.AppCompatSeekBar(context, attrs);
                break;
            case "Spinner":
                view = new androidx.appcompat.widget.AppCompatSpinner(context, attrs);
                break;
            case "TextView":
                view = new androidx.appcompat.widget.AppCompatTextView(context, attrs);
                break;
        }

        return view;
    }

    // Listeners of the same object instance are only added once.
    public void addListener(ViewCreationListener listener) {
        // Duplicates are detected with equals, so a listener that overrides equals can be dropped
        // as a duplicate of a different instance.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // Removes all listeners.
    public void clearListeners() {
        listeners.clear();
    }

    // Returns a strong reference to this factory's inflater, which may be null if the reference
    // has been garbage collected.
    public LayoutInflater getInflater() {
        return inflaterRef.get();
    }

    // Returns null if name is not the layout inflater service
    public Object getSystemService(String name) {
        // The name must not be null. Every service other than the layout inflater gives null.
        if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
            return inflaterRef.get();
        }

        return null;
    }

    public void removeListener(ViewCreationListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    // Creates the view only when a listener wants to intercept it; otherwise returns null so that
    // normal inflation proceeds.
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The view is created once and shared between all intercepting listeners
        View view = null;

        // Listeners run in the order they were added. A copy is iterated, so adding or removing a
        // listener from inside a callback takes effect from the next view.
        for (ViewCreationListener listener : new ArrayList<>(listeners)) {
            // If shouldIntercept returns false, skip to the next listener
            if (!listener.shouldIntercept(parent, name, context, attrs)) continue;

            // The view is created on the first intercepting listener
            if (view == null) view = createView(parent, name, context, attrs);
            // A widget this factory cannot create is left to normal inflation.
            if (view == null) return null;

            // Allow the listener to perform operations on the view
            listener.onViewCreated(view, parent);
        }

        // This is null when no listener intercepted, which leaves the view to normal inflation.
        return view;
    }

    // Provides two callbacks for a view whenever it is created through inflation
    public interface ViewCreationListener {
        // Called after an intercepted view has been created
        void onViewCreated(View view, View parent);

        // Returns whether the view about to be inflated should be intercepted
        boolean shouldIntercept(View parent, String name, Context context, AttributeSet attrs);
    }
}
