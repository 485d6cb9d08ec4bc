package cn.com.bellevex.icvit.update.bean;

import java.util.List;

/**
 * 应用分组 (api/Application): extend.application, one entry per team with its teamData
 */
public class ApplicationsBean {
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
            private String team;
            private List<TeamDataBean> teamData;

            public String getTeam() {
                return team;
            }

            public List<TeamDataBean> getTeamData() {
                return teamData;
            }

            public static class TeamDataBean {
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
}
