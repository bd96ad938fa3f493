package com.evterio.usercenter.modify;

/**
 * What ModifyUserInfoActivity edits; passed as its "type" extra.
 */
public interface ModifyType {
    String MODIFYNICKNAME = "modifyNickName";
    String MODIFYBIRTHDAY = "modifyBirthday";
    String MODIFYSEX = "modifySex";
    String MODIFYPHONE = "modifyPhone";
    String MODIFYLOGINNAME = "modifyLoginName";
    String MODIFYEMAIL = "modifyEmail";
    String USER_DESC = "userDesc";
}
