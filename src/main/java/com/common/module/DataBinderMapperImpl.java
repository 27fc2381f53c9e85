/*
 * Maps inflated layouts to their generated binding classes for the data binding runtime. A layout
 * resource id is first turned into a dense index from 1 to 37 through layoutIndexByResId.
 * getDataBinder then switches on that index, checks that the root view's tag is the expected
 * "layout/<name>_0" string and constructs the matching binding. getLayoutId runs the other way,
 * from such a tag to the resource id through LayoutIdLookup, and convertBrIdToString names
 * variable ids through BrNameLookup. The tables are filled once in static initializers and must
 * list the same 37 layouts in step.
 */
package com.common.module;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.common.module.databinding.ActivityAssistRecordingBindingImpl;
import com.common.module.databinding.ActivityBindWechatBindingImpl;
import com.common.module.databinding.ActivityGoldCoinTransferBindingImpl;
import com.common.module.databinding.ActivityLoginBindingImpl;
import com.common.module.databinding.ActivityMainBindingImpl;
import com.common.module.databinding.ActivityPrivacyBindingImpl;
import com.common.module.databinding.ActivityRegisterBindingImpl;
import com.common.module.databinding.ActivitySplashBindingImpl;
import com.common.module.databinding.ActivityTeamBindingImpl;
import com.common.module.databinding.ActivityWebviewBindingImpl;
import com.common.module.databinding.ActivityWithdrawBindingImpl;
import com.common.module.databinding.DialogAlipayAccountBindingImpl;
import com.common.module.databinding.DialogDailySignBindingImpl;
import com.common.module.databinding.DialogDeleteUserBindingImpl;
import com.common.module.databinding.DialogGetRedPacketBindingImpl;
import com.common.module.databinding.DialogIncorrectAnswerBindingImpl;
import com.common.module.databinding.DialogInviteCodeBindingImpl;
import com.common.module.databinding.DialogInviteFriendsBindingImpl;
import com.common.module.databinding.DialogLuckyWheelBindingImpl;
import com.common.module.databinding.DialogMissionBindingImpl;
import com.common.module.databinding.DialogMissionTypeBindingImpl;
import com.common.module.databinding.DialogMoneyBagBindingImpl;
import com.common.module.databinding.DialogNeedRestartBindingImpl;
import com.common.module.databinding.DialogNoticeBindingImpl;
import com.common.module.databinding.DialogPrivacyBindingImpl;
import com.common.module.databinding.DialogRewardAcceptBindingImpl;
import com.common.module.databinding.DialogRewardAcceptNewBindingImpl;
import com.common.module.databinding.DialogUpdateBindingImpl;
import com.common.module.databinding.DialogVerificationBindingImpl;
import com.common.module.databinding.DialogWaitingBindingImpl;
import com.common.module.databinding.DialogWithdrawBindingImpl;
import com.common.module.databinding.FragmentSettingBindingImpl;
import com.common.module.databinding.FragmentWithdrawRecordsBindingImpl;
import com.common.module.databinding.ItemGoodsAssistRecordBindingImpl;
import com.common.module.databinding.ItemMissionTypeBindingImpl;
import com.common.module.databinding.ItemWithdrawAmountBindingImpl;
import com.common.module.databinding.ItemWithdrawRecordBindingImpl;
import com.sdgl.wdxy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unknown layouts, tags and ids give null or 0 rather than an exception. Only a known layout whose
 * root tag is missing throws, or a known layout whose tag is wrong in the single-view
 * getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keyed by layout resource id and valued by the case number used in getDataBinder, sized for
   * exactly 37 entries so it need not grow. SparseIntArray.get yields 0 for a missing key, so 0
   * must stay unused as an index because getDataBinder reads it as a layout this mapper does not
   * handle.
   */
  public static final  SparseIntArray layoutIndexByResId = new  SparseIntArray(37);

  static {
    // Each index here must equal the case number in getDataBinder that builds the same layout's
    // binding. For example, activity_login is stored as 4, and case 4 checks for
    // "layout/activity_login_0" and builds ActivityLoginBindingImpl. Swapping two numbers would
    // make valid tags fail with IllegalArgumentException.
    layoutIndexByResId.put(R.layout.activity_assist_recording, 1);
    layoutIndexByResId.put(R.layout.activity_bind_wechat, 2);
    layoutIndexByResId.put(R.layout.activity_gold_coin_transfer, 3);
    layoutIndexByResId.put(R.layout.activity_login, 4);
    layoutIndexByResId.put(R.layout.activity_main, 5);
    layoutIndexByResId.put(R.layout.activity_privacy, 6);
    layoutIndexByResId.put(R.layout.activity_register, 7);
    layoutIndexByResId.put(R.layout.activity_splash, 8);
    layoutIndexByResId.put(R.layout.activity_team, 9);
    layoutIndexByResId.put(R.layout.activity_webview, 10);
    layoutIndexByResId.put(R.layout.activity_withdraw, 11);
    layoutIndexByResId.put(R.layout.dialog_alipay_account, 12);
    layoutIndexByResId.put(R.layout.dialog_daily_sign, 13);
    layoutIndexByResId.put(R.layout.dialog_delete_user, 14);
    layoutIndexByResId.put(R.layout.dialog_get_red_packet, 15);
    layoutIndexByResId.put(R.layout.dialog_incorrect_answer, 16);
    layoutIndexByResId.put(R.layout.dialog_invite_code, 17);
    layoutIndexByResId.put(R.layout.dialog_invite_friends, 18);
    layoutIndexByResId.put(R.layout.dialog_lucky_wheel, 19);
    layoutIndexByResId.put(R.layout.dialog_mission, 20);
    layoutIndexByResId.put(R.layout.dialog_mission_type, 21);
    layoutIndexByResId.put(R.layout.dialog_money_bag, 22);
    layoutIndexByResId.put(R.layout.dialog_need_restart, 23);
    layoutIndexByResId.put(R.layout.dialog_notice, 24);
    layoutIndexByResId.put(R.layout.dialog_privacy, 25);
    layoutIndexByResId.put(R.layout.dialog_reward_accept, 26);
    layoutIndexByResId.put(R.layout.dialog_reward_accept_new, 27);
    layoutIndexByResId.put(R.layout.dialog_update, 28);
    layoutIndexByResId.put(R.layout.dialog_verification, 29);
    layoutIndexByResId.put(R.layout.dialog_waiting, 30);
    layoutIndexByResId.put(R.layout.dialog_withdraw, 31);
    layoutIndexByResId.put(R.layout.fragment_setting, 32);
    layoutIndexByResId.put(R.layout.fragment_withdraw_records, 33);
    layoutIndexByResId.put(R.layout.item_goods_assist_record, 34);
    layoutIndexByResId.put(R.layout.item_mission_type, 35);
    layoutIndexByResId.put(R.layout.item_withdraw_amount, 36);
    layoutIndexByResId.put(R.layout.item_withdraw_record, 37);
  }

  /**
   * Returns a new one-element list holding the base adapters library's mapper, so that mapper is
   * consulted alongside this module's. A fresh mapper instance is created on every call.
   */
  @Override
  public List<DataBinderMapper > collectDependencies() {
    ArrayList<DataBinderMapper> localDependency = new ArrayList<DataBinderMapper>(1);
    localDependency.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return localDependency;
  }

  /**
   * Looks up the variable name for an id in BrNameLookup; for example, 3 gives
   * "onCloseClickListener". SparseArray.get returns null for any id outside 0 to 6.
   */
  @Override
  public String convertBrIdToString(int localizedId) {
      return BrNameLookup.brNamesById.get(localizedId);
  }

  /**
   * Builds the binding for a single root view inflated from layoutId. The resource id is narrowed
   * to an index first, so layouts not in the table skip the tag check and fall through to a null
   * result.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A result of 0 means layoutId is not one of the 37 layouts put in the static block.
    int localizedLayoutId = layoutIndexByResId.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper knows. A known layout whose root view has no
      // tag is treated as an error rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case below either returns a binding or throws. With the indexes put above, a known
      // layout therefore never leaves this block normally.
      rightSwitch: {
        switch(localizedLayoutId) {
          case  1: {
            // The comparison is called on the literal, so a tag that is not a String, or one that
            // names another layout, is rejected. For instance, a view tagged
            // "layout/dialog_notice_0" passed with the activity_assist_recording id reaches the
            // throw below. The _0 suffix is part of the expected text and must match what
            // LayoutIdLookup holds for the same layout.
            if("layout/activity_assist_recording_0".equals(tag)) {
              return new ActivityAssistRecordingBindingImpl(bindingComponent, view);
            }
            // The message carries the received tag so a mismatched layout or view can be
            // identified.
            throw new IllegalArgumentException("The tag for activity_assist_recording is invalid. Received: " + tag);
          }
          case  2: {
            if("layout/activity_bind_wechat_0".equals(tag)) {
              return new ActivityBindWechatBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_bind_wechat is invalid. Received: " + tag);
          }
          case  3: {
            if("layout/activity_gold_coin_transfer_0".equals(tag)) {
              return new ActivityGoldCoinTransferBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_gold_coin_transfer is invalid. Received: " + tag);
          }
          case  4: {
            if("layout/activity_login_0".equals(tag)) {
              return new ActivityLoginBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
          }
          case  5: {
            if("layout/activity_main_0".equals(tag)) {
              return new ActivityMainBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
          }
          case  6: {
            if("layout/activity_privacy_0".equals(tag)) {
              return new ActivityPrivacyBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_privacy is invalid. Received: " + tag);
          }
          case  7: {
            if("layout/activity_register_0".equals(tag)) {
              return new ActivityRegisterBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
          }
          case  8: {
            if("layout/activity_splash_0".equals(tag)) {
              return new ActivitySplashBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
          }
          case  9: {
            if("layout/activity_team_0".equals(tag)) {
              return new ActivityTeamBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_team is invalid. Received: " + tag);
          }
          case  10: {
            if("layout/activity_webview_0".equals(tag)) {
              return new ActivityWebviewBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
          }
          case  11: {
            if("layout/activity_withdraw_0".equals(tag)) {
              return new ActivityWithdrawBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_withdraw is invalid. Received: " + tag);
          }
          case  12: {
            if("layout/dialog_alipay_account_0".equals(tag)) {
              return new DialogAlipayAccountBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_alipay_account is invalid. Received: " + tag);
          }
          case  13: {
            if("layout/dialog_daily_sign_0".equals(tag)) {
              return new DialogDailySignBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_daily_sign is invalid. Received: " + tag);
          }
          case  14: {
            if("layout/dialog_delete_user_0".equals(tag)) {
              return new DialogDeleteUserBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_delete_user is invalid. Received: " + tag);
          }
          case  15: {
            if("layout/dialog_get_red_packet_0".equals(tag)) {
              return new DialogGetRedPacketBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_get_red_packet is invalid. Received: " + tag);
          }
          case  16: {
            if("layout/dialog_incorrect_answer_0".equals(tag)) {
              return new DialogIncorrectAnswerBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_incorrect_answer is invalid. Received: " + tag);
          }
          case  17: {
            if("layout/dialog_invite_code_0".equals(tag)) {
              return new DialogInviteCodeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_invite_code is invalid. Received: " + tag);
          }
          case  18: {
            if("layout/dialog_invite_friends_0".equals(tag)) {
              return new DialogInviteFriendsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_invite_friends is invalid. Received: " + tag);
          }
          case  19: {
            if("layout/dialog_lucky_wheel_0".equals(tag)) {
              return new DialogLuckyWheelBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_lucky_wheel is invalid. Received: " + tag);
          }
          case  20: {
            if("layout/dialog_mission_0".equals(tag)) {
              return new DialogMissionBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_mission is invalid. Received: " + tag);
          }
          case  21: {
            if("layout/dialog_mission_type_0".equals(tag)) {
              return new DialogMissionTypeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_mission_type is invalid. Received: " + tag);
          }
          case  22: {
            if("layout/dialog_money_bag_0".equals(tag)) {
              return new DialogMoneyBagBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_money_bag is invalid. Received: " + tag);
          }
          case  23: {
            if("layout/dialog_need_restart_0".equals(tag)) {
              return new DialogNeedRestartBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_need_restart is invalid. Received: " + tag);
          }
          case  24: {
            if("layout/dialog_notice_0".equals(tag)) {
              return new DialogNoticeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_notice is invalid. Received: " + tag);
          }
          case  25: {
            if("layout/dialog_privacy_0".equals(tag)) {
              return new DialogPrivacyBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
          }
          case  26: {
            if("layout/dialog_reward_accept_0".equals(tag)) {
              return new DialogRewardAcceptBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_reward_accept is invalid. Received: " + tag);
          }
          case  27: {
            if("layout/dialog_reward_accept_new_0".equals(tag)) {
              return new DialogRewardAcceptNewBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_reward_accept_new is invalid. Received: " + tag);
          }
          case  28: {
            if("layout/dialog_update_0".equals(tag)) {
              return new DialogUpdateBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
          }
          case  29: {
            if("layout/dialog_verification_0".equals(tag)) {
              return new DialogVerificationBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_verification is invalid. Received: " + tag);
          }
          case  30: {
            if("layout/dialog_waiting_0".equals(tag)) {
              return new DialogWaitingBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_waiting is invalid. Received: " + tag);
          }
          case  31: {
            if("layout/dialog_withdraw_0".equals(tag)) {
              return new DialogWithdrawBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_withdraw is invalid. Received: " + tag);
          }
          case  32: {
            if("layout/fragment_setting_0".equals(tag)) {
              return new FragmentSettingBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
          }
          case  33: {
            if("layout/fragment_withdraw_records_0".equals(tag)) {
              return new FragmentWithdrawRecordsBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_withdraw_records is invalid. Received: " + tag);
          }
          case  34: {
            if("layout/item_goods_assist_record_0".equals(tag)) {
              return new ItemGoodsAssistRecordBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_goods_assist_record is invalid. Received: " + tag);
          }
          case  35: {
            if("layout/item_mission_type_0".equals(tag)) {
              return new ItemMissionTypeBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_mission_type is invalid. Received: " + tag);
          }
          case  36: {
            if("layout/item_withdraw_amount_0".equals(tag)) {
              return new ItemWithdrawAmountBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_withdraw_amount is invalid. Received: " + tag);
          }
          // This is the last index. A new layout needs a new case here, a new entry in
          // layoutIndexByResId and a matching tag in LayoutIdLookup.
          case  37: {
            if("layout/item_withdraw_record_0".equals(tag)) {
              return new ItemWithdrawRecordBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_withdraw_record is invalid. Received: " + tag);
          }
        }
      }
    }
    // Reached for ids missing from layoutIndexByResId.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: turns a root tag string back into its layout
   * resource id. For example, "layout/item_withdraw_record_0" gives R.layout.item_withdraw_record.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed values. The null check before unboxing keeps unknown tags at 0 instead
    // of throwing NullPointerException.
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for a layout given as several root views. No case here builds a binding from a view
   * array, so after the checks it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
      // The same rule applies as in the single-view overload: 0 means a layout this mapper does
      // not handle.
      int localizedLayoutId = layoutIndexByResId.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. A known layout whose first view is untagged throws,
      // as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Table from tag string to layout resource id, read by getLayoutId. It holds the same 37 layouts
   * as layoutIndexByResId, each under the exact tag getDataBinder compares against.
   */
  public static class LayoutIdLookup {

    /**
     * Keys are compared with String.equals, so a tag must match exactly, case and suffix included,
     * to be found.
     */
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(37);

    static {
      layoutIdsByTag.put("layout/activity_assist_recording_0", R.layout.activity_assist_recording);
      layoutIdsByTag.put("layout/activity_bind_wechat_0", R.layout.activity_bind_wechat);
      layoutIdsByTag.put("layout/activity_gold_coin_transfer_0", R.layout.activity_gold_coin_transfer);
      layoutIdsByTag.put("layout/activity_login_0", R.layout.activity_login);
      layoutIdsByTag.put("layout/activity_main_0", R.layout.activity_main);
      layoutIdsByTag.put("layout/activity_privacy_0", R.layout.activity_privacy);
      layoutIdsByTag.put("layout/activity_register_0", R.layout.activity_register);
      layoutIdsByTag.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutIdsByTag.put("layout/activity_team_0", R.layout.activity_team);
      layoutIdsByTag.put("layout/activity_webview_0", R.layout.activity_webview);
      layoutIdsByTag.put("layout/activity_withdraw_0", R.layout.activity_withdraw);
      layoutIdsByTag.put("layout/dialog_alipay_account_0", R.layout.dialog_alipay_account);
      layoutIdsByTag.put("layout/dialog_daily_sign_0", R.layout.dialog_daily_sign);
      layoutIdsByTag.put("layout/dialog_delete_user_0", R.layout.dialog_delete_user);
      layoutIdsByTag.put("layout/dialog_get_red_packet_0", R.layout.dialog_get_red_packet);
      layoutIdsByTag.put("layout/dialog_incorrect_answer_0", R.layout.dialog_incorrect_answer);
      layoutIdsByTag.put("layout/dialog_invite_code_0", R.layout.dialog_invite_code);
      layoutIdsByTag.put("layout/dialog_invite_friends_0", R.layout.dialog_invite_friends);
      layoutIdsByTag.put("layout/dialog_lucky_wheel_0", R.layout.dialog_lucky_wheel);
      layoutIdsByTag.put("layout/dialog_mission_0", R.layout.dialog_mission);
      layoutIdsByTag.put("layout/dialog_mission_type_0", R.layout.dialog_mission_type);
      layoutIdsByTag.put("layout/dialog_money_bag_0", R.layout.dialog_money_bag);
      layoutIdsByTag.put("layout/dialog_need_restart_0", R.layout.dialog_need_restart);
      layoutIdsByTag.put("layout/dialog_notice_0", R.layout.dialog_notice);
      layoutIdsByTag.put("layout/dialog_privacy_0", R.layout.dialog_privacy);
      layoutIdsByTag.put("layout/dialog_reward_accept_0", R.layout.dialog_reward_accept);
      layoutIdsByTag.put("layout/dialog_reward_accept_new_0", R.layout.dialog_reward_accept_new);
      layoutIdsByTag.put("layout/dialog_update_0", R.layout.dialog_update);
      layoutIdsByTag.put("layout/dialog_verification_0", R.layout.dialog_verification);
      layoutIdsByTag.put("layout/dialog_waiting_0", R.layout.dialog_waiting);
      layoutIdsByTag.put("layout/dialog_withdraw_0", R.layout.dialog_withdraw);
      layoutIdsByTag.put("layout/fragment_setting_0", R.layout.fragment_setting);
      layoutIdsByTag.put("layout/fragment_withdraw_records_0", R.layout.fragment_withdraw_records);
      layoutIdsByTag.put("layout/item_goods_assist_record_0", R.layout.item_goods_assist_record);
      layoutIdsByTag.put("layout/item_mission_type_0", R.layout.item_mission_type);
      layoutIdsByTag.put("layout/item_withdraw_amount_0", R.layout.item_withdraw_amount);
      layoutIdsByTag.put("layout/item_withdraw_record_0", R.layout.item_withdraw_record);
    }
  }
    /**
     * Names for variable ids, read by convertBrIdToString. The ids run without gaps from 0 to 6.
     */
    public static class BrNameLookup {
        /**
         * Sized for the seven names put below.
         */
        public static final SparseArray<String> brNamesById = new SparseArray<String>(7);

        static {
            // Id 0 is named "_all". The other ids rise with the names in alphabetical order.
            brNamesById.put(0, "_all");
            brNamesById.put(1, "coinItem");
            brNamesById.put(2, "goldCoins");
            brNamesById.put(3, "onCloseClickListener");
            brNamesById.put(4, "onLotteryClickListener");
            brNamesById.put(5, "record");
            brNamesById.put(6, "taskOption");
        }
    }
}
