// Stand-in for the UC game SDK: the named params of a call.
package cn.uc.gamesdk.param;

import java.util.TreeMap;

public class SDKParams extends TreeMap<String, Object> {
}
