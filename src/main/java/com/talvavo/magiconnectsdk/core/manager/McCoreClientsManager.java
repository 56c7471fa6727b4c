/*
 * Process-wide singleton that registers connected clients under the remote host address of each
 * client's socket. addClient stores an entry, hasContainsKey and getClient look one up, and
 * removeClient drops it. McCoreCmdManager.offline uses them together under its own lock, so it
 * drops a client only while the registered entry still holds the socket being closed.
 */
package com.talvavo.magiconnectsdk.core.manager;

import com.talvavo.magiconnectsdk.core.Client;

import java.util.LinkedHashMap;

public class McCoreClientsManager {
	public String TAG = McCoreClientsManager.class.getSimpleName();
	private static volatile McCoreClientsManager mcCoreClientsManager;
	private LinkedHashMap<String, Client> clients = new LinkedHashMap<String, Client>();

	public static McCoreClientsManager getInstance() {
		if (mcCoreClientsManager == null) {
			synchronized (McCoreClientsManager.class) {
				if (mcCoreClientsManager == null) {
					mcCoreClientsManager = new McCoreClientsManager();
				}
			}
		}
		return mcCoreClientsManager;
	}

	/**
	 * A second connection from the same address replaces the earlier entry.
	 */
	public void addClient(Client client) {
		clients.put(client.socket.getInetAddress().getHostAddress(),
				client);
	}

	public Client removeClient(String hostaddress) {
		Client client = null;
		try {
			client = clients.remove(hostaddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client;
	}

	public boolean hasContainsKey(String hostaddress) {
		if (clients.containsKey(hostaddress)) {
			return true;
		} else {
			return false;
		}
	}

	public Client getClient(String hostaddress) {
		Client client = null;
		try {
			client = clients.get(hostaddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return client;
	}

}
