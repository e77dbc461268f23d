/*
 * Feeds ReflectUtil.doByRelect a JSON script of steps keyed i1 to iN, with invokeCount giving
 * their number. Each step names a class and then a constructor ("new"), a method or a static
 * property. The answer is JSON that holds success plus each step's result under that step's key.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class ReflectUtilTest extends GameTestBase {

    @Test
    public void chainOfConstructorMethodAndFieldCalls() throws Exception {
        // i1 builds a StringBuilder holding "ab". i2 and i3 act on i1's object through "pointer",
        // so after append("c") the length is 3. i4 reads the static field SDKTools.BUF_SIZE.
        String info = "{\"invokeCount\":4,"
                + "\"i1\":{\"class\":\"java.lang.StringBuilder\",\"method\":\"new\",\"paramsCount\":1,"
                + "\"arg1\":{\"class\":\"java.lang.String\",\"type\":\"string\",\"value\":\"ab\"}},"
                + "\"i2\":{\"class\":\"java.lang.StringBuilder\",\"method\":\"append\",\"pointer\":\"i1\",\"paramsCount\":1,"
                + "\"arg1\":{\"class\":\"java.lang.Object\",\"type\":\"string\",\"value\":\"c\"}},"
                + "\"i3\":{\"class\":\"java.lang.StringBuilder\",\"method\":\"length\",\"pointer\":\"i1\"},"
                + "\"i4\":{\"class\":\"org.cocos2dx.javascript.SDKTools\",\"property\":\"BUF_SIZE\"}}";
        JSONObject ret = new JSONObject(ReflectUtil.doByRelect(info));
        assertEquals(1, ret.getInt("success"));
        assertEquals(3, ret.getInt("i3"));
        assertEquals(8192, ret.getInt("i4"));
        // A step without a pointer calls a static method, here returning the package name.
        String staticCall = "{\"invokeCount\":1,\"i1\":{\"class\":\"org.cocos2dx.javascript.SysUtil\","
                + "\"method\":\"getPackageName\"}}";
        assertEquals("com.leiting.stararc", new JSONObject(ReflectUtil.doByRelect(staticCall)).getString("i1"));
    }

    @Test
    public void badCountOrCallAnswersUnsuccessful() throws Exception {
        // invokeCount 0 is refused with the message "invokeCount error".
        JSONObject ret = new JSONObject(ReflectUtil.doByRelect("{\"invokeCount\":0}"));
        assertEquals(0, ret.getInt("success"));
        assertEquals("invokeCount error", ret.getString("msg"));
        // A class that cannot be loaded gives a bare failure with no message.
        String missingClass = "{\"invokeCount\":1,\"i1\":{\"class\":\"com.example.None\",\"method\":\"new\"}}";
        assertEquals("{\"success\":0}", ReflectUtil.doByRelect(missingClass));
    }
}
