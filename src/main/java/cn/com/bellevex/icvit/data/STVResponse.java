/*
 * Maps the JSON body of a CAS serviceValidate reply, which holds either a success with user and
 * attributes or a failure with code and description; normalAttributes then rewrites the attributes
 * as lists.
 */
package cn.com.bellevex.icvit.data;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * CAS serviceValidate 响应
 */

public class STVResponse {

    public ServiceResponse serviceResponse;

    // 将attributes中的值统一为列表形式，存入attrs
    public void normalAttributes() {
        // Does nothing unless a success with attributes was parsed; attrs stays null until this
        // runs.
        if (serviceResponse != null &&
                serviceResponse.authenticationSuccess != null &&
                serviceResponse.authenticationSuccess.attributes != null) {

            serviceResponse.authenticationSuccess.attrs = new TreeMap<>();
            for (Map.Entry<String, Object> entry : serviceResponse.authenticationSuccess.attributes.entrySet()) {
                // Gson parses an untyped JSON array as ArrayList and a string as String, so
                // {"mail":"a@x","groups":["g1","g2"]} gives mail=[a@x] and groups=[g1, g2];
                // numbers, booleans and objects are left out.
                if (entry.getValue() instanceof ArrayList) {
                    serviceResponse.authenticationSuccess.attrs.put(entry.getKey(), (ArrayList<Object>) entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    ArrayList<Object> values = new ArrayList<Object>();
                    values.add(entry.getValue());
                    serviceResponse.authenticationSuccess.attrs.put(entry.getKey(), values);
                }
            }
        }
    }

    public class ServiceResponse {
        public ServiceResponse_authenticationSuccess authenticationSuccess;
        public ServiceResponse_authenticationFailure authenticationFailure;
    }

    public class ServiceResponse_authenticationSuccess {
        public String proxyGrantingTicket;
        public Map<String, Object> attributes;
        public Map<String, ArrayList<Object>> attrs;
        public String user;
    }

    public class ServiceResponse_authenticationFailure {
        public String code;
        public String description;
    }

}
