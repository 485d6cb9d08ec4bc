/*
 * Gson target for the common-apps reply. It holds a list under extend.application, and each app
 * has a title, a page URL and an icon name; ApplicationsBean reuses ApplicationBean for its team
 * entries.
 */
package cn.com.bellevex.icvit.update.bean;

import java.util.List;

/**
 * 常用应用 (api/common): extend.application
 */
public class CommonBean {
    private ExtendBean extend;

    public ExtendBean getExtend() {
        return extend;
    }

    public static class ExtendBean {
        private List<ApplicationBean> application;

        public List<ApplicationBean> getApplication() {
            return application;
        }

        public static class ApplicationBean {
            /**
             * Gson fills these fields by name, so renaming one silently leaves that key unparsed
             * and its getter null.
             */
            private String title;
            private String contextUrl;
            private String iconName;

            public String getTitle() {
                return title;
            }

            public String getContextUrl() {
                return contextUrl;
            }

            public String getIconName() {
                return iconName;
            }
        }
    }
}
