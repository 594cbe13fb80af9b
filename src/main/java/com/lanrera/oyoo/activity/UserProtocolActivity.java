/*
 * Shows the user agreement as six fixed sections built in code. Each section is a title and body
 * pair, listed through ProtocolAdapter using item_protocol rows. There is no network or storage
 * step, so changing the text means editing these lines.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.adapter.ProtocolAdapter;
import com.lanrera.oyoo.bean.ProtocolBean;

import java.util.ArrayList;
import java.util.List;

/*
 * Description:用户协议
 */
public class UserProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        // initTitle comes from BaseActivity and runs after setContentView, so the title bar it
        // fills is already inflated.
        initTitle("用户协议");

        // The order of the adds is the order the sections appear in the list.
        List<ProtocolBean> protocols = new ArrayList<>();
        protocols.add(new ProtocolBean("一、服务内容", "本应用为用户提供周边商家优惠信息的浏览、评论、关注、发布及分享服务。"));
        protocols.add(new ProtocolBean("二、用户账号", "用户应使用本人手机号注册并妥善保管账号和密码，因账号保管不善造成的损失由用户自行承担。"));
        protocols.add(new ProtocolBean("三、用户行为规范", "用户发布的图片及文字不得违反国家法律法规，不得侵害他人合法权益，不得含有色情、低俗、暴力或虚假信息。"));
        protocols.add(new ProtocolBean("四、隐私保护", "我们仅在提供服务所必需的范围内使用用户的位置、手机号等信息，未经用户同意不会向第三方提供。"));
        protocols.add(new ProtocolBean("五、违规处理", "违反本协议的，平台有权删除相关内容，并视情节暂停或永久封禁账号。"));
        protocols.add(new ProtocolBean("六、协议修改", "平台可根据需要修改本协议，修改后的协议在应用内公布后生效。"));

        // Only works after setContentView, since findViewById searches the inflated layout.
        ListView listView = (ListView) findViewById(R.id.protocol_listview);
        listView.setAdapter(new ProtocolAdapter(this, protocols, R.layout.item_protocol));
    }
}
