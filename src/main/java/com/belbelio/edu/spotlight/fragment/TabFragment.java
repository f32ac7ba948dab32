/*
 * Shows one tab of a list screen whose content and behaviour depend on the section number kept in
 * the fragment arguments. Section 0 fills a MainAdapter with lessons read from DatabaseIO on a
 * background task. It reloads them after each successful SyncHelper sync (at start and on
 * pull-to-refresh), each tap of the floating button and each OK result from DetailActivity, and
 * its search box filters the adapter. Other sections show a fixed MenuAdapter list from Config and
 * send taps to other activities by row position. Scroll gestures hide or show the action bar, and
 * in section 0 the floating button with it, while the favorite flag is shared by the button, the
 * load task and its empty-result fallback.
 */
package com.belbelio.edu.spotlight.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.spotlight.DetailActivity;
import com.belbelio.edu.spotlight.ItemActivity;
import com.belbelio.edu.spotlight.MainActivity;
import com.belbelio.edu.spotlight.PronActivity;
import com.belbelio.edu.spotlight.R;
import com.belbelio.edu.spotlight.SettingsActivity;
import com.belbelio.edu.spotlight.adapter.MainAdapter;
import com.belbelio.edu.spotlight.adapter.MenuAdapter;
import com.belbelio.edu.spotlight.common.Config;
import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.database.SyncHelper;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.parent.ADSFragment;
import com.belbelio.edu.spotlight.service.MusicPlayerService;
import com.belbelio.edu.spotlight.util.MUtil;
import com.belbelio.edu.spotlight.util.StorageUtil;
import com.belbelio.edu.spotlight.util.StoreUtil;
import com.belbelio.edu.spotlight.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabFragment extends ADSFragment implements ObservableScrollViewCallbacks {

    private static final String TAG = TabFragment.class.getSimpleName();
    /**
     * Key of the section number in the arguments bundle; every callback reads the section back
     * from getArguments() instead of caching it in a field.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    @BindView(android.R.id.list)
    ObservableListView mListView;

    @BindView(android.R.id.empty)
    ProgressBar emptyView;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;

    private MainAdapter mainAdapter;
    private MenuAdapter menuAdapter;

    /**
     * When true, the load task asks DatabaseIO for favourite lessons only; the floating button
     * flips it, and onPostExecute resets it when a favourite load comes back empty.
     */
    private boolean favorite;

    public TabFragment() {
    }


    /**
     * Callbacks call getArguments().getInt(...) directly, so the fragment needs an arguments
     * bundle such as this one; the framework keeps it across recreation. Section 1 shows
     * Config.items, any section other than 0 and 1 shows Config.mores.
     */
    public static TabFragment newInstance(int sectionNumber) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // DETAIL_REQUEST_CODE is the request sent when a lesson row opens DetailActivity; an OK
        // result reloads the list.
        if (requestCode == Config.DETAIL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The task gets no Context here; that does not matter because doInBackground
                // ignores its parameters and calls getContext() itself.
                new GetDataAsyncTask().execute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu for this fragment, and the
        // search box would never get its listener.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment, container, false);
        // The four bound views must be assigned before initViews runs, because every step of
        // initViews touches them.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Do not use this dragging event
    }

    @Override
    public void onDownMotionEvent() {
        // Do not use this dragging event
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // UP hides the action bar and DOWN shows it; the isShowing checks make repeated gestures
        // in the same direction do nothing.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);

        if (scrollState == ScrollState.UP) {
            if (actionBar.isShowing()) {
                actionBar.hide();
                if (sectionNumber == 0) {
                    floatingActionButton.hide();
                }
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (!actionBar.isShowing()) {
                actionBar.show();
                if (sectionNumber == 0) {
                    floatingActionButton.show();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The menu is not inflated here, so each lookup may come back empty; a missing menu,
        // search item or action view ends setup quietly.
        if (menu == null) {
            return;
        }
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        if (menuItem == null) {
            return;
        }
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        if (searchView == null) {
            return;
        }
        final int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);

        // Only section 0 has a MainAdapter to filter, so other tabs hide the search item instead
        // of wiring it.
        if (sectionNumber != 0) {
            menuItem.setVisible(false);
        } else {
            searchView.setOnQueryTextListener(onQueryTextListener);
        }
    }

    private void initViews() {
        final int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);

        // The ListView shows this progress bar whenever the adapter is empty, so it spins until
        // rows are added.
        mListView.setEmptyView(emptyView);

        if (sectionNumber == 0) {
            swipeRefreshLayout.setEnabled(true);
            // The adapter starts with an empty list that the load task later fills in place.
            mainAdapter = new MainAdapter(getContext(), R.layout.main_list_item_small, new ArrayList<JSONObject>());
            mListView.setAdapter(mainAdapter);

            // Reads what is already in the database first, then syncs with false and loads again
            // only if the sync reports success; pull-to-refresh passes true instead.
            new GetDataAsyncTask().execute();

            configRefresh();

            SyncHelper syncHelper = SyncHelper.newInstance(getContext());

            syncHelper.setActivityListener(new CallbackListener.ActivityListener() {
                @Override
                public void onCallback(boolean success) {
                    if (success) {
                        // The Activity passed here is ignored by doInBackground, like any other
                        // argument.
                        new GetDataAsyncTask().execute(getActivity());
                    }
                }
            });

            syncHelper.syncObjects(false);
        } else {
            swipeRefreshLayout.setEnabled(false);
            // Section 1 maps to Config.items and any other non-zero section to Config.mores; the
            // tab index goes to the adapter as well.
            menuAdapter = new MenuAdapter(getContext(), sectionNumber == 1 ? Config.items : Config.mores);
            menuAdapter.setTabIndex(sectionNumber);
            mListView.setAdapter(menuAdapter);
            menuAdapter.notifyDataSetChanged();
        }

        // Runs for every section, so the click listener and the scroll callbacks are set on the
        // lesson list and on the menu lists alike.
        configViews();
    }

    private void configViews() {
        mListView.setOnItemClickListener(onItemClickListener);

        mListView.setScrollViewCallbacks(this);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the flag swaps the icon: ic_fab_favorite while showing all lessons,
                // ic_fab_list while showing favourites; the reload then applies the new filter.
                favorite = !favorite;
                UIUtil.setImageResource(floatingActionButton, !favorite ? R.drawable.ic_fab_favorite : R.drawable.ic_fab_list);
                new GetDataAsyncTask().execute(getContext());
            }
        });
    }

    private void configRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SyncHelper syncHelper = SyncHelper.newInstance(getContext());
                syncHelper.setActivityListener(new CallbackListener.ActivityListener() {
                    @Override
                    public void onCallback(boolean success) {
                        // The spinner stops whether or not the sync succeeded; only a success
                        // triggers a reload.
                        swipeRefreshLayout.setRefreshing(false);
                        if (success) {
                            new GetDataAsyncTask().execute(getActivity());
                        }
                    }
                });
                // A second sync is not started while one is still running.
                if (!syncHelper.isSyncing()) {
                    syncHelper.syncObjects(true);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no rows laid out there is no first child, and getTop() below would fail.
                if (mListView.getChildAt(0) == null) {
                    return;
                }

                // Pull-to-refresh only when the list is scrolled to the very top
                swipeRefreshLayout.setEnabled(mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Reads the lessons for the current section and favourite flag off the UI thread; any
     * exception is printed and yields null, which onPostExecute handles like an empty result.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {

        @Override
        protected ArrayList<JSONObject> doInBackground(Context... contexts) {
            int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            try {
                // The flag is read when the task runs, so a tap before it starts is already
                // included.
                return DatabaseIO.database(getContext()).getLessons(sectionNumber, favorite);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays hidden during the load and is shown again only when rows arrive or
            // the favourite fallback runs.
            floatingActionButton.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> jsonObjects) {
            super.onPostExecute(jsonObjects);
            try {
                final int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
                if (jsonObjects != null && jsonObjects.size() != 0) {
                    // Both lists are cleared and refilled with the same rows, so nothing from the
                    // previous load or search filter is left behind.
                    mainAdapter.jsonObjects.clear();
                    mainAdapter.filterList.clear();
                    mainAdapter.jsonObjects.addAll(jsonObjects);
                    mainAdapter.setTableIndex(sectionNumber);
                    mainAdapter.notifyDataSetChanged();
                    mainAdapter.filterList.addAll(jsonObjects);
                    floatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    // An empty favourite load switches back to the all-lessons mode and icon but
                    // starts no reload, so the list keeps the rows of the previous load; an empty
                    // normal load only shows a toast.
                    if (favorite) {
                        favorite = !favorite;
                        MUtil.toastMessage(getContext(), getString(R.string.favorite_item_not_found));
                        UIUtil.setImageResource(floatingActionButton, R.drawable.ic_fab_favorite);
                        floatingActionButton.setVisibility(View.VISIBLE);
                    } else {
                        MUtil.toastMessage(getContext(), getString(R.string.item_not_found));
                    }
                }

                if (sectionNumber == 0) {
                    // The storage permission check is made after each load in section 0 only.
                    MUtil.isStoragePermissionGranted(getActivity());
                }
                // Ads load after every finished load, including empty ones.
                loadADS(getContext());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the section number; the default branch serves section 0 and any section other
     * than 1 and 2.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            int sectionNumber;
            try {
                sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            switch (sectionNumber) {
                default: {
                    try {
                        // Taps on lessons are ignored until MusicPlayerService has an instance.
                        if (MusicPlayerService.getInstance() == null) {
                            return;
                        }

                        showAdmobInterstitialAd();

                        JSONObject jsonObject = mainAdapter.getItem(position);
                        if (jsonObject != null) {
                            // The tapped position and a copy of the whole current list are saved
                            // as "audioIndex" and "recent", so section 1 row 8 can later reopen
                            // the same lesson by indexing into that saved list.
                            StorageUtil.storeInt(getContext(), "audioIndex", position);
                            // A copy is written so a later reload clearing mainAdapter.jsonObjects
                            // does not change the list being stored.
                            new WriteDataAsyncTask().execute(new ArrayList<>(mainAdapter.jsonObjects));

                            Intent intent = new Intent(getContext(), DetailActivity.class);
                            intent.putExtra("EXTRAS", jsonObject.toString());

                            // Started with a request code so an OK result reaches onActivityResult
                            // above and reloads the list.
                            startActivityForResult(intent, Config.DETAIL_REQUEST_CODE);
                        }
                    } catch (Exception ex) {
                        // Do nothing
                    }
                    break;
                }

                case 1: {
                    try {
                        // Rows are matched by fixed position: 7, 8 and 10 are special and every
                        // other row opens MainActivity with TABLE_INDEX = position + 1, so row 3
                        // gives 4.
                        if (position == 7) {
                            Intent intent = new Intent(getContext(), PronActivity.class);
                            startActivity(intent);
                        } else if (position == 8) {
                            ArrayList<JSONObject> array = StorageUtil.loadAudio(getContext(), "recent");
                            if (array == null || array.size() == 0) {
                                return;
                            }
                            int audioIndex = StorageUtil.loadInt(getContext(), "audioIndex");
                            // An index of -1 skips reopening; any other value is used directly as
                            // the position in the saved "recent" list.
                            if (audioIndex != -1) {
                                JSONObject jsonObject = array.get(audioIndex);
                                if (jsonObject != null) {
                                    if (MusicPlayerService.getInstance() == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(getContext(), DetailActivity.class);
                                    intent.putExtra("EXTRAS", jsonObject.toString());
                                    startActivity(intent);
                                }
                            }
                        } else if (position == 10) {
                            // The current NIGHT_MODE value is saved before settings open. The
                            // request goes through the activity, so its result reaches the
                            // activity and not this fragment.
                            StorageUtil.nightModeChange = StorageUtil.loadBool(getActivity(), "NIGHT_MODE", false);
                            Intent intent = new Intent(getContext(), SettingsActivity.class);
                            getActivity().startActivityForResult(intent, Config.REQUEST_NIGHT_MODE);
                        } else {
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            intent.putExtra("TABLE_INDEX", position + 1);
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }

                case 2: {
                    try {
                        // Rows 1 and 3 open ItemActivity, 21 rates the app, 22 and 23 both send
                        // email, and every other row opens MainActivity; both activities get
                        // TABLE_INDEX = position + 8, so row 5 gives 13.
                        if (position == 1 || position == 3) {
                            Intent intent = new Intent(getContext(), ItemActivity.class);
                            intent.putExtra("TABLE_INDEX", position + 8);
                            startActivity(intent);
                        } else {
                            switch (position) {
                                case 21: {
                                    StoreUtil.rateApp(getContext());
                                    break;
                                }
                                case 22: {
                                    StoreUtil.sendEmail(getContext());
                                    break;
                                }
                                case 23: {
                                    StoreUtil.sendEmail(getContext());
                                    break;
                                }
                                default: {
                                    Intent intent = new Intent(getContext(), MainActivity.class);
                                    intent.putExtra("TABLE_INDEX", position + 8);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Filters the lesson list on each text change; both methods return false so SearchView keeps
     * its own default handling.
     */
    private SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
            if (mainAdapter != null && sectionNumber == 0) {
                mainAdapter.filter(query);
            }
            return false;
        }
    };

    /**
     * Writes the list snapshot under "recent" off the UI thread; only the first list passed is
     * stored, and any failure is ignored.
     */
    private class WriteDataAsyncTask extends AsyncTask<ArrayList<JSONObject>, Context, Void> {

        @Override
        protected Void doInBackground(ArrayList<JSONObject>... arrayLists) {
            try {
                if (arrayLists != null && arrayLists.length != 0) {
                    StorageUtil.storeAudio(getActivity(), arrayLists[0], "recent");
                }
            } catch (Exception ex) {
                // Do nothing
            }
            return null;
        }
    }

}
