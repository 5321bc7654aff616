/*
 * Shows paged vehicle search results for the search text passed in through getInstance.
 * onCreateView reads the session from the first stored Login row, wires the list view's refresh
 * and load-more callbacks to selectdoubtexpressTask, and starts a refresh. Each request sends the
 * search text and current page as signed JSON to the search endpoint. onSucceed turns the returned
 * data array into string maps in the shared list the adapter shows, and updates the count and page
 * labels. The page field is shared by the callbacks and the response handlers: a refresh resets it
 * to 1, a load-more raises it, and a failure lowers it again.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hzw.srecyclerview.SRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahCarAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SerchShenActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that must be hosted by SerchShenActivity. It keeps every fetched row in list, so a
 * load-more appends rows and a refresh on page 1 replaces them.
 */
@SuppressLint("ValidFragment")
public class CarFragment extends Fragment
{
    private View rootView;
    private RequestQueue requestQueue;

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Filled from the local Login table in onCreateView; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Both stay empty strings when no Login row is stored, and the empty session is then sent with
     * the request as is.
     */
    private String session = "";
    private String role = "";
    private LinearLayout layout_none;

    private LinearLayout layout_flag;
    private SerchShenActivity serchShenActivity;
    /**
     * The same list instance is handed to SercahCarAdapter, so it is changed in place and never
     * replaced, and each change is followed by notifyDataSetChanged. Each map holds the string
     * keys written in onSucceed and read back by the item click listener.
     */
    private List<HashMap<String, String>> list;//服务器返回的数组汇总

    private SRecyclerView recyclerView;
    private SercahCarAdapter sheetAdapter;
    private ImageView emptyView;
    /**
     * One-based page number sent with each request; it is also read in onSucceed to decide whether
     * to clear the list.
     */
    private int page = 1;
    private String msgInfo;//搜索内容

    private TextView textView_num, textView_flag, textView_page;

