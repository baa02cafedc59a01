/*
 * Sets up a DspBase on the given Bluetooth link; the constructor also lays out a local table of
 * frequency pairs and sends nothing.
 */
package cn.pelvevik.dsp;

import cn.pelvevik.audio.ParamBlock;
import cn.pelvevik.k8.bluetooth.BluetoothLink;

public final class CrossoverTable extends DspBase {

	public CrossoverTable(BluetoothLink btl, ParamBlock actualState) {
		super(btl);
		// 26 rows: the low value steps by 100 from 500 to 3000, and each high value sits 500 above
		// it.
		int[][] frequencies = { 
			{ 500, 1000 },
			{ 600, 1100 }, 
			{ 700, 1200 }, 
			{ 800, 1300 }, 
			{ 900, 1400 },
			{ 1000, 1500 }, 
			{ 1100, 1600 }, 
			{ 1200, 1700 }, 
			{ 1300, 1800 },
			{ 1400, 1900 }, 
			{ 1500, 2000 }, 
			{ 1600, 2100 }, 
			{ 1700, 2200 },
			{ 1800, 2300 }, 
			{ 1900, 2400 }, 
			{ 2000, 2500 }, 
			{ 2100, 2600 },
			{ 2200, 2700 }, 
			{ 2300, 2800 }, 
			{ 2400, 2900 }, 
			{ 2500, 3000 },
			{ 2600, 3100 }, 
			{ 2700, 3200 }, 
			{ 2800, 3300 }, 
			{ 2900, 3400 },
			{ 3000, 3500 } };
	}

}
