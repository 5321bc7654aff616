/*
 * Shows a scrolling list of placeholder CarNumber items, each tagged with the page it was loaded
 * on. Pull-to-refresh resets the list to ten items of page 1, and letting a scroll stop near the
 * end appends ten items of the next page. An ItemTouchHelper lets the user drag a row up or down
 * to reorder it and swipe it sideways to remove it. ImageUrls is the one list that the seeding,
 * refresh, paging and drag code all mutate in place, and each change is followed by a notify call
 * on the adapter. onCreate must run initView before setListener and before it builds the adapter,
 * because both use the views and the layout manager that initView creates.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CarNumberAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.CarNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarNumberListActivity extends AppCompatActivity {
    private LinearLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so every instance of this activity shares one field, and each call to initView
     * overwrites it with the list from the current layout.
     */
    private static RecyclerView recyclerview;
    private CarNumberAdapter mAdapter;
    /**
     * Passed to the adapter in onCreate; refresh, paging and drag change this list in place rather
     * than replacing it.
     */
    private List<CarNumber> ImageUrls = new ArrayList<CarNumber>();
    /**
     * Written on every scroll by onScrolled and read when scrolling goes idle to decide whether to
     * load another page.
     */
    private int lastVisibleItem;
    private ItemTouchHelper itemTouchHelper;
    private int screenwidth;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts at 1, goes up by one for each appended batch and goes back to 1 on refresh; every new
     * item records the value current when it was created.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_numberlist);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
        setListener();
        // Seeds the first page with ten items before the adapter exists, so the first layout
        // already has rows.
        for (int i = 0; i < 10; i++) {
            CarNumber carNumber = new CarNumber();
            carNumber.setPage(page);
            ImageUrls.add(carNumber);
        }
        mAdapter = new CarNumberAdapter(this, ImageUrls, recyclerview, coordinatorLayout);
        recyclerview.setAdapter(mAdapter);
        recyclerview.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#dddddd"), 1));
        // The screen width in pixels is kept for onChildDraw, which fades rows in proportion to
        // how far they are swiped.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        coordinatorLayout = (LinearLayout) findViewById(R.id.line_coordinatorLayout);
        recyclerview = (RecyclerView) findViewById(R.id.line_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.line_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        // The refresh spinner's end offset is 24dp converted to pixels; at a density of 3 that is
        // 72px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
    }

    /**
     * 设置监听
     */
    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebuilds the same ten page-1 items as onCreate, so a refresh always returns the
                // list to its starting state.
                page=1;
                ImageUrls.clear();
                for (int i = 0; i < 10; i++) {
                    CarNumber carNumber = new CarNumber();
                    carNumber.setPage(page);
                    ImageUrls.add(carNumber);
                }
                mAdapter.notifyDataSetChanged();
                // The data is rebuilt synchronously, so the spinner can be stopped right away.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        //recyclerview的拖动和滑动
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0, swipeFlags = 0;
                // With the LinearLayoutManager set in initView, rows get vertical drag and
                // start/end swipe. A layout manager of neither type gets zero flags, so its rows
                // can't be moved.
                if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // ItemTouchHelper calls this each time the dragged row passes a neighbour, so
                // swapping the two positions moves the item one slot per call. Returning true
                // confirms the move was applied.
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Collections.swap(ImageUrls, fromPosition, toPosition);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // Removal of the swiped row is delegated to the adapter at that row's current
                // adapter position.
                mAdapter.removeItem(viewHolder.getAdapterPosition());
            }


            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    // The grey background marks a row while it is being dragged; clearView sets it
                    // back to white when the drag or swipe ends.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.WHITE);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Alpha falls linearly with horizontal offset. With a width of 1080, dX 0 gives 1,
                // dX 540 gives 0.5, and dX 1080 gives 0. Vertical drags have dX 0 and stay opaque.
                viewHolder.itemView.setAlpha(1 - Math.abs(dX) / (float) screenwidth);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerview);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops within two rows of the end. With 10 items and last
                // visible position 8, 8+2 >= 10, so page becomes 2 and the list grows to 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    page = page + 1;
                    for (int i = 0; i < 10; i++) {
                        CarNumber carNumber = new CarNumber();
                        carNumber.setPage(page);
                        ImageUrls.add(carNumber);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the last visible position on every scroll event, ready for the idle
                // check above.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


}
