/*
 * Holds a notice-list reply: a numeric code, a message and an extend object with an OrgName list
 * of strings and a JSONs list of notice records. Every record field is private with its own getter
 * and setter. None of them checks or converts a value, so each getter returns exactly what was
 * set, or null. Most record values are Strings even when they hold flags, counts or times, so
 * callers must parse them or compare them as text. Building the map rows that
 * NoticePublicRecyclerViewAdapter reads is left to the caller, which must turn these Strings into
 * the types that adapter casts to.
 */
package cn.com.bellevex.icvit.update.bean;

import java.util.List;

public class GetNoticeForMobileBean {

    /**
     * A primitive int, so it reads 0 if never set, while msg and extend read null.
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

    /**
     * Nothing here links an OrgName entry to a JSONs record; the two lists are set and read
     * separately.
     */
    public static class ExtendBean {
        /**
         * This list sits on the extend object and differs from the per-record orgName, which is
         * typed Object.
         */
        private List<String> OrgName;
        private List<JSONsBean> JSONs;

        public List<JSONsBean> getJSONs() {
            return JSONs;
        }

        public void setJSONs(List<JSONsBean> JSONs) {
            this.JSONs = JSONs;
        }

        public List<String> getOrgName() {
            return OrgName;
        }

        public void setOrgName(List<String> OrgName) {
            this.OrgName = OrgName;
        }

        /**
         * One notice record with sender, receiver, department and catalog details, body text and
         * time strings.
         */
        public static class JSONsBean {
            /**
             * content and contentText are separate fields, and setting one leaves the other as it
             * was.
             */
            private String content;
            private String receiveUserId;
            /**
             * Flags such as isTop and important are Strings, so compare them with equals, since ==
             * only tests identity.
             */
            private String isTop;
            private String receiveDeptId;
            private String receiveDeptName;
            /**
             * A count held as text: "12" needs Integer.parseInt to become 12, and parseInt throws
             * NumberFormatException on null.
             */
            private String readCount;
            private String deptName;
            /**
             * Typed Object, as is orgID, so it accepts any value and callers must cast after
             * checking the type.
             */
            private Object orgName;
            /**
             * These times are Strings, so comparing them orders by characters and "9:00" sorts
             * after "10:00"; parse them before ordering by time.
             */
            private String expiresTime;
            private String createTime;
            private String createDate;
            private String deptDoorName;
            private String urgency;
            private String title;
            private String important;
            private String createUserName;
            private String catalogId;
            private String deptID;
            private Object orgID;
            private String createUserID;
            private String receiveUserName;

            private String id;
            /**
             * This is a String, while the adapter casts its map's "attachments" value to Boolean,
             * so copying it straight into that map would throw a ClassCastException when a row
             * binds.
             */
            private String attachments;
            private String contentText;
            private String deptDoorId;

            /**
             * Getters return the stored field as is, so an unset field reads null.
             */
            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public void setCreateUserName(String createUserName) {
                this.createUserName = createUserName;
            }

            public String getReceiveDeptName() {
                return receiveDeptName;
            }

            public void setReceiveDeptName(String receiveDeptName) {
                this.receiveDeptName = receiveDeptName;
            }

            public String getReceiveUserName() {
                return receiveUserName;
            }

            public void setReceiveUserName(String receiveUserName) {
                this.receiveUserName = receiveUserName;
            }

            public String getDeptDoorName() {
                return deptDoorName;
            }

            public void setDeptDoorName(String deptDoorName) {
                this.deptDoorName = deptDoorName;
            }

            public String getUrgency() {
                return urgency;
            }

            public void setUrgency(String urgency) {
                this.urgency = urgency;
            }

            public String getImportant() {
                return important;
            }

            public void setImportant(String important) {
                this.important = important;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public String getCatalogId() {
                return catalogId;
            }

            public void setCatalogId(String catalogId) {
                this.catalogId = catalogId;
            }

            public String getExpiresTime() {
                return expiresTime;
            }

            public void setExpiresTime(String expiresTime) {
                this.expiresTime = expiresTime;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getReceiveUserId() {
                return receiveUserId;
            }

            public void setReceiveUserId(String receiveUserId) {
                this.receiveUserId = receiveUserId;
            }

            /**
             * Returns Object, so the caller casts to the type actually stored.
             */
            public Object getOrgID() {
                return orgID;
            }

            public void setOrgID(Object orgID) {
                this.orgID = orgID;
            }

            public String getAttachments() {
                return attachments;
            }

            public void setAttachments(String attachments) {
                this.attachments = attachments;
            }

            public String getContentText() {
                return contentText;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public String getIsTop() {
                return isTop;
            }

            public void setIsTop(String isTop) {
                this.isTop = isTop;
            }

            public String getReadCount() {
                return readCount;
            }

            public void setReadCount(String readCount) {
                this.readCount = readCount;
            }

            public String getReceiveDeptId() {
                return receiveDeptId;
            }

            public void setReceiveDeptId(String receiveDeptId) {
                this.receiveDeptId = receiveDeptId;
            }

            /**
             * The record's own orgName, not the OrgName list on ExtendBean.
             */
            public Object getOrgName() {
                return orgName;
            }

            public void setOrgName(Object orgName) {
                this.orgName = orgName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * deptDoorId pairs with deptDoorName only by name, and nothing here keeps the two
             * consistent.
             */
            public String getDeptDoorId() {
                return deptDoorId;
            }

            public void setDeptDoorId(String deptDoorId) {
                this.deptDoorId = deptDoorId;
            }

            public String getDeptID() {
                return deptID;
            }

            public void setDeptID(String deptID) {
                this.deptID = deptID;
            }

            public String getCreateUserID() {
                return createUserID;
            }

            public void setCreateUserID(String createUserID) {
                this.createUserID = createUserID;
            }
        }
    }
}
