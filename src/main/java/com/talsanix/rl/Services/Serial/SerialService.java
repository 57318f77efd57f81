/*
 * Exposes GetSerial and SetCb; GetSerial reports the serial only when it looks complete, the wait
 * has elapsed, or the call count reaches three.
 */
package com.talsanix.rl.Services.Serial;

public class SerialService extends SerialBaseService {

    private int _nGetSerial = 0;

    public SerialService() {
        super();

        _bEnable = true;

        SetValidFunctions(SerialConstants.SERIAL_INTERFACE_FUNCTIONS);
    }

    public void GetSerial() {
        _nGetSerial++;
        String serial = GetSerialPrivate();
        _strCB = _json.GetVal("cb");

        // Example: two early calls with a short serial and no timeout report nothing, while the
        // third call reports whatever is present.
        if (serial.length() > 20 || _bWaitForSerial || _nGetSerial > 2) {
            UpdateSerialData(serial);
        }
    }

    public void SetCb(){
        OnCallBack(0);
    }
}
