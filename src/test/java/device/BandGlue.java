/*
 * Joins a simulated band to the app's real Bluetooth code under Robolectric. plug registers the
 * band's address and name on the shadow adapter and sends every new GATT connection to attach.
 * attach builds the band's service, wraps the app's callback and connects the band's Link. link
 * then writes the bind settings and starts the real BLEService and YDBraceletService, idling until
 * Configs reports a connection; waitFor repeats that polling for later conditions. All replies
 * travel through the main looper, so a test must keep idling it.
 */
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talsaro.sport.common.Configs;
import com.talsaro.sport.service.BLEService;
import com.talsaro.sport.service.YDBraceletService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Puts a {@link BandDevice} behind Robolectric's Bluetooth shadows: the device with its address
 * offers the band's GATT service to every connectGatt; a frame the app writes to the write
 * characteristic goes to the band, and the band's replies come back as notifications on the
 * notify characteristic (posted to the main looper, once the app has enabled notifications).
 */
public final class BandGlue {

    /**
     * Only static helpers; no instances.
     */
    private BandGlue() {
    }

    /**
     * What pairing leaves behind (bind type V1, address, bind flag) and what YDBraceletService.start
     * runs: BLEService bound, the band service started; the main looper is idled until the band's
     * GATT services are found.
     */
    public static void link(Application app, BandDevice band) throws InterruptedException {
        // The device is plugged first, so the connectGatt that the services make already meets the
        // interceptor.
        plug(band);
        Configs.getInstance().setBindType("V1");
        Configs.getInstance().setBindAddress(band.address());
        Configs.getInstance().setBindStatus(true);
        // The connected flag is cleared so the loop below waits for a new connection rather than a
        // stale flag.
        Configs.getInstance().turnOffDeviceConnect();
        BLEService ble = Robolectric.buildService(BLEService.class).create().get();
        // A bind to BLEService receives this instance's binder, so the bracelet service works with
        // the service created here.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
                ble.onBind(new Intent(app, BLEService.class)));
        // Start command with flags 0 and start id 1.
        Robolectric.buildService(YDBraceletService.class).create().startCommand(0, 1);
        // Up to 200 rounds of idling and a 10 ms sleep, about 2 s of sleeping, before the link is
        // declared failed.
        for (int i = 0; i < 200 && !Configs.getInstance().isDeviceConnect(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (!Configs.getInstance().isDeviceConnect()) {
            throw new AssertionError("band not linked");
        }
    }

    /** Band replies come from background tasks and the main looper: idles it until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 20 ms, about 6 s of sleeping; the looper is idled before each check,
        // so even a condition that is already true costs one idle.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static BluetoothDevice plug(final BandDevice band) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(band.address());
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        // The shadow's name is what app code reads from getName for this device.
        shadowDevice.setName(band.name());
        // The interceptor runs on every connectGatt for this device, so each reconnection gets a
        // fresh attach with its own subscription flag.
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                attach(band, gatt);
            }
        });
        return device;
    }

    static void attach(final BandDevice band, final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BandDevice.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                UUID.fromString(BandDevice.WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(
                UUID.fromString(BandDevice.NOTIFY_UUID),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        // The client-config descriptor lets the app enable notifications with a descriptor write,
        // which the wrapper below watches.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BandDevice.CLIENT_CONFIG_UUID),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        // Without this, the shadow does not accept setCharacteristicNotification for this
        // characteristic.
        shadowGatt.allowCharacteristicNotification(notify);

        // The app's own callback is kept before it is replaced below, and every event is passed on
        // to it.
        final BluetoothGattCallback app = shadowGatt.getGattCallback();
        final Handler main = new Handler(Looper.getMainLooper());
        // A one-element array so the anonymous classes can change it; it stays false until the app
        // writes the enable value.
        final boolean[] subscribed = {false};

        final BandDevice.Link link = new BandDevice.Link() {
            @Override
            public void send(final byte[] frame) {
                // Replies are posted, not called, so they arrive on the main thread after the
                // current callback returns.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the post runs, so frames sent before subscription or after
                        // a disconnect are dropped, not queued.
                        if (subscribed[0] && shadowGatt.isConnected()) {
                            notify.setValue(frame);
                            app.onCharacteristicChanged(gatt, notify);
                        }
                    }
                });
            }
        };
        band.setLink(link);

        // The wrapper replaces the app's callback so it sees each event first.
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt g, final int status) {
                // as on a phone, discovery answers after the call that asked for it has returned
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posting keeps the answer from re-entering the caller.
                        app.onServicesDiscovered(g, status);
                    }
                });
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                // Only this connection's notify characteristic counts; writing any value other
                // than the enable value turns subscription off.
                if (descriptor.getCharacteristic() == notify) {
                    subscribed[0] = Arrays.equals(descriptor.getValue(),
                            BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                }
                // The flag is set before the app hears of the write, so replies to anything the
                // app sends from this callback are delivered.
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                app.onCharacteristicRead(g, ch, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                // The app hears of the write first, and the band's replies follow through the
                // posting link.
                app.onCharacteristicWrite(g, ch, status);
                // The UUID is compared, not the object, and a write with no value is ignored.
                if (ch.getUuid().equals(write.getUuid()) && ch.getValue() != null) {
                    // The band gets a copy, so the app reusing the characteristic's array cannot
                    // change a frame the band holds.
                    for (byte[] reply : band.onWrite(ch.getValue().clone())) {
                        link.send(reply);
                    }
                }
            }
        });
    }
}
