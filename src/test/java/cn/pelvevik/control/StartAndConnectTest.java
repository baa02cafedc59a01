package cn.pelvevik.control;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndConnectTest {
	Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void connectsThroughTheDeviceListAndSyncs() throws Exception {
		host.box.addNode(2, 1, 0, "客厅插座");
		host.openMain();
		host.connect();
		assertEquals("已连接！", host.main.bluetoothText.getText().toString());
		assertTrue(Host.await(() -> "客厅插座".equals(host.app.controller.protocol.data.nodes[2].name), 5000));
	}
}
