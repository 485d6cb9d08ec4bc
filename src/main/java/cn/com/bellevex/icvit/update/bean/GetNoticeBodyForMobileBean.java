package cn.com.bellevex.icvit.update.bean;

/**
 * 通知-消息 (api/GetNoticeBodyForMobile): the same shape as the public notices.
 */
public class GetNoticeBodyForMobileBean extends GetNoticeForMobileBean {
}
