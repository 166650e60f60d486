// Stand-in for the push service: a registration result (this stand-in sends none).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
