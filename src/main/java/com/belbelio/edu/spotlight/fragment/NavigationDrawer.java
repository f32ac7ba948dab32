/*
 * Drawer fragment that shows its menu in a ListView built in code and closes the drawer before
 * reporting a tapped position. The host must implement NavigationDrawerCallbacks, since onAttach
 * casts to it. It must also call setUp with the drawer pane's id and the DrawerLayout; until then
 * drawerLayout and drawerToggle stay null, so isDrawerOpen answers false and the home button is
 * not handled here.
 */
package com.belbelio.edu.spotlight.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.adapter.MenuAdapter;
import com.belbelio.edu.spotlight.common.Config;

/**
 * The navigation drawer: lists Config.drawers and hands the tapped position to the activity,
 * which must implement NavigationDrawerCallbacks. The action bar's home button opens and closes
 * it.
 */
public class NavigationDrawer extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks callbacks;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host does not implement the interface.
        callbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onOptionsItemSelected receive the home button press that drives drawerToggle.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        listView.setBackgroundResource(R.color.colorBackground);
        listView.setAdapter(new MenuAdapter(getContext(), Config.drawers));
        listView.setOnItemClickListener((parent, view, position, id) -> selectItem(position));
        return listView;
    }

    /**
     * fragmentId is the view id of the drawer pane itself; closeDrawer and isDrawerOpen use it to
     * pick that drawer out of the layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu so the activity can change its items while the drawer
                // is open, for example by checking isDrawerOpen.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Posted so syncState runs after the layout has restored its open or closed state,
        // matching the toggle icon to it.
        drawerLayout.post(drawerToggle::syncState);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    private void selectItem(int position) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        // Null only before onAttach.
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press and opens or closes the drawer; any other item
        // falls through to the default handling.
        return (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }
}
