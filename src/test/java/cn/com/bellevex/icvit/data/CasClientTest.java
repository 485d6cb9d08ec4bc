/*
 * Runs the app's DataClient against the CAS endpoints of the server at Campus.SERVER. The first
 * test walks the whole sign-in: a ticket-granting ticket from name and password, its status, a
 * service ticket for a page, and its validation. It then stores the name, TGT and attributes
 * through Preferences and reads them back. The second test checks the refusals for a wrong
 * password, an unknown TGT and an unknown service ticket. The third points its own Retrofit
 * service at a port with no listener and counts the attempts DataClientWithRetryCallback makes
 * before reporting one error.
 */
package cn.com.bellevex.icvit.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.bellevex.icvit.CVITApp;
import cn.com.bellevex.icvit.Campus;
import cn.com.bellevex.icvit.Preferences;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** Job 16: the CAS client (the app's own DataClient) against the CAS stand-in; Preferences. */
@RunWith(RobolectricTestRunner.class)
public class CasClientTest {

    @BeforeClass
    public static void server() {
        assertNotNull(Campus.SERVER);
    }

    /** Runs one request and waits for its reply on the main thread. */
    private static <T> Response<T> reply(Consumer<Callback<T>> request) throws Exception {
        AtomicReference<Response<T>> got = new AtomicReference<>();
        // Any HTTP status arrives through onResponse, so callers read the code, for example 401
        // for a wrong password. Only a transport failure reaches onFailure, which raises an
        // AssertionError on the callback's thread.
        request.accept(new Callback<T>() {
            @Override public void onResponse(Call<T> call, Response<T> response) { got.set(response); }
            @Override public void onFailure(Call<T> call, Throwable t) { throw new AssertionError(t); }
        });
        Campus.waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void signsInThroughCasAndKeepsWhatItGets() throws Exception {
        DataClient cas = CVITApp.DataClient;
        // The typed lambda parameter fixes T, here ResponseBody; an untyped cb would leave nothing
        // for T to be inferred from.
        Response<ResponseBody> created = reply((Callback<ResponseBody> cb) -> cas.RequestTGT(Campus.STAFF, Campus.STAFF_PASSWORD, cb));
        assertEquals(201, created.code());
        String location = created.headers().get("Location");
        // The TGT is the last path segment of Location, so ".../cas/v1/tickets/TGT-ab" gives
        // "TGT-ab".
        String tgt = location.substring(location.lastIndexOf('/') + 1);
        assertTrue(tgt, tgt.startsWith("TGT-"));
        assertEquals(200, reply((Callback<ResponseBody> cb) -> cas.RequestCheckTGTStatus(tgt, cb)).code());

        String service = Campus.SERVER.getBaseUrl() + "page/app/kebiao.html";
        String st = reply((Callback<String> cb) -> cas.RequestST(service, tgt, cb)).body();
        assertTrue(st, st.startsWith("ST-"));
        STVResponse validated = reply((Callback<STVResponse> cb) -> cas.ReqeustValidateST(service, st, cb)).body();
        // Called before attrs is read, since the two checks below depend on the list form it
        // produces.
        validated.normalAttributes();
        STVResponse.ServiceResponse_authenticationSuccess user = validated.serviceResponse.authenticationSuccess;
        assertEquals(Campus.STAFF, user.user);
        assertEquals(Arrays.asList("张伟"), user.attrs.get("JYT_XM"));            // a single value becomes a list
        assertEquals(Arrays.asList("staff", "oa"), user.attrs.get("memberOf")); // a list stays one

        // Preferences must give back what was saved, with the attributes as an equal map.
        Context context = RuntimeEnvironment.getApplication();
        Preferences.saveUserLoginName(context, user.user);
        Preferences.saveUserLoginTGT(context, tgt);
        Preferences.saveUserAttrs(context, user.attrs);
        assertEquals(Campus.STAFF, Preferences.getUserLoginName(context));
        assertEquals(tgt, Preferences.getUserLoginTGT(context));
        assertEquals(user.attrs, Preferences.getUserAttrs(context));
    }

    @Test
    public void casRefusesAWrongPasswordADeadTicketAndAnUnknownServiceTicket() throws Exception {
        DataClient cas = CVITApp.DataClient;
        assertEquals(401, reply((Callback<ResponseBody> cb) -> cas.RequestTGT(Campus.STAFF, "wrong", cb)).code());
        // A TGT that was never issued gets 404 from the status check.
        assertEquals(404, reply((Callback<ResponseBody> cb) -> cas.RequestCheckTGTStatus("TGT-gone", cb)).code());
        // A failed validation still comes back as a parsed body, with the failure under
        // serviceResponse.authenticationFailure.
        STVResponse refused = reply((Callback<STVResponse> cb) -> cas.ReqeustValidateST("http://x/", "ST-gone", cb)).body();
        refused.normalAttributes();
        assertEquals("INVALID_TICKET", refused.serviceResponse.authenticationFailure.code);
    }

    @Test
    public void retryCallbackTriesFiveTimesMoreThenReportsOnce() throws Exception {
        int closed;
        // Port 0 takes a free port; closing the socket right away leaves that port with no
        // listener, so each connection attempt fails fast.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        AtomicInteger attempts = new AtomicInteger();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> { attempts.incrementAndGet(); return chain.proceed(chain.request()); }).build();
        IDataService service = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + closed + "/")
                .addConverterFactory(ScalarsConverterFactory.create()).client(client).build().create(IDataService.class);
        List<String> errors = new ArrayList<>();
        service.CASRequestCheckTGTStatus("cas/v1/tickets/TGT-1").enqueue(new DataClient.DataClientWithRetryCallback<ResponseBody>() {
            @Override public void onResponse(ResponseBody result) { fail(); }
            @Override public void onError(String errMsg) { errors.add(errMsg); }
        });
        // After the first error, a 200 ms wait and an idle of the main looper give any extra
        // attempt or second onError time to show up in the counts.
        Campus.waitFor(() -> !errors.isEmpty());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Six attempts are the first call plus five retries.
        assertEquals(6, attempts.get());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("网络异常，请重试！E="));
    }
}
