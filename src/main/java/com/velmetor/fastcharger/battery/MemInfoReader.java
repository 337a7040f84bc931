/*
 * Reads total, free and cached memory sizes in bytes from /proc/meminfo. refresh scans the bytes
 * of one read of the file line by line, matches a label at each line start and parses the first
 * number after it. The getters return the last stored values, which are fixed defaults until
 * refresh is first called.
 */
package com.velmetor.fastcharger.battery;

import java.io.FileInputStream;
import java.io.IOException;

public class MemInfoReader
{
    /**
     * Each refresh makes a single read into this 1024-byte buffer, so labels beyond the bytes
     * returned by that read are not seen.
     */
    byte[] buffer = new byte[1024];
    /**
     * Defaults before any refresh: 1 << 30 is 1073741824 bytes (1 GiB) and 1 << 26 is 67108864
     * bytes (64 MiB).
     */
    private long mTotalSize = 1 << 30;
    private long mFreeSize = 1 << 26;
    private long mCachedSize = 1 << 26;

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "ResultOfMethodCallIgnored"})
    public void refresh()
    {
        try
        {
            // Zeroed first, so an IOException or a missing label leaves that size at 0 instead of
            // at the default.
            mTotalSize = 0;
            mFreeSize = 0;
            mCachedSize = 0;

            FileInputStream in = new FileInputStream("/proc/meminfo");
            final int byteCount = in.read(buffer);
            in.close();

            int len = buffer.length;
            int count = 0;
            // Each pass starts at the first byte of a line; the scan stops once three labels have
            // matched or at the end of the bytes read.
            for (int i = 0; i < byteCount && count < 3; ++i)
            {
                if (matchesAt(buffer, i, "MemTotal"))
                {
                    // Skips the label; parseKilobytes then finds the first digit run, so
                    // "MemTotal:  3867648 kB" gives 3867648 * 1024 = 3960471552.
                    i += 8;
                    mTotalSize = parseKilobytes(buffer, i);
                    ++count;
                } else if (matchesAt(buffer, i, "MemFree"))
                {
                    i += 7;
                    mFreeSize = parseKilobytes(buffer, i);
                    ++count;
                } else if (matchesAt(buffer, i, "Cached"))
                {
                    i += 6;
                    mCachedSize = parseKilobytes(buffer, i);
                    ++count;
                }

                // Moves to the newline so the loop's ++i lands on the next line's first byte;
                // labels are matched only there, so "SwapCached" is not taken for "Cached".
                while (i < len && buffer[i] != '\n')
                    ++i;
            }
        } catch (IOException e)
        {
        }
    }

    /**
     * Returns 0 if no parsable digits appear before the newline; a digit run too large for int
     * throws NumberFormatException, and the scan resumes after it.
     */
    private long parseKilobytes(byte[] buf, int i)
    {
        while (i < buf.length && buf[i] != '\n')
        {
            if (buf[i] >= '0' && buf[i] <= '9')
            {
                final int start = i;
                while (++i < buf.length && buf[i] >= '0' && buf[i] <= '9')
                    ;
                final String s = new String(buf, 0, start, i - start);
                try
                {
                    final int k = Integer.parseInt(s);
                    return k * 1024L;
                } catch (NumberFormatException e)
                {
                    // keep scanning
                    ++i;
                }
            } else
            {
                ++i;
            }
        }
        return 0;
    }

    private boolean matchesAt(byte[] buf, int index, String s)
    {
        final int len = s.length();
        // Uses >=, so a label ending exactly at the last byte of the buffer is rejected.
        if (index + len >= buf.length)
            return false;
        for (int i = 0; i < len; ++i)
        {
            if (buf[index + i] != s.charAt(i))
                return false;
        }
        return true;
    }

    public long getCachedMemory()
    {
        return mCachedSize;
    }

    public long getFreeMemory()
    {
        return mFreeSize;
    }

    public long getTotalMemory()
    {
        return mTotalSize;
    }
}
