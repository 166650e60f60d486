// Stand-in for the push service: a shown notification (this stand-in sends none).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
