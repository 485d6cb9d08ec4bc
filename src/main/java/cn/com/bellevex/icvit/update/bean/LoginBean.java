/*
 * Holds a name and a nested set of string attributes in a mutable two-level object, with no logic
 * beyond getters and setters. A LoginBean owns one AttributesBean reference. That reference stays
 * null until setAttributes is called, so reading any attribute through getAttributes() on a fresh
 * instance throws a NullPointerException. Every attribute is a String with no parsing, trimming or
 * validation, so dates, flags and identifiers come back exactly as they were set, including null
 * or empty. Each getter and setter pair follows the JavaBeans naming pattern, which ties the
 * property names seen by standard introspection to the accessor names.
 */
package cn.com.bellevex.icvit.update.bean;

/**
 * No constructor is declared, so only the implicit no-argument one exists and both fields start
 * null. There is no equals or hashCode override, so two beans with identical content compare
 * unequal.
 */
public class LoginBean {
    private String name;
    /**
     * Holds the very object passed to setAttributes, and getAttributes returns it directly, so
     * edits made through the returned reference show up in this bean and in any other holder of
     * it.
     */
    private AttributesBean attributes;

    /**
     * Returns null until setName is called; nothing here falls back to any attribute value.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    /**
     * Accepts null, which returns the bean to the state where attribute reads chained through
     * getAttributes() fail.
     */
    public void setAttributes(AttributesBean attributes) {
        this.attributes = attributes;
    }

    /**
     * Being static, it can be created without an enclosing LoginBean instance, which standalone or
     * reflective construction needs; a non-static inner class would require an outer instance.
     */
    public static class AttributesBean {
        /**
         * Flag-like entries such as this one, isFromNewLogin and CVIT_IS_STUDENT are Strings, so
         * their getters use the get prefix rather than is, and callers must compare text instead
         * of testing a boolean.
         */
        private String longTermAuthenticationRequestTokenUsed;
        /**
         * Underscore-prefixed fields keep the underscore in their accessors. Under standard
         * decapitalizing, get_TGT maps to the property name _TGT, because only the first character
         * is lowercased and '_' has no lowercase form.
         */
        private String _TGT;
        private String isFromNewLogin;
        private String JYT_GJDQM;
        /**
         * Kept as text with no date parsing, so its format is whatever the setter received; String
         * comparison of two such values orders them by characters, not by time.
         */
        private String authenticationDate;
        private String JYT_CYM;
        private String JYT_RYH;
        private String CVIT_OA_BMMC;
        private String JYT_ZYM;
        private String JYT_SYDM;
        private String authenticationMethod;
        private String JYT_CSDM;
        private String JYT_RXNY;
        private String JYT_YZBM;
        private String CVIT_IS_STUDENT;
        private String JYT_DZXX;
        private String JYT_XXM;
        private String JYT_ZKZH;
        private String JYT_YSWGYZM;
        /**
         * Under standard introspection, names whose first two letters are uppercase keep their
         * exact case. For example, getCVIT_ACCOUNT_ID yields the property CVIT_ACCOUNT_ID, not
         * cVIT_ACCOUNT_ID, so the field, accessor and property names all line up; renaming an
         * accessor breaks that match.
         */
        private String CVIT_ACCOUNT_ID;
        private String JYT_JSTXH;
        private String JYT_YWXM;
        private String JYT_SZNJ;
        private String JYT_SZBH;
        private String JYT_DH;
        private String successfulAuthenticationHandlers;
        private String _ST;
        private String credentialType;
        private String JYT_SFZJH;
        private String JYT_SFZJLXM;
        private String JYT_JKZKM;
        private String CVIT_BM;
        private String JYT_MZM;
        private String JYT_WLDZ;
        private String JYT_HYZKM;
        private String JYT_CSRQ;
        private String JYT_XBM;
        private String JYT_KSH;
        private String JYT_YDDH;
        private String JYT_JG;
        private String JYT_KQM;
        private String JYT_TXDZ;
        private String JYT_XM;
        private String JYT_SFZJYXQ;
        private String JYT_XMPY;
        private String JYT_SFDSZN;
        private String JYT_XSDQZTM;
        private String JYT_CZDH;
        private String CVIT_OA_BMID;
        private String JYT_ZZMMM;
        private String JYT_XZ;
        private String JYT_XYZJM;
        private String JYT_XSLBM;

