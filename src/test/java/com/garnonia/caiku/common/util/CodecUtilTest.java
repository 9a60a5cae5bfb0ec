package com.garnonia.caiku.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnonia.caiku.common.json.RespondResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** MD5, Base64, the token cipher and the shared Jackson mapper as UserUtil and the parsers use them. */
@RunWith(RobolectricTestRunner.class)
public class CodecUtilTest {

    public static class JsonNames extends RespondResult<String> {
        @JsonProperty("nameList")
        public List<String> names;
    }

    @Test
    public void md5Base64AndTokenCipher() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.MD5("abc"));
        String encoded = Base64Util.encodeBytes("13800138000 张三".getBytes("UTF-8"));
        assertEquals("13800138000 张三", new String(Base64Util.decode(encoded), "UTF-8"));
        assertArrayEquals(new byte[0], Base64Util.decode(""));

        Application app = RuntimeEnvironment.getApplication();
        String key = AESCbcUtil.getKey(app);
        assertEquals(16, key.length());
        assertEquals(key, AESCbcUtil.getKey(app));
        String cipher = AESCbcUtil.getInstance().AESencrypt("token-abc", key);
        assertNotEquals("token-abc", cipher);
        assertEquals("token-abc", AESCbcUtil.getInstance().AESdecrypt(cipher, key));
        try {
            AESCbcUtil.getInstance().AESdecrypt(cipher, "0123456789abcdef");
            fail("decrypted with a wrong key");
        } catch (Exception expected) {
            // wrong key: bad padding
        }
    }

    @Test
    public void jacksonMapperAndDeserializers() throws Exception {
        JsonNames result = JacksonUtil.getJsonObjectMapper().readValue(
                "{\"code\":\"1000\",\"msg\":\"ok\",\"nameList\":[\"a\",\"b\"],\"unknown\":{\"x\":1}}", JsonNames.class);
        assertEquals(1000, result.getErrorCode());
        assertEquals("ok", result.getMessage());
        assertEquals(2, result.names.size());
        assertEquals(Integer.MIN_VALUE, JacksonUtil.getJsonObjectMapper()
                .readValue("{\"code\":\"E01\"}", JsonNames.class).getErrorCode());
    }
}
