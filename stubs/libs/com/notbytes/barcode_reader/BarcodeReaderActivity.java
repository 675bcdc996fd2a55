// Stand-in for the unserved barcode reader library's scanner activity (com.notbytes:barcode-reader).
// The camera is a device and is not rebuilt: this activity scans nothing. It returns at once the
// barcodes that the run put in scannedBarcodes (RESULT_OK), or RESULT_CANCELED when there are none.
package com.notbytes.barcode_reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;

public class BarcodeReaderActivity extends Activity {

    public static final String KEY_CAPTURED_BARCODES = "key_captured_barcodes";

    /** What the camera would have read, supplied by the run; taken by the next scan. */
    public static final ArrayList<Barcode> scannedBarcodes = new ArrayList<>();

    public static Intent getLaunchIntent(Context context, boolean autoFocus, boolean flash, boolean qrOnly) {
        return new Intent(context, BarcodeReaderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (scannedBarcodes.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(KEY_CAPTURED_BARCODES, new ArrayList<>(scannedBarcodes));
            scannedBarcodes.clear();
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
