/*
 * Shows a fixed grid of four feature tiles under a search heading and opens a different screen for
 * each tile. onCreate builds one map per tile, holding an id, a name, a "shuzi" value of "0" and a
 * drawable, and passes the list to MyGrid02Adapter. onItemClick looks up the map by grid position
 * and dispatches on its "id". The Up arrow finishes the activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyGrid02Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QingBaoJianSuoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private TextView tv_name;
    private MyGridView view2;

    private MyGrid02Adapter myGrid01Adapter;

    /**
     * Holds the map of the last clicked tile; it is read only inside onItemClick.
     */
    private HashMap<String, Object> clientInfoItemMap2;

    /**
     * The list order matches the grid positions, so position n holds the tile whose id is "n".
     */
    private List<HashMap<String, Object>> neiRongDate2 = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sui_shou_cai);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        tv_name=(TextView) findViewById(R.id.tv_name);
        view2=(MyGridView) findViewById(R.id.gridview02);
        view2.setOnItemClickListener(this);
        tv_name.setText("情报检索");
        // Each of the four iterations adds one map, so the index equals the id. An iteration with
        // no matching branch would add an empty map, and clicking that tile would throw on the
        // missing "id".
        for(int k=0;k<4;k++){
            HashMap<String ,Object> map=new HashMap<>();
            if(k==0){
                map.put("id","0");
                map.put("name","人脸对比");
                map.put("shuzi","0");
                map.put("img",R.drawable.ic_face__);
            }
            if(1==k){
                map.put("id","1");
                map.put("name","深度搜索");
                map.put("shuzi","0");
                map.put("img",R.drawable.ic_shendusousuo__);
            }
            if(2==k){
                map.put("id","2");
                map.put("name","数据统计");
                map.put("shuzi","0");
                map.put("img",R.drawable.ic_data_account__);
            }
            if(3==k){
                map.put("id","3");
                map.put("name","数据档案");
                map.put("shuzi","0");
                map.put("img",R.drawable.ly);
            }

            neiRongDate2.add(map);
        }
        MLog.i("neiRongDate2",neiRongDate2.toString());
        myGrid01Adapter = new MyGrid02Adapter(this,neiRongDate2);//gridview样式2的
        view2.setAdapter(myGrid01Adapter);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles clicks only from gridview02.
        if (parent.getId() == R.id.gridview02) {
            clientInfoItemMap2 = neiRongDate2.get(position);
            // The ids are exclusive, so at most one branch starts a screen. For example, position
            // 1 gives id "1" and opens SerachKuaiDiActivity.
            if("0".equals(clientInfoItemMap2.get("id").toString().trim())){
                Intent intent=new Intent(this,FaceImageActivity.class);
                startActivity(intent);
            }
            if("1".equals(clientInfoItemMap2.get("id").toString().trim())){
                Intent intent = new Intent(this, SerachKuaiDiActivity.class);
                // That screen receives an empty "flag" extra.
                intent.putExtra("flag","");
                startActivity(intent);
            }
            if("2".equals(clientInfoItemMap2.get("id").toString().trim())){

                Intent intent = new Intent(this, ShuJuGuanLiActivity.class);
                startActivity(intent);

            }
            if("3".equals(clientInfoItemMap2.get("id").toString().trim())){
                Intent intent = new Intent(this, ShuJuGuanLi1Activity.class);
                startActivity(intent);

            }
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The Up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();                        //销毁当前Activity
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