        /**
         * Does nothing beyond what the implicit default constructor would do. It keeps a public
         * no-argument constructor in place even if another constructor is added later, since
         * declaring any constructor removes the implicit one.
         */
        public  AttributesBean(){

        }

        public String getCVIT_BM() {
            return CVIT_BM;
        }

        public void setCVIT_BM(String CVIT_BM) {
            this.CVIT_BM = CVIT_BM;
        }

        public String getCVIT_ZW() {
            return CVIT_ZW;
        }

        public void setCVIT_ZW(String CVIT_ZW) {
            this.CVIT_ZW = CVIT_ZW;
        }

        /**
         * Declared after its own accessors, which Java allows, and, like every other field, it
         * starts as a null String.
         */
        private String CVIT_ZW;

        public String getJYT_GJDQM() {
            return JYT_GJDQM;
        }

        public void setJYT_GJDQM(String JYT_GJDQM) {
            this.JYT_GJDQM = JYT_GJDQM;
        }

        /**
         * Returns the stored string as is; like every getter here, it gives null, not an empty
         * string, for a value that was never set.
         */
        public String get_ST() {
            return _ST;
        }

        public void set_ST(String _ST) {
            this._ST = _ST;
        }

        public String getJYT_JG() {
            return JYT_JG;
        }

        public void setJYT_JG(String JYT_JG) {
            this.JYT_JG = JYT_JG;
        }

        public String getJYT_XMPY() {
            return JYT_XMPY;
        }

        public void setJYT_XMPY(String JYT_XMPY) {
            this.JYT_XMPY = JYT_XMPY;
        }

        public String getJYT_SFDSZN() {
            return JYT_SFDSZN;
        }

        public void setJYT_SFDSZN(String JYT_SFDSZN) {
            this.JYT_SFDSZN = JYT_SFDSZN;
        }

        public String getJYT_CYM() {
            return JYT_CYM;
        }

        public void setJYT_CYM(String JYT_CYM) {
            this.JYT_CYM = JYT_CYM;
        }

        public String getJYT_CZDH() {
            return JYT_CZDH;
        }

        public void setJYT_CZDH(String JYT_CZDH) {
            this.JYT_CZDH = JYT_CZDH;
        }

        public String getJYT_YSWGYZM() {
            return JYT_YSWGYZM;
        }

        public void setJYT_YSWGYZM(String JYT_YSWGYZM) {
            this.JYT_YSWGYZM = JYT_YSWGYZM;
        }

        public String getJYT_SFZJLXM() {
            return JYT_SFZJLXM;
        }

        public void setJYT_SFZJLXM(String JYT_SFZJLXM) {
            this.JYT_SFZJLXM = JYT_SFZJLXM;
        }

        public String getJYT_XYZJM() {
            return JYT_XYZJM;
        }

        public void setJYT_XYZJM(String JYT_XYZJM) {
            this.JYT_XYZJM = JYT_XYZJM;
        }

        public String getJYT_WLDZ() {
            return JYT_WLDZ;
        }

        public void setJYT_WLDZ(String JYT_WLDZ) {
            this.JYT_WLDZ = JYT_WLDZ;
        }

        public String getJYT_CSRQ() {
            return JYT_CSRQ;
        }

        public void setJYT_CSRQ(String JYT_CSRQ) {
            this.JYT_CSRQ = JYT_CSRQ;
        }

        /**
         * The accessor name capitalises only the first letter of the field, so the derived
         * property name round-trips to longTermAuthenticationRequestTokenUsed exactly.
         */
        public String getLongTermAuthenticationRequestTokenUsed() {
            return longTermAuthenticationRequestTokenUsed;
        }

        public void setLongTermAuthenticationRequestTokenUsed(String longTermAuthenticationRequestTokenUsed) {
            this.longTermAuthenticationRequestTokenUsed = longTermAuthenticationRequestTokenUsed;
        }

        public String getJYT_YZBM() {
            return JYT_YZBM;
        }

        public void setJYT_YZBM(String JYT_YZBM) {
            this.JYT_YZBM = JYT_YZBM;
        }

