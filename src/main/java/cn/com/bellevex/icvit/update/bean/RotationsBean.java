/*
 * Gson target for the banner reply, reached as extend.rotation.list. Each entry carries a picture
 * name and the URL its page opens.
 */
package cn.com.bellevex.icvit.update.bean;

import java.util.List;

/**
 * 轮播图 (api/Rotation): extend.rotation.list
 */
public class RotationsBean {
    private ExtendBean extend;

    public ExtendBean getExtend() {
        return extend;
    }

    public static class ExtendBean {
        private RotationBean rotation;

        public RotationBean getRotation() {
            return rotation;
        }

        public static class RotationBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String pictureName;
                /**
                 * The home test expects a tap on the second picture to open the server base URL
                 * followed by page/rotation/2.html.
                 */
                private String contextUrl;

                public String getPictureName() {
                    return pictureName;
                }

                public String getContextUrl() {
                    return contextUrl;
                }
            }
        }
    }
}