    /**
     * Stores the search text both in the field and in the arguments Bundle, so onCreate can
     * restore it when the framework recreates the fragment from its arguments.
     */
    public static CarFragment getInstance( String title, String mg )
    {
        CarFragment sf = new CarFragment();
        sf.msgInfo = mg;
        Bundle args = new Bundle();
        args.putString( "msgInfo", mg );
        sf.setArguments( args );
        return sf;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Arguments are absent when the fragment is built without getInstance; msgInfo then keeps
        // whatever value it already has.
        if( getArguments() != null )
        {
            msgInfo = getArguments().getString( "msgInfo" );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        rootView = inflater.inflate( R.layout.fr_panjueshu, null );

        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        layout_none = (LinearLayout) rootView.findViewById( R.id.layout_none );

        loginDao = daoSession.getLoginDao();
        // Reading the stored login on every view creation means a login saved later is picked up
        // the next time the view is built.
        zm_userList = loginDao.queryBuilder().list();
        if( zm_userList.size() > 0 )
        {
            session = zm_userList.get( 0 ).getmSession();
            role = zm_userList.get( 0 ).getRole();
        }
        layout_flag = (LinearLayout) rootView.findViewById( R.id.layout_flag );
        // The cast throws ClassCastException if the fragment is placed in any other activity.
        serchShenActivity = (SerchShenActivity) getActivity();
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (SRecyclerView) rootView.findViewById( R.id.srv_test );
        emptyView = (ImageView) rootView.findViewById( R.id.emptyView );
        textView_num = (TextView) rootView.findViewById( R.id.textView_num );
        textView_flag = (TextView) rootView.findViewById( R.id.textView_flag );
        textView_page = (TextView) rootView.findViewById( R.id.textView_page );

        // While a fling settles, Picasso requests tagged "Profile ListView" are paused; they
        // resume when scrolling goes idle or the user drags again.
        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState )
            {
                super.onScrollStateChanged( recyclerView, newState );
                Picasso pInstance = Picasso.with( getActivity() );
                switch( newState )
                {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        MLog.i( "Profile", "1111111111111111" );
                        pInstance.resumeTag( "Profile ListView" );
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        MLog.i( "Profile", "1111111111111111" );
                        pInstance.resumeTag( "Profile ListView" );
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        MLog.i( "Profile", "22222222222222222" );
                        pInstance.pauseTag( "Profile ListView" );
                        break;
                }
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy )
            {
                super.onScrolled( recyclerView, dx, dy );
            }
        } );

        recyclerView.setLoadListener( new SRecyclerView.LoadListener()
        {
            @Override
            public void refresh()
            {
                // Pull-to-refresh goes back to page 1, which makes onSucceed clear the list before
                // adding the new rows.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        page = 1;
                        selectdoubtexpressTask();
                    }
                }, 100 );
            }

            @Override
            public void loading()
            {
                // Load-more raises page before the request; onFailed lowers it again, so a failed
                // load retries the same page next time.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        page++;
                        selectdoubtexpressTask();
                    }
                }, 100 );
            }
        } );
        recyclerView.setEmptyView( emptyView );
        recyclerView.setDivider(Color.parseColor( "#EEF1F3" ), 1.0f, 0, 0 );
        // The adapter gets the search text and the shared list.
        sheetAdapter = new SercahCarAdapter( msgInfo, getActivity(), list );
        recyclerView.setAdapter( sheetAdapter );
        MLog.i( "role", role + "--------" );

        // Starts a refresh right away so the first page is requested when the view appears.
        recyclerView.startRefresh( true );

        layout_flag.setVisibility( LinearLayout.VISIBLE );
        sheetAdapter.setOnRecyclerViewItemListener( new SercahCarAdapter.OnRecyclerViewItemListener()
        {
            @Override
            public void onItemClickListener( View view, int position )
            {
                Intent intent = new Intent( getActivity(), CarDetailActivity.class );
                // The click position is treated as one past the list index, so position 1 reads
                // list.get(0). Each key read here must have been written in onSucceed, or get
                // returns null and toString throws.
                intent.putExtra( "detailsid", list.get( position - 1 ).get( "detailsid" ).toString().trim() );
                intent.putExtra( "case_id", list.get( position - 1 ).get( "case_id" ).toString().trim() );
                intent.putExtra( "carNum", list.get( position - 1 ).get( "carNum" ).toString().trim() );
                intent.putExtra( "carStyleStr", list.get( position - 1 ).get( "carStyleStr" ).toString().trim() );
                intent.putExtra( "dicCarTypeStr", list.get( position - 1 ).get( "dicCarTypeStr" ).toString().trim() );
                intent.putExtra( "lstModiTime", list.get( position - 1 ).get( "lstModiTime" ).toString().trim() );
                intent.putExtra( "source_province", list.get( position - 1 ).get( "source_province" ).toString().trim() );
                intent.putExtra( "source_city", list.get( position - 1 ).get( "source_city" ).toString().trim() );
                intent.putExtra( "source_area", list.get( position - 1 ).get( "source_area" ).toString().trim() );
                intent.putExtra( "data_type", list.get( position - 1 ).get( "data_type" ).toString().trim() );
                intent.putExtra( "source_type", list.get( position - 1 ).get( "source_type" ).toString().trim() );
                startActivity( intent );
            }
        } );


        return rootView;
    }

    //车辆搜索列表数据请求
    private void selectdoubtexpressTask()
    {
        long currentTime = System.currentTimeMillis();
        // Seconds since the epoch, as a string; the same value is sent as check_app_time and
        // folded into the checksum, so both must come from this one variable.
        String check_app_time = currentTime / 1000 + "";

        Map<String, String> atta_map = new HashMap<>();
        atta_map.put( "search", msgInfo );
        atta_map.put( "type", "7" );
        atta_map.put( "page", page + "" );
        atta_map.put( "imei", Utils.getDeviceId( MainApplication.getInstance() ) );
        atta_map.put( "version", Utils.getVersionNo( MainApplication.getInstance() ) );
        atta_map.put( "session", session );
        String app_data = ConvertJson.simpleMapToJsonStr( atta_map );
        // The request is a GET, so the JSON app_data travels as a query parameter next to the
        // checksum fields.
        String url = AppConfig.getInstance().getSerachUrl() + "search_list";
        MLog.i( "1111", app_data.toString() );

        Request<String> mRequest = NoHttp.createStringRequest( url, RequestMethod.GET );

        //将app_data，check_app_time设置为请求参数
        mRequest.add( "app_data", app_data.toString() );
        // The server can check the checksum only against this exact app_data string and time, so
        // neither may change after the checksum is computed.
        mRequest.add( "check_app_time", check_app_time );
        //checksum = sha1(app_secret + md5(app_data) + check_app_time)
        mRequest.add( "checksum", Utils.getSha1( AppConfig.getInstance().getAppSecret() + MD5Util.toMD5( app_data.toString() ) + check_app_time ) );

        //设置appKey
        mRequest.add( "AppKey", AppConfig.getInstance().AppKey );

        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if( sslContext != null )
        {
            mRequest.setSSLSocketFactory( sslContext.getSocketFactory() );
        }

        // Responses come back through this listener; every path through onSucceed and onFailed
        // ends with refreshComplete or loadNoMoreData so the list view leaves its loading state.
        requestQueue.add( 0, mRequest, new OnResponseListener<String>()
        {
            @Override
            public void onStart( int what )
            {

            }

            @Override
            public void onSucceed( int what, Response<String> response )
            {
                try
                {
                    MLog.i( "photoFile", response.get().toString() );
                    JSONObject jsonObject = new JSONObject( response.get().toString() );
                    MLog.i( "photoFile", jsonObject.toString() );
                    String code = jsonObject.get( "code" ).toString();
                    String msg = jsonObject.get( "message" ).toString();

                    // Codes are compared as strings because the value is read with
                    // get(...).toString(), whatever its JSON type.
                    if( "200".equals( code ) )
                    {
                        // Only a page-1 response clears the list; later pages are appended after
                        // the rows already shown.
                        if( page == 1 )
                        {
                            list.clear();
                        }
                        JSONArray all_jsonArray = jsonObject.getJSONArray( "data" );
                        String total = jsonObject.get( "total" ).toString();
                        if( all_jsonArray.length() > 0 )
                        {
                            textView_num.setText( total );//条信息
                            // Ceiling division by 10: a total of 85 gives (85 + 9) / 10 = 9 pages,
                            // shown as "第2/9页" on page 2. A total that is not an integer throws
                            // here and lands in the catch block.
                            int totalPage = (Integer.parseInt( total ) + 10 - 1) / 10;
                            textView_page.setText( "第" + page + "/" + totalPage + "页" );//第1/9页
                            textView_flag.setText( "条许可证信息" );
                        } else if( page == 1 )
                        {
                            textView_num.setText( "0" );//条信息
                            textView_page.setText( "第0/0页" );
                        }

                        // Any missing key in a row throws JSONException, which skips the rest of
                        // the rows and the adapter update and goes to the catch block.
                        for( int i = 0; i < all_jsonArray.length(); i++ )
                        {
                            JSONObject subObject = all_jsonArray.getJSONObject( i );

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put( "detailsid", subObject.get( "id" ).toString().trim() );
                            map.put( "case_id", subObject.get( "case_id" ).toString().trim() );
                            map.put( "carNum", subObject.get( "carNum" ).toString().trim() );
                            // These two fields go through name() so that a JSON null, which
                            // toString renders as "null", is stored as an empty string.
                            map.put( "carStyleStr", name( subObject.get( "carStyleStr" ).toString().trim() ) );
                            map.put( "dicCarTypeStr", name( subObject.get( "dicCarTypeStr" ).toString().trim() ) );
                            map.put( "lstModiTime", subObject.get( "lstModiTime" ).toString().trim() );
                            map.put( "source_province", subObject.get( "source_province" ).toString().trim() );
                            map.put( "source_city", subObject.get( "source_city" ).toString().trim() );
                            map.put( "source_area", subObject.get( "source_area" ).toString().trim() );
                            map.put( "data_type", subObject.get("data_type").toString().trim() );
                            map.put( "source_type", subObject.get( "source_type" ).toString().trim() );
                            list.add( map );
                        }
                        MLog.i( "ceshi", "car" );
                        sheetAdapter.notifyDataSetChanged();
                        // An empty data array ends paging; a non-empty one only finishes the
                        // current refresh or load.
                        if( all_jsonArray.length() <= 0 )
                        {
                            recyclerView.loadNoMoreData();
                        } else
                        {
                            recyclerView.refreshComplete();
                        }
                    } else
                    {
                        Util.showToast( MainApplication.getInstance(), msg );
                        // Any non-200 code shows the server message. K500 also marks the end of
                        // data, and every other code only ends the loading state.
                        if( "K500".equals( code ) )
                        {
                            sheetAdapter.notifyDataSetChanged();
                            recyclerView.loadNoMoreData();
                        } else
                        {
                            recyclerView.refreshComplete();
                        }
                        // This code wipes every stored login row and sends the user, if still on
                        // this screen, back to the login screen, closing the host activity.
                        if( "306".equals( code ) )
                        {
                            loginDao.deleteAll();
                            if( getActivity() != null )
                            {
                                Intent intent = new Intent( getActivity(), LoginActivity.class );
                                startActivity( intent );
                                getActivity().finish();
                            }
                        }
                    }
                } catch( Exception e )
                {
                    // A parse failure ends the loading state but leaves page as it is, so a failed
                    // load-more does not retry the same page.
                    e.printStackTrace();
                    recyclerView.refreshComplete();
                    Toast.makeText( MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG ).show();
                }
            }

            @Override
            public void onFailed( int what, Response<String> response )
            {
                Exception exception = response.getException();
                // Page 1 is never lowered, so a failed refresh still asks for page 1 next time.
                if( page > 1 )
                {
                    page--;
                }
                // The tag passed here only shows up in the log line written for unmatched
                // exception types.
                exceptionMsg( exception, "updateTask" );
                recyclerView.refreshComplete();
                MLog.i( "LoginActivity", "UserInfoTask-onFailed-" + exception.toString() );
            }

            @Override
            public void onFinish( int what )
            {

            }
        } );
    }

    //判断是否为空
    private String name( String str )
    {
        // A null input, or the literal text "null", becomes the empty string; any other string is
        // returned unchanged.
        if( str == null || str.equals( "null" ) || "null" == str || "" == str )
        {
            str = "";
        }
        return str;
    }

    /**
     * Maps each NoHttp error type to a short toast; the checks run in order and the first match
     * wins.
     */
    public void exceptionMsg( Exception exception, String onBackTag )
    {
        if( exception instanceof NetworkError )
        {// 网络不好
            Toast.makeText( MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT ).show();
        } else if( exception instanceof TimeoutError )
        {// 请求超时
            Toast.makeText( MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT ).show();
        } else if( exception instanceof UnKnownHostError )
        {// 找不到服务器
            Toast.makeText( MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT ).show();
        } else if( exception instanceof URLError )
        {// URL是错的
            Toast.makeText( MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT ).show();
        } else if( exception instanceof NotFoundCacheError )
        {
            Toast.makeText( MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT ).show();
        } else if( exception instanceof ProtocolException )
        {
            // ProtocolException comes from java.net, not NoHttp, so it is checked by its own type
            // here.
            Toast.makeText( MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT ).show();
        } else
        {
            // Types not matched above are logged with the caller's tag and shown with the generic
            // unknown-error text.
            MLog.i( "LoginActivity", "UserInfoTask--" + exception.toString() + "---" + onBackTag );
            Toast.makeText( MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT ).show();
        }
    }
}
