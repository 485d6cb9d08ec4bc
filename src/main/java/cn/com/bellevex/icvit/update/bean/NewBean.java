/*
 * Gson target for the news reply, reached as extend.news.list. Each item carries a title, a
 * picture name, a page URL, an author and a time.
 */
package cn.com.bellevex.icvit.update.bean;

import java.util.List;

/**
 * 新闻 (api/News): extend.news.list; time is in epoch milliseconds.
 */
public class NewBean {
    private ExtendBean extend;

    public ExtendBean getExtend() {
        return extend;
    }

    public static class ExtendBean {
        private NewsBean news;

        public NewsBean getNews() {
            return news;
        }

        public static class NewsBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {
                private String title;
                private String pictureName;
                private String contextUrl;
                private String author;
                /**
                 * The time is held as epoch milliseconds in a long. If the key is missing, Gson
                 * leaves it at 0 and no error is raised. The home test formats 1716168600000 with
                 * the pattern yyyy-MM-dd and compares it with the row's date text.
                 */
                private long time;

                public String getTitle() {
                    return title;
                }

                public String getPictureName() {
                    return pictureName;
                }

                public String getContextUrl() {
                    return contextUrl;
                }

                public String getAuthor() {
                    return author;
                }

                public long getTime() {
                    return time;
                }
            }
        }
    }
}
