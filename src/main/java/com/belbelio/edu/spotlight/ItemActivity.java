/*
 * Shows a searchable list of rows that DatabaseIO loads for one table, chosen by the TABLE_INDEX
 * extra. A tap on a row speaks its title or streams its audio, the floating button toggles a
 * favorites view, and table 99 can also add and delete words. onCreate binds the views and calls
 * initViews, which builds an empty ItemAdapter, wires the listeners in configViews and then calls
 * getExtras, which starts GetDataAsyncTask. Every reload goes through that task: doInBackground
 * picks its query from tableIndex, jsonObject and favorite, and onPostExecute refills the adapter.
 * tableIndex must be set before the first load, since the query, the menu, the taps and the
 * floating button all branch on it.
 */
package com.belbelio.edu.spotlight;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelio.edu.spotlight.adapter.ItemAdapter;
import com.belbelio.edu.spotlight.database.DatabaseIO;
import com.belbelio.edu.spotlight.database.KEYConstants;
import com.belbelio.edu.spotlight.dialog.StoreWordDialog;
import com.belbelio.edu.spotlight.listener.CallbackListener;
import com.belbelio.edu.spotlight.listener.LVScrollListener;
import com.belbelio.edu.spotlight.parent.BASEActivity;
import com.belbelio.edu.spotlight.util.Connectivity;
import com.belbelio.edu.spotlight.util.DialogUtil;
import com.belbelio.edu.spotlight.util.MUtil;
import com.belbelio.edu.spotlight.util.SpeechUtil;
import com.belbelio.edu.spotlight.util.UIUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ItemActivity extends BASEActivity implements KEYConstants {

	@BindView(android.R.id.list)
    ObservableListView mListView;
	@BindView(R.id.adsView)
	LinearLayout adsView;
	@BindView(android.R.id.empty)
	ProgressBar progressBar;
	@BindView(R.id.fab)
	FloatingActionButton floatingActionButton;
	@BindView(R.id.swiperefresh)
	SwipeRefreshLayout swipeRefresh;

	/**
	 * Replaced in getExtras; if extras exist but lack TABLE_INDEX, Bundle.getInt yields 0.
	 */
	private int tableIndex = 7;   //default table until the extras are read
	private ItemAdapter itemAdapter;
    /**
     * Parsed from the EXTRAS string for every table except 9, 11 and 99; its title or id becomes
     * the query argument for tables 15, 10, 12 and 16, and it stays null otherwise.
     */
    private JSONObject jsonObject;
	/**
	 * Toggled by the floating button and passed to every getItems call, so the same table reloads
	 * either as favorites or as the full list.
	 */
	private boolean favorite;
	/**
	 * At most one player exists at a time: each tap releases the previous one, and onDestroy
	 * releases the last.
	 */
	private MediaPlayer mediaPlayer;

	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);

		initViews();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);

		//search bar
		MenuItem item = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
		if (searchView != null) {
			// Every change of the query text filters the adapter in place through
			// onQueryTextListener.
			searchView.setOnQueryTextListener(onQueryTextListener);
		}

		//Add & Edit menu item for Vocabulary
		if (tableIndex == 99 ){
			// Only table 99 gets add and edit; onCreateOptionsMenu runs after onCreate, so
			// tableIndex is already read here.
			menu.findItem(R.id.menu_add).setVisible(true);
			menu.findItem(R.id.menu_edit).setVisible(true);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.menu_edit:
			try {
				// The checked state of the edit item acts as a two-step mode: the first tap
				// reveals the row checkboxes and turns the icon into delete, and the second asks
				// for confirmation and deletes the checked rows.
				if(!item.isChecked()) {
					//show checkbox
					item.setIcon(R.drawable.ic_action_delete);
					itemAdapter.showCheckBox(true);
					item.setChecked(true);
				} else {
					//delete action
					AlertDialog ad = DialogUtil.deleteDialog(
							this, getString(R.string.delete_audio_message),
							new CallbackListener.DialogListener() {
								@Override
								public void onCallback(String id) {
									try {
										boolean success = true;
										// A row counts only when it has checked set to true;
										// success is ANDed, so one false from deleteOwnWord
										// suppresses the toast while the loop still tries every
										// other checked row.
										for (JSONObject row : itemAdapter.jsonObjects) {
											if (row.has("checked") && row.getBoolean("checked")) {
												//perform delete action here
												success &= DatabaseIO.database(getApplicationContext())
														.deleteOwnWord(row.getInt("id"));
											}
										}
										if(success) MUtil.toastMessage(getApplicationContext(), "Deleted");
										itemAdapter.showCheckBox(false);
										//"refresh" activity
										new GetDataAsyncTask().execute(getApplicationContext());
										// Resets the item so that the next tap starts selection
										// again.
										item.setIcon(R.drawable.ic_action_edit);
										item.setChecked(false);


									} catch (Exception e) {

									}
								}
							});

					if (ad != null) ad.show();
				}

			} catch (Exception e) {

			}
				break;
			case R.id.menu_add:
				try {
					//open dialog
					StoreWordDialog addDialog = StoreWordDialog.newInstance(-1, "", "", false);
					// Once the dialog calls back, the list reloads; doInBackground never reads its
					// Context argument, so execute() without one loads the same way.
					addDialog.setDialogListener(new CallbackListener.DialogListener() {
						@Override
						public void onCallback(String txt) {
							//'refresh' the activity
							new GetDataAsyncTask().execute();
						}
					});
					if (addDialog != null) addDialog.show(getSupportFragmentManager(), "store");
				} catch (Exception e) {

				}

				break;

			default:
				break;
		}

		// The edit and add cases break and still reach the superclass; only home returns early.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every exit, including the home button, reports RESULT_CANCELED along with the launching
		// intent.
		setResult(RESULT_CANCELED, getIntent());
		super.finish();
	}

    private void initViews(){

		//disable SwipeRefreshLayout
		swipeRefresh.setEnabled(false);

		//init ItemAdapter first
		itemAdapter= new ItemAdapter(this, R.layout.main_list_item_small, new ArrayList<JSONObject>());
		mListView.setAdapter(itemAdapter);
		// The progress bar is the empty view, so it shows whenever the adapter holds no rows, both
		// before the first load and after a load or filter that yields none.
		mListView.setEmptyView(progressBar);

		configViews();

		// Runs last, so the adapter and listeners exist before the first load starts.
		getExtras();  //get extras and perform data select
    }



	//region config views
    private void configViews(){

        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setScrollViewCallbacks(this);
        mListView.setOnScrollListener(new LVScrollListener(new LVScrollListener.OnScrollListener() {

            @Override
            public void onScrollUp() {
				floatingActionButton.hide();
            }

            @Override
            public void onScrollDown() {
            	// Table 16 never shows the floating button, neither here nor in onPostExecute.
            	if(tableIndex != 16) {
					floatingActionButton.show();
				}
            }
        }));

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				favorite = !favorite;
				// The icon follows the new value: ic_fab_favorite when favorite is false,
				// ic_fab_list when it is true.
				UIUtil.setImageResource(floatingActionButton, !favorite ? R.drawable.ic_fab_favorite :  R.drawable.ic_fab_list);
				new GetDataAsyncTask().execute(getApplicationContext());
			}
		});
        
    }

    private AdapterView.OnItemClickListener onItemClickListener =
            new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {

			try {
				// Tables 15 and 16 speak the row title through SpeechUtil; every other table
				// streams the row's audio string, and only when the device is connected.
				switch (tableIndex) {
					case 15:
					case 16:
						//speak the title
						JSONObject jsonObject = itemAdapter.getItem(position);
						SpeechUtil speechUtil = SpeechUtil.getInstance(getApplicationContext());
						if (speechUtil != null) speechUtil.say(jsonObject.getString("title"));
						break;

					default: //Play recording
						//Play the MP3 from remote server
						if (Connectivity.isConnected(getApplicationContext())) {
							JSONObject row = itemAdapter.getItem(position);
							//prepare Media Player, releasing the one of the row tapped before
							if (mediaPlayer != null) mediaPlayer.release();
							// setDataSource is allowed only on a new or reset player, so each tap
							// gets a new instance.
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setDataSource(row.getString("audio"));
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							// The stream prepares off the main thread, and start() runs once it is
							// ready.
							mediaPlayer.setOnPreparedListener(MediaPlayer::start);
							mediaPlayer.prepareAsync();
						} else {
							//toast no connection
							MUtil.toastMessage(getApplicationContext(),
									getString(R.string.no_connection_message));
						}
						break;
				}
			} catch (Exception e){
				// On any failure, such as an unusable audio source, the player is released and
				// cleared, so neither onDestroy nor the next tap touches it again.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
        }
    };
    //endregion

    private void getExtras(){

        try {
            Bundle extras = getIntent().getExtras();

            if(extras != null){

                tableIndex =  extras.getInt("TABLE_INDEX");
                //set title to action bar
                if (tableIndex == 9 || tableIndex == 11 || tableIndex == 99) {
					// Tables 9, 11 and 99 get fixed titles; the rest take the title from the
					// EXTRAS JSON.
					setTitle(tableIndex == 9 ? "Most Common Phrase" :
							tableIndex == 11 ? "Most Common Words" : "Your Vocabulary");
                } else {
					// A missing or malformed EXTRAS string throws here, so the stack trace is
					// printed and no load starts.
					jsonObject =  new JSONObject( extras.getString("EXTRAS") );
					setTitle(jsonObject.getString("title"));
				}
				new GetDataAsyncTask().execute();

            }

        } catch (Exception e) {
			e.printStackTrace();
        }

    }


    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {

        @Override
        protected ArrayList<JSONObject> doInBackground(Context... context) {

            ArrayList<JSONObject> jsonObjects = null;

            try {

				// The second getItems argument depends on the table: empty for 99, the parent's
				// title for 15, the parent's id as text for 10, 12 and 16 (an id of 4 becomes
				// "4"), and "999" for all others.
				switch (tableIndex){
					case 99:
						jsonObjects = DatabaseIO.database(getApplicationContext()).getItems(tableIndex, "", favorite);
						break;
					case 15:
						jsonObjects = DatabaseIO.database(getApplicationContext()).getItems(tableIndex, jsonObject.getString("title"), favorite);
						break;
					case 10:
					case 12:
					case 16:
						jsonObjects = DatabaseIO.database(getApplicationContext()).getItems(tableIndex, Integer.toString(jsonObject.getInt("id")), favorite);
						break;
					default:
						jsonObjects = DatabaseIO.database(getApplicationContext()).getItems(tableIndex, "999", favorite);
						break;

				}

            } catch (Exception e) {
				e.printStackTrace();
            }

            // Null after any exception, which onPostExecute treats as leaving the list unchanged.
            return jsonObjects;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

			// Hidden while loading; onPostExecute shows it again only for a non-null result and a
			// table other than 16.
			floatingActionButton.setVisibility(View.GONE);
			admobBanner(getApplicationContext(), adsView);

            // These hints are toasted on every load of tables 9 to 12, including reloads from the
            // favorite toggle.
            if(tableIndex == 9 || tableIndex == 10 ) MUtil.toastMessage(getApplicationContext(),
					getString(R.string.touch_phrase_audio_message));
            if(tableIndex == 11 || tableIndex == 12 )  MUtil.toastMessage(getApplicationContext(),
					getString(R.string.touch_word_audio_message));

        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> result) {
            super.onPostExecute(result);

            if (result != null){

                try {
                    // Both lists are cleared and refilled from result, with add going through the
                    // adapter, before one notifyDataSetChanged redraws.
                    itemAdapter.jsonObjects.clear();
                    itemAdapter.filterList.clear();

                    for (JSONObject jsonObject : result) {
                        itemAdapter.add(jsonObject);
                        itemAdapter.filterList.add(jsonObject);
                    }
                    itemAdapter.setTableIndex(tableIndex);
                    itemAdapter.notifyDataSetChanged();
                    if(tableIndex !=  16) floatingActionButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
					e.printStackTrace();
                }
            }
        }
    }


    private SearchView.OnQueryTextListener onQueryTextListener= new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves a submit to the SearchView's default handling, since
            // filtering already happened on each change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String query) {
        	itemAdapter.filter(query);
            return false;
        }
    };

}
