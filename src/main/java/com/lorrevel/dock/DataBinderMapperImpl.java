/*
 * Turns an inflated layout's root view into its generated data-binding class for the nine dock
 * layouts registered in the static block. getDataBinder looks the layout id up in layoutIds to get
 * a table index. It then checks the root view's tag string, which names the layout and, for some
 * layouts, its landscape folder, and builds the matching binding. Ids it does not know give null.
 * collectDependencies returns the base adapters' mapper as its only dependency.
 */
package com.lorrevel.dock;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrevel.dock.binding.ActionDialogBindingImpl;
import com.lorrevel.dock.binding.ManualAssignmentBindingImpl;
import com.lorrevel.dock.binding.ManualAssignmentBindingImplLand;
import com.lorrevel.dock.binding.ReturnDeviceBindingImpl;
import com.lorrevel.dock.binding.ReturnDeviceBindingImplLand;
import com.lorrevel.dock.binding.SingleTextBindingImpl;
import com.lorrevel.dock.binding.TextButtonsBindingImpl;
import com.lorrevel.dock.binding.TextButtonsBindingImplLand;
import com.lorrevel.dock.binding.DownloadingFilesBindingImpl;
import com.lorrevel.dock.binding.RebootingBindingImpl;
import com.lorrevel.dock.binding.WaitAssignmentBindingImpl;
import com.lorrevel.dock.binding.WifiDockActivityBindingImpl;
import com.lorrevel.dock.binding.WifiDockActivityBindingImplLand;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    // -----------------------------------------------------------------------------------------------
    // static variables
    // -----------------------------------------------------------------------------------------------
    private final static SparseIntArray layoutIds = new SparseIntArray(9);

    // register the layouts
    static {
        // Each layout resource id maps to an index from 1 to 9 used by the switch in
        // getDataBinder. Index 0 is left free because SparseIntArray.get returns 0 for an absent
        // key. The 9 passed to the constructor is only the starting capacity.
        layoutIds.put(DockLayouts.WIFI_DOCK_ACCEPT_CERTIFICATE_FRAGMENT, 1);
        layoutIds.put(DockLayouts.WIFI_DOCK_ACTIVITY, 2);
        layoutIds.put(DockLayouts.WIFI_DOCK_CLOSING, 3);
        layoutIds.put(DockLayouts.WIFI_DOCK_DEVICE_ASSIGNED_FRAGMENT, 4);
        layoutIds.put(DockLayouts.WIFI_DOCK_DOWNLOADING_FILES_FRAGMENT, 5);
        layoutIds.put(DockLayouts.WIFI_DOCK_MANUAL_ASSIGNMENT_FRAGMENT, 6);
        layoutIds.put(DockLayouts.WIFI_DOCK_REBOOTING, 7);
        layoutIds.put(DockLayouts.WIFI_DOCK_RETURN_DEVICE_FRAGMENT, 8);
        layoutIds.put(DockLayouts.WIFI_DOCK_WAIT_ASSIGNMENT_FRAGMENT, 9);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        ViewDataBinding result;
        // An id that was not put in the static block gives 0. It then skips the tag check entirely
        // and the method returns null.
        final int tableId = layoutIds.get(layoutId);
        if (tableId > 0) {
            // Without a tag the layout variant cannot be told, so the method throws a
            // RuntimeException rather than returning null.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            // display variation binder to use
            switch(tableId) {
                // Single-variant layouts accept only their "layout/..._0" tag and throw
                // IllegalArgumentException for any other tag. The binding class is chosen by table
                // index, not by layout name. For example, the accept-certificate layout is bound
                // by ActionDialogBindingImpl, and the closing layout by SingleTextBindingImpl.
                case 1 :
                    if (!"layout/wifi_dock_accept_certificate_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for wifi_dock_accept_certificate_fragment is invalid. Received: " + tag);
                    }
                    result = new ActionDialogBindingImpl(component, view);
                    break;

                case 2 :
                    // Two-variant layouts pick the class by the folder named in the tag.
                    // "layout-land/" gives the Land binding, "layout/" gives the default binding,
                    // and any other tag throws. Example: a landscape inflation of
                    // wifi_dock_activity carries "layout-land/wifi_dock_activity_0" and gets
                    // WifiDockActivityBindingImplLand.
                    if ("layout-land/wifi_dock_activity_0".equals(tag)) {
                        result = new WifiDockActivityBindingImplLand(component, view);
                    } else {
                        if (!"layout/wifi_dock_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for wifi_dock_activity is invalid. Received: " + tag);
                        }
                        result = new WifiDockActivityBindingImpl(component, view);
                    }
                    break;

                case 3 :
                    if (!"layout/wifi_dock_closing_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for wifi_dock_closing is invalid. Received: " + tag);
                    }
                    result = new SingleTextBindingImpl(component, view);
                    break;

                case 4 :
                    // For this layout the default tag is checked first, and the landscape tag
                    // selects the Land binding.
                    if ("layout/wifi_dock_device_assigned_fragment_0".equals(tag)) {
                        result = new TextButtonsBindingImpl(component, view);
                    } else {
                        if (!"layout-land/wifi_dock_device_assigned_fragment_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for wifi_dock_device_assigned_fragment is invalid. Received: " + tag);
                        }
                        result = new TextButtonsBindingImplLand(component, view);
                    }
                    break;

                case 5 :
                    if (!"layout/wifi_dock_downloading_files_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for wifi_dock_downloading_files_fragment is invalid. Received: " + tag);
                    }
                    result = new DownloadingFilesBindingImpl(component, view);
                    break;

                case 6 :
                    // Same pattern as wifi_dock_activity: the landscape tag selects
                    // ManualAssignmentBindingImplLand, the default tag selects
                    // ManualAssignmentBindingImpl, and anything else throws.
                    if ("layout-land/wifi_dock_manual_assignment_fragment_0".equals(tag)) {
                        result = new ManualAssignmentBindingImplLand(component, view);
                    } else {
                        if (!"layout/wifi_dock_manual_assignment_fragment_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for wifi_dock_manual_assignment_fragment is invalid. Received: " + tag);
                        }
                        result = new ManualAssignmentBindingImpl(component, view);
                    }

                    break;

                case 7 :
                    if (!"layout/wifi_dock_rebooting_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for wifi_dock_rebooting is invalid. Received: " + tag);
                    }
                    result = new RebootingBindingImpl(component, view);
                    break;

                case 8 :
                    // As in case 4, the default tag is tested first. The order does not change the
                    // result, since the two tags can never both match.
                    if ("layout/wifi_dock_return_device_fragment_0".equals(tag)) {
                        result = new ReturnDeviceBindingImpl(component, view);
                    } else {
                        if (!"layout-land/wifi_dock_return_device_fragment_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for wifi_dock_return_device_fragment is invalid. Received: " + tag);
                        }
                        result = new ReturnDeviceBindingImplLand(component, view);
                    }
                    break;

                case 9 :
                    if (!"layout/wifi_dock_wait_assignment_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for wifi_dock_wait_assignment_fragment is invalid. Received: " + tag);
                    }
                    result = new WaitAssignmentBindingImpl(component, view);
                    break;

                default:
                    result = null;
            }

        } else {
            result = null;
        }

        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId)
    {
        // For a non-empty array belonging to a registered layout, this overload only checks that
        // the first view has a tag, and throws if it does not. It builds no binding and otherwise
        // returns null.
        if ((views != null) && (views.length != 0)&& (layoutIds.get(layoutId) > 0)) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }
}
