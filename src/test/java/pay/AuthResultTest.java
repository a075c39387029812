/*
 * Builds an Alipay-style result map and checks that AuthResult reads resultStatus as it is and
 * takes result_code and auth_code from the quoted key=value pairs.
 */
package pay;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class AuthResultTest {

    @Test
    public void readsAuthCodeAndResultCodeOutOfTheResultPairs() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        // The expected A7x= shows that the quotes are stripped and that an = inside a value is
        // kept.
        raw.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"A7x=\"&user_id=\"2088\"");

        AuthResult result = new AuthResult(raw, true);

        assertEquals("9000", result.getResultStatus());
        assertEquals("200", result.getResultCode());
        assertEquals("A7x=", result.getAuthCode());
    }
}
