/*
 * Resolves host names for OkHttp with the system resolver, reordering the addresses so IPv4
 * entries come before all others.
 */
package com.belbedor.txgy.network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) throw new UnknownHostException("hostname == null");
        try {
            List<InetAddress> result = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                 if (address instanceof Inet4Address){
                     // Inserting at index 0 reverses the IPv4 entries among themselves. For
                     // example, A1, B6, A2 becomes A2, A1, B6.
                     result.add(0,address);
                 }else {
                     result.add(address);
                 }
            }
            return result;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