        public String getIsFromNewLogin() {
            return isFromNewLogin;
        }

        public void setIsFromNewLogin(String isFromNewLogin) {
            this.isFromNewLogin = isFromNewLogin;
        }

        public String getJYT_SZNJ() {
            return JYT_SZNJ;
        }

        public void setJYT_SZNJ(String JYT_SZNJ) {
            this.JYT_SZNJ = JYT_SZNJ;
        }

        /**
         * A single String despite the plural name; this class does no splitting, so any multiple
         * values stay in whatever combined form the setter was given.
         */
        public String getSuccessfulAuthenticationHandlers() {
            return successfulAuthenticationHandlers;
        }

        public void setSuccessfulAuthenticationHandlers(String successfulAuthenticationHandlers) {
            this.successfulAuthenticationHandlers = successfulAuthenticationHandlers;
        }

        public String getJYT_ZYM() {
            return JYT_ZYM;
        }

        public void setJYT_ZYM(String JYT_ZYM) {
            this.JYT_ZYM = JYT_ZYM;
        }

        public String get_TGT() {
            return _TGT;
        }

        public void set_TGT(String _TGT) {
            this._TGT = _TGT;
        }

        public String getCredentialType() {
            return credentialType;
        }

        public void setCredentialType(String credentialType) {
            this.credentialType = credentialType;
        }

        public String getJYT_YDDH() {
            return JYT_YDDH;
        }

        public void setJYT_YDDH(String JYT_YDDH) {
            this.JYT_YDDH = JYT_YDDH;
        }

        public String getAuthenticationMethod() {
            return authenticationMethod;
        }

        public void setAuthenticationMethod(String authenticationMethod) {
            this.authenticationMethod = authenticationMethod;
        }

        public String getJYT_KSH() {
            return JYT_KSH;
        }

        public void setJYT_KSH(String JYT_KSH) {
            this.JYT_KSH = JYT_KSH;
        }

        public String getJYT_RYH() {
            return JYT_RYH;
        }

        public void setJYT_RYH(String JYT_RYH) {
            this.JYT_RYH = JYT_RYH;
        }

        public String getJYT_CSDM() {
            return JYT_CSDM;
        }

        public void setJYT_CSDM(String JYT_CSDM) {
            this.JYT_CSDM = JYT_CSDM;
        }

        public String getJYT_SFZJYXQ() {
            return JYT_SFZJYXQ;
        }

        public void setJYT_SFZJYXQ(String JYT_SFZJYXQ) {
            this.JYT_SFZJYXQ = JYT_SFZJYXQ;
        }

        public String getJYT_ZZMMM() {
            return JYT_ZZMMM;
        }

        public void setJYT_ZZMMM(String JYT_ZZMMM) {
            this.JYT_ZZMMM = JYT_ZZMMM;
        }

        public String getJYT_XZ() {
            return JYT_XZ;
        }

        public void setJYT_XZ(String JYT_XZ) {
            this.JYT_XZ = JYT_XZ;
        }

        public String getJYT_DH() {
            return JYT_DH;
        }

        public void setJYT_DH(String JYT_DH) {
            this.JYT_DH = JYT_DH;
        }

        public String getJYT_XXM() {
            return JYT_XXM;
        }

        public void setJYT_XXM(String JYT_XXM) {
            this.JYT_XXM = JYT_XXM;
        }

        public String getJYT_SYDM() {
            return JYT_SYDM;
        }

        public void setJYT_SYDM(String JYT_SYDM) {
            this.JYT_SYDM = JYT_SYDM;
        }

        public String getJYT_XSLBM() {
            return JYT_XSLBM;
        }

        public void setJYT_XSLBM(String JYT_XSLBM) {
            this.JYT_XSLBM = JYT_XSLBM;
        }

        public String getJYT_XM() {
            return JYT_XM;
        }

        public void setJYT_XM(String JYT_XM) {
            this.JYT_XM = JYT_XM;
        }

        public String getJYT_SZBH() {
            return JYT_SZBH;
        }

        public void setJYT_SZBH(String JYT_SZBH) {
            this.JYT_SZBH = JYT_SZBH;
        }

