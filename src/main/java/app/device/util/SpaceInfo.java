package app.device.util;

/**
 * Total and available bytes of one storage volume.
 */
public class SpaceInfo {
    public long total;
    public long available;
}
