/*
 * Department picker screen whose header offers back, help and a search shortcut, plus a row that
 * opens a fixed page in WebActivity. The activity keeps only the mode number that the presenter
 * last reported. The help button uses that number to choose which guide the dialog shows.
 */
package com.elretor.dajkapp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elretor.dajkapp.R;
import com.elretor.dajkapp.ui.BaseActivity;
import com.elretor.dajkapp.ui.dialog.ServiceHelpDialog;
import com.elretor.dajkapp.ui.activity.helper.KeshiSelectPresenter;

/**
 * Department picker. List setup and selection live in KeshiSelectPresenter, which reports the
 * current mode back through onIntentType.
 */
public class SelectKeshiActivity extends BaseActivity implements KeshiSelectPresenter.OnKeshiSelectedListener{

    @Bind(R.id.tv_middle_select_keshi)
    public TextView tv_middle;

    @Bind(R.id.rcy_select_keshi)
    public RecyclerView rcy_keshi;

    @Bind(R.id.rcy_select_keshi_child)
    public RecyclerView rcy_keshi_child;

    private KeshiSelectPresenter presenter;
    /**
     * Starts at 101 and keeps that value until the presenter reports another. Only 101 and 102
     * select a guide.
     */
    private int mode=101;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_keshi;
    }

    @Override
    protected void initViews() {
        // Created during initViews. init receives both lists, this activity and the launching
        // intent.
        presenter = new KeshiSelectPresenter(this,this);
        tv_middle.setText("选择科室");
        presenter.init(rcy_keshi,rcy_keshi_child,this,getIntent());
    }

    @OnClick({R.id.tv_left_select_keshi,R.id.ll_keshi_jingzhun,R.id.tv_keshi_search,R.id.tv_right_select_keshi})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_left_select_keshi:
                finish();
                break;
            case R.id.tv_right_select_keshi:
                //弹窗引导
                ServiceHelpDialog helpDialog = new ServiceHelpDialog(this);
                helpDialog.show();
                // For any mode other than 101 or 102, the dialog opens showing neither guide.
                if(mode==101){
                    helpDialog.showFirstGuide();
                }else if(mode==102){
                    helpDialog.showSecondGuide();
                }
                break;
            case R.id.tv_keshi_search:
                //搜索

                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.ll_keshi_jingzhun:
                //open web
                Intent intent = new Intent(this,WebActivity.class);
                // The web screen receives a fixed address as its data_web_url extra.
                intent.putExtra("data_web_url","http://app.clinic.example/user/service/accurate");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIntentType(int mode) {
        this.mode=mode;
    }
}
