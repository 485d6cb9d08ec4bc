package cn.com.bellevex.icvit.update.bean;

import java.util.List;

/**
 * 应用分组 (api/Application): extend.application, one entry per team with its teamData, whose
 * entries are shaped as the common apps.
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
            private List<CommonBean.ExtendBean.ApplicationBean> teamData;

            public String getTeam() {
                return team;
            }

            public List<CommonBean.ExtendBean.ApplicationBean> getTeamData() {
                return teamData;
            }
        }
    }
}
