/*
 * Gson target for the important-and-urgent notices reply. It holds two lists under extend,
 * important and urgency, and each notice has a title, content and an attachments string.
 */
package cn.com.bellevex.icvit.update.bean;

import java.util.List;

/**
 * 重要和紧急通知 (api/GetNoticeImportantForMobile): extend.important and extend.urgency
 */
public class GetNoticeImportantForMobileBean {
    private ExtendBean extend;

    public ExtendBean getExtend() {
        return extend;
    }

    public static class ExtendBean {
        /**
         * Gson leaves either list null when its key is absent. The home test expects the important
         * notices to come before the urgent ones in the flipper.
         */
        private List<NoticeBean> important;
        private List<NoticeBean> urgency;

        public List<NoticeBean> getImportant() {
            return important;
        }

        public List<NoticeBean> getUrgency() {
            return urgency;
        }

        public static class NoticeBean {
            private String title;
            private String content;
            /**
             * The attachments are kept as a raw string. The home test expects a notice that has
             * attachments to open with the attachmentsState extra set to true.
             */
            private String attachments;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAttachments() {
                return attachments;
            }
        }
    }
}
