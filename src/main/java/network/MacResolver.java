/*
 * Fills a shared map from IPv4 address strings to uppercase MAC strings by reading neighbour
 * tables. resolveAll runs one DnsLookupTask per address on a pooled executor and waits on a
 * completion listener sized to the address count. resolveMac tries up to three sources in turn:
 * the proc ARP file, the output of "ip neigh show", and a table that native code writes into a
 * pipe. Each later source is tried only while the requested address still lacks a valid MAC. Every
 * source goes through parseEntries, which adds entries but never overwrites existing ones.
 */
package network;

import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.netinfo.DnsLookupTask;

import app.util.ColorUtils;

import app.util.StringUtils;

import text.TextHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import app.devices.ArpPatterns;

import resolver.ReachabilityProbe;

public class MacResolver {
    public static final int loadStatus;
    static {
        int ret = 0;
        try {
            // Load failures are swallowed, so a later call to getMacTableNDK throws
            // UnsatisfiedLinkError instead, and resolveMac catches that.
            System.loadLibrary("netlink-arp");
        } catch (SecurityException | UnsatisfiedLinkError | NullPointerException ignore) {
            /* ignore */
        }
        loadStatus = ret;
    }

    public final ReachabilityProbe prober;
    public MacResolver(ReachabilityProbe prober) {
        this.prober = prober;
    }

    public final void resolveAll(final ConcurrentHashMap<String, String> macMap, final List<String> ips, String ownIp) {
        // Does nothing above Android S or for an empty list, so no executor is created without
        // work.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S || ips.isEmpty()) return;

        sync.CompletionListener future = new sync.CompletionListener(ips.size());
        ThreadPoolExecutor executor = ColorUtils.createExecutor(future, "MAC RESOLVER");

        for (int i=0; i<ips.size(); i++) {
            final String ip = ips.get(i);
            // Each task receives this resolver, the shared map, this phone's address and the
            // listener.
            executor.execute(new DnsLookupTask(this, macMap, ip, ownIp, future));
            try {
                // Paces submissions 10 ms apart, so submitting 50 addresses takes at least about
                // half a second. An interrupt only cuts one pause short.
                TimeUnit.MILLISECONDS.sleep(10);
            } catch (InterruptedException ignore) {
                /* ignore */
            }
        }

        try {
            // Waits only after every task is queued. An interrupt is swallowed, so the executor is
            // still shut down.
            future.await();
        } catch (InterruptedException ignore) {
            /* ignore */
        }
        ColorUtils.shutdownExecutor(executor);
    }

    public final void resolveMac(final ConcurrentHashMap<String, String> macMap, final String ip) {
        String mac = macMap.get(ip);
        // An address that already has a valid MAC needs no lookup, so none of the table sources
        // are read.
        if (StringUtils.isValidMac(mac)) {
            return;
        }

        // The proc file and the ip command are tried only on Q and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            final String ARP_STRING = "/proc/net/arp";

            final File file = new File(ARP_STRING);
            // A missing or unreadable file is skipped without error, and the next source is tried.
            if (file.exists() && file.canRead()) {
                try (final FileReader fr = new FileReader(file);
                     final BufferedReader br = new BufferedReader(fr)) {
                    // Parses the whole table, so every listed neighbour is stored, not just the
                    // requested address.
                    parseEntries(br, macMap);
                } catch (IOException | NegativeArraySizeException ignore) {
                    /* ignore */
                }
            }

            if (!StringUtils.isValidMac(macMap.get(ip))) {
                Process process = null;
                try {
                    List<String> commandList = Arrays.asList("ip", "neigh", "show");
                    process = new ProcessBuilder(commandList).start();
                    // The output is read to its end before waiting, so a table larger than the
                    // pipe's buffer cannot block the command; it is parsed only after the process
                    // has exited with code 0. Any other exit code discards it.
                    String output;
                    try (InputStream is = process.getInputStream()) {
                        output = new String(is.readAllBytes());
                    }
                    int exitVal = process.waitFor();
                    if (exitVal == 0) {
                        try (BufferedReader br = new BufferedReader(new StringReader(output))) {
                            parseEntries(br, macMap);
                        }
                    }
                } catch (IOException | InterruptedException | NegativeArraySizeException ignore) {
                    /* ignore */
                } finally {
                    if (process != null) process.destroy();
                }
            }
        }

        // Reached on R and S directly, and on Q and below only when both earlier sources left the
        // address unresolved.
        if (!StringUtils.isValidMac(macMap.get(ip)) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            ParcelFileDescriptor[] pipe;
            // read arp table from native layer
            try {
                pipe = ParcelFileDescriptor.createPipe();
                ParcelFileDescriptor readSide = pipe[0];
                ParcelFileDescriptor writeSide = pipe[1];
                // Closing the auto-close stream closes the read side of the pipe on every path.
                try (InputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(readSide)) {
                    int writeFd = writeSide.detachFd();
                    int status;
                    // dump ARP table
                    try {
                        status = getMacTableNDK(writeFd);
                    } catch (UnsatisfiedLinkError e) {
                        // The native code never took the write side, so it is closed here.
                        ParcelFileDescriptor.adoptFd(writeFd).close();
                        throw e;
                    }
                    if (status != 0) {
                        return;
                    }
                    final InputStreamReader isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                    try (final BufferedReader br = new BufferedReader(isr)) {
                        parseEntries(br, macMap);
                    }
                }
            } catch (IOException | SecurityException | UnsatisfiedLinkError | NullPointerException | NegativeArraySizeException ignore) {
                /* ignore */
            }
        }
    }

    private native int getMacTableNDK(int fd);

    public static void parseEntries(BufferedReader br, ConcurrentHashMap<String, String> macMap) throws IOException {
        String line;
        while ((line = br.readLine()) != null) {
            if (TextHelper.isEmpty(line)) continue;
            final Matcher ip = ArpPatterns.ipPattern.matcher(line);
            final Matcher mac = ArpPatterns.macPattern.matcher(line);
            if (!(ip.find() && mac.find())) continue;
            String ipm = ip.group();
            String macm = mac.group().toUpperCase();
            // The first valid pair for an address wins. Later lines and later sources never
            // replace an entry already in the map.
            if (StringUtils.isValidIp(ipm) && StringUtils.isValidMac(macm) && !macMap.containsKey(ipm)) {
                macMap.putIfAbsent(ipm, macm);
            }
        }
    }
}