        public String getJYT_MZM() {
            return JYT_MZM;
        }

        public void setJYT_MZM(String JYT_MZM) {
            this.JYT_MZM = JYT_MZM;
        }

        public String getJYT_SFZJH() {
            return JYT_SFZJH;
        }

        public void setJYT_SFZJH(String JYT_SFZJH) {
            this.JYT_SFZJH = JYT_SFZJH;
        }

        public String getJYT_XSDQZTM() {
            return JYT_XSDQZTM;
        }

        public void setJYT_XSDQZTM(String JYT_XSDQZTM) {
            this.JYT_XSDQZTM = JYT_XSDQZTM;
        }

        public String getJYT_DZXX() {
            return JYT_DZXX;
        }

        public void setJYT_DZXX(String JYT_DZXX) {
            this.JYT_DZXX = JYT_DZXX;
        }

        public String getJYT_ZKZH() {
            return JYT_ZKZH;
        }

        public void setJYT_ZKZH(String JYT_ZKZH) {
            this.JYT_ZKZH = JYT_ZKZH;
        }

        public String getAuthenticationDate() {
            return authenticationDate;
        }

        public void setAuthenticationDate(String authenticationDate) {
            this.authenticationDate = authenticationDate;
        }

        public String getJYT_HYZKM() {
            return JYT_HYZKM;
        }

        public void setJYT_HYZKM(String JYT_HYZKM) {
            this.JYT_HYZKM = JYT_HYZKM;
        }

        public String getCVIT_IS_STUDENT() {
            return CVIT_IS_STUDENT;
        }

        /**
         * Stores any text without checking it against a set of allowed values, so case or spelling
         * differences pass through unchanged.
         */
        public void setCVIT_IS_STUDENT(String CVIT_IS_STUDENT) {
            this.CVIT_IS_STUDENT = CVIT_IS_STUDENT;
        }

        public String getJYT_TXDZ() {
            return JYT_TXDZ;
        }

        public void setJYT_TXDZ(String JYT_TXDZ) {
            this.JYT_TXDZ = JYT_TXDZ;
        }

        public String getJYT_JKZKM() {
            return JYT_JKZKM;
        }

        public void setJYT_JKZKM(String JYT_JKZKM) {
            this.JYT_JKZKM = JYT_JKZKM;
        }

        public String getJYT_YWXM() {
            return JYT_YWXM;
        }

        public void setJYT_YWXM(String JYT_YWXM) {
            this.JYT_YWXM = JYT_YWXM;
        }

        public String getJYT_XBM() {
            return JYT_XBM;
        }

        public void setJYT_XBM(String JYT_XBM) {
            this.JYT_XBM = JYT_XBM;
        }

        public String getJYT_RXNY() {
            return JYT_RXNY;
        }

        public void setJYT_RXNY(String JYT_RXNY) {
            this.JYT_RXNY = JYT_RXNY;
        }

        public String getCVIT_ACCOUNT_ID() {
            return CVIT_ACCOUNT_ID;
        }

        public void setCVIT_ACCOUNT_ID(String CVIT_ACCOUNT_ID) {
            this.CVIT_ACCOUNT_ID = CVIT_ACCOUNT_ID;
        }

        public String getJYT_JSTXH() {
            return JYT_JSTXH;
        }

        public void setJYT_JSTXH(String JYT_JSTXH) {
            this.JYT_JSTXH = JYT_JSTXH;
        }

        public String getJYT_KQM() {
            return JYT_KQM;
        }

        public void setJYT_KQM(String JYT_KQM) {
            this.JYT_KQM = JYT_KQM;
        }

        public String getCVIT_OA_BMMC() {
            return CVIT_OA_BMMC;
        }

        public void setCVIT_OA_BMMC(String CVIT_OA_BMMC) {
            this.CVIT_OA_BMMC = CVIT_OA_BMMC;
        }
        public String getCVIT_OA_BMID() {
            return CVIT_OA_BMID;
        }

        public void setCVIT_OA_BMID(String CVIT_OA_BMID) {
            // Like every setter here, it replaces the stored reference outright with no merge, so
            // passing null clears a value set earlier.
            this.CVIT_OA_BMID = CVIT_OA_BMID;
        }



    }
}
