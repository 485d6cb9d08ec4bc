/*
 * Holds a done-task reply: a numeric code, a message and an extend object whose JSONs list carries
 * the task records. Because of the nesting, a record is reached as getExtend().getJSONs().get(i),
 * and any level is null until its setter runs. No member checks or converts a value, so each
 * getter returns exactly what was set.
 */
package cn.com.bellevex.icvit.update.bean;

import java.util.List;

public class DoneTaskForMobileBean {

    /**
     * A primitive int, so it reads 0 when never set, while msg and extend read null.
     */
    private int code;
    private String msg;
    private ExtendBean extend;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ExtendBean getExtend() {
        return extend;
    }

    public void setExtend(ExtendBean extend) {
        this.extend = extend;
    }

    public static class ExtendBean {
        /**
         * Null until setJSONs is called, so check it before iterating.
         */
        private List<JSONsBean> JSONs;

        public List<JSONsBean> getJSONs() {
            return JSONs;
        }

        public void setJSONs(List<JSONsBean> JSONs) {
            this.JSONs = JSONs;
        }

        /**
         * One task record. Most values are Strings, even index and the form size. createTime,
         * urgency and taskExecID are typed Object and take any value type, so a caller must check
         * the type before casting.
         */
        public static class JSONsBean {
            private String id;
            /**
             * As a String, index sorts by characters: "10" comes before "9", so parse it with
             * Integer.parseInt before ordering numerically.
             */
            private String index;
            private String taskName;
            private String formInstanceID;
            private String flowCategory;
            private Object createTime;
            /**
             * Height and width arrive as text and must be parsed before use as sizes;
             * Integer.parseInt throws NumberFormatException on null.
             */
            private String formHeight;
            private String execTime;
            private Object urgency;
            private String formUrl;
            private String formWidth;
            private Object taskExecID;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public String getFormInstanceID() {
                return formInstanceID;
            }

            public void setFormInstanceID(String formInstanceID) {
                this.formInstanceID = formInstanceID;
            }

            public String getFlowCategory() {
                return flowCategory;
            }

            public void setFlowCategory(String flowCategory) {
                this.flowCategory = flowCategory;
            }

            /**
             * Returns Object, so the caller casts to whatever type was actually set.
             */
            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public String getFormHeight() {
                return formHeight;
            }

            public void setFormHeight(String formHeight) {
                this.formHeight = formHeight;
            }

            public String getExecTime() {
                return execTime;
            }

            public void setExecTime(String execTime) {
                this.execTime = execTime;
            }

            public Object getUrgency() {
                return urgency;
            }

            public void setUrgency(Object urgency) {
                this.urgency = urgency;
            }

            public String getFormUrl() {
                return formUrl;
            }

            public void setFormUrl(String formUrl) {
                this.formUrl = formUrl;
            }

            public String getFormWidth() {
                return formWidth;
            }

            public void setFormWidth(String formWidth) {
                this.formWidth = formWidth;
            }

            /**
             * Like createTime, the stored value is returned uncast.
             */
            public Object getTaskExecID() {
                return taskExecID;
            }

            public void setTaskExecID(Object taskExecID) {
                this.taskExecID = taskExecID;
            }
        }
    }
}
