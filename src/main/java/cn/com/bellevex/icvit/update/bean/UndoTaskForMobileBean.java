/*
 * Holds a response envelope made of an int code, a text msg and an extend object that carries a
 * list of task entries with string and untyped fields. Data nests top-down: UndoTaskForMobileBean
 * owns one ExtendBean, which owns one List of JSONsBean, and every getter hands back the stored
 * reference itself. Nothing is initialised, so on a fresh instance code is 0 and extend is null.
 * Chained calls such as getExtend().getJSONs() therefore throw a NullPointerException until each
 * level is set.
 */
package cn.com.bellevex.icvit.update.bean;

import java.util.List;

public class UndoTaskForMobileBean {
    /**
     * As a primitive int, it cannot distinguish a value that was never set from an explicit 0.
     */
    private int code;
    private String msg;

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

    /**
     * Declared after its accessors, which Java permits; it still starts null.
     */
    private ExtendBean extend;

    public static class ExtendBean {
        private List<JSONsBean> JSONs;

        /**
         * Returns the stored List itself, so adding or removing entries through it changes this
         * bean. Its first two letters are uppercase, so introspection keeps the property name
         * JSONs unchanged.
         */
        public List<JSONsBean> getJSONs() {
            return JSONs;
        }

        public void setJSONs(List<JSONsBean> JSONs) {
            this.JSONs = JSONs;
        }

        public static class JSONsBean {
            private String id;
            private String index;
            private String taskName;
            /**
             * Typed Object, unlike its neighbours, so it accepts any value and callers must check
             * the runtime type before casting; execTime works the same way.
             */
            private Object formInstanceID;
            private String flowCategory;
            private String createTime;
            /**
             * Dimensions, index and createTime are Strings, so any arithmetic on them needs an
             * explicit parse, which throws NumberFormatException on non-numeric or empty text.
             */
            private String formHeight;
            private Object execTime;
            private String urgency;
            private String formUrl;
            private String formWidth;
            private String taskExecID;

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

            public Object getFormInstanceID() {
                return formInstanceID;
            }

            public void setFormInstanceID(Object formInstanceID) {
                this.formInstanceID = formInstanceID;
            }

            public String getFlowCategory() {
                return flowCategory;
            }

            public void setFlowCategory(String flowCategory) {
                this.flowCategory = flowCategory;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getFormHeight() {
                return formHeight;
            }

            public void setFormHeight(String formHeight) {
                this.formHeight = formHeight;
            }

            public Object getExecTime() {
                return execTime;
            }

            public void setExecTime(Object execTime) {
                this.execTime = execTime;
            }

            public String getUrgency() {
                return urgency;
            }

            public void setUrgency(String urgency) {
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

            public String getTaskExecID() {
                return taskExecID;
            }

            public void setTaskExecID(String taskExecID) {
                this.taskExecID = taskExecID;
            }
        }
    }
}
