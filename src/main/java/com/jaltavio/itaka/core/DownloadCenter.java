/*
 * Runs downloads for registered clients, each as a Handler whose id is made unique by adding the
 * client's base. register assigns the base; start maps the unique id to the client and records the
 * handler, subject to a limit of four running downloads unless forced. Handler callbacks arrive
 * with unique ids, are routed to the client through the mapping and translated back to the
 * client's own id, and an ended download is removed before the client hears of it.
 */
package com.jaltavio.itaka.core;

import android.util.Log;

import com.jaltavio.itaka.Handler;
import com.jaltavio.itaka.base.RequestBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.misc.ScreenInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class DownloadCenter implements Handler.HandlerListener
{
    private static final String TAG = "DownloadCenter";
    private static final String ERROR = "Internal framework failure, shouldn't happen!";
    /**
     * Static, so setScreenInfo on any instance affects all; it must be set before start, since
     * each Handler receives it when created.
     */
    private static ScreenInfo m_ScreenInfo;
    private Hashtable<DownloadCenterClient, Handlers> m_Clients;
    /**
     * Unique download id to owning client; its size is the count of running downloads across all
     * clients.
     */
    private Hashtable<Integer, DownloadCenterClient> m_Mapping;
    private static final int MAX_DOWNLOADS = 4;
    /**
     * Only ever increases, so bases freed by unregister are not reused.
     */
    private int m_Registrations;
    
    public DownloadCenter()
    {
        m_Clients = new Hashtable<DownloadCenterClient, Handlers>();
        m_Mapping = new Hashtable<Integer, DownloadCenterClient>();
    }
    
    public void register(DownloadCenterClient client)
    {
        if (m_Clients.put(client, new Handlers()) != null)
        {
            Log.e(TAG, "Client " + client.toString() + " is already registered");
            throw new IllegalStateException(ERROR);
        }
        
        // The base is the registration count * 1000000, for example 0, 1000000, 2000000, so a
        // base is never handed out twice. Download ids must stay below 1000000 or they collide
        // with the next client.
        client.setDownloadCenterClientIdentifier(m_Registrations++ * 1000000);
    }
    
    public void unregister(DownloadCenterClient client)
    {
        // stopClient throws for a client that was never registered, so unregister does too.
        stopClient(client);
        m_Clients.remove(client);
    }
    
    public boolean start(DownloadCenterClient client, int downloadID, RequestBase request, ResponseBase response)
    {
    	return start(client, downloadID, request, response, false);
    }
    
    public boolean start(DownloadCenterClient client, int downloadID, RequestBase request, ResponseBase response, boolean force)
    {
        if (! m_Clients.containsKey(client))
        {
            Log.e(TAG, "Tried to start download for non-registered client");
            throw new IllegalStateException(ERROR);
        }
        
        // The limit counts downloads of all clients: with four running, a fifth start returns
        // false unless force is true.
        if (! force)
	        if (m_Mapping.size() >= MAX_DOWNLOADS)
	        {
	            Log.w(TAG, "Maximum number of parallel downloads reached");
	            return false;
	        }
        
        int id = getUniqueId(client, downloadID);
        // A duplicate id returns false and starts no handler; the running download with that id
        // keeps its place.
        if (m_Mapping.put(id, client) != null)
        {
            Log.e(TAG, "Tried add download task with non-unique ID: " + id);
            return false;
        }
        
        Handler handler = new Handler(id, this, m_ScreenInfo, request, response);
        m_Clients.get(client).m_Handlers.add(handler);
        
        Log.d(TAG, "Starting handler " + handler.getRestUrl());
        // Started only after the mapping and handler list are filled, so its callbacks can find
        // the client.
        handler.start();
        
        return true;
    }
    
    public void stop(DownloadCenterClient client, int downloadID)
    {
        int id = getUniqueId(client, downloadID);
        Log.w(TAG, "Enforced stopping of download " + downloadID + " (" + id + ") for clientID: " + client.getDownloadCenterClientIdentifier() + ", " + client);
        // A download that has already ended, or never started, has nothing to stop.
        if (m_Mapping.containsKey(id))
            onHandlerOperationEnd(id, Handler.HandlerStatus.Cancelled, null);
    }

    public void stop(DownloadCenterClient client)
    {
        Log.w(TAG, "Enforced stopping of all downloads for clientID: " + client.getDownloadCenterClientIdentifier() + ", " + client);
        stopClient(client);
    }
    
    private void stopClient(DownloadCenterClient client)
    {
        Handlers handlers = m_Clients.get(client);
        if (handlers == null)
        {
            Log.e(TAG, "Tried to get non-registered client");
            throw new IllegalStateException(ERROR);
        }
        
        // Removes the mappings and the client's handlers, and sends no end callbacks.
        for (Handler h : handlers.m_Handlers)
        {
            h.stop();
            m_Mapping.remove(h.getId());
        }
        handlers.m_Handlers.clear();
    }
    
    public int getDownloadCount()
    {
        return m_Mapping.size();
    }
    
    /**
     * For an unregistered client get returns null and this throws NullPointerException.
     */
    public int getDownloadCountFor(DownloadCenterClient client)
    {
        return m_Clients.get(client).m_Handlers.size();
    }
    
    @Override
    public void onHandlerOperationBegin(int id, int steps)
    {
        DownloadCenterClient client = getClientFromMapping(id);
        
        client.onDownloadOperationBegin(getNonUniqueId(client, id), steps);
    }
    
    @Override
    public void onHandlerOperationEnd(int id, Handler.HandlerStatus status, ResponseBase response)
    {
        boolean modified;
        DownloadCenterClient client = getClientFromMapping(id);
        
        // Removed before the client is called, so inside onDownloadOperationEnd the ended download
        // no longer counts and its id may be started again.
        m_Mapping.remove(id);
        Handlers handlers = m_Clients.get(client);
        
        do
        {
            modified = false;
            
            // Each pass removes at most one handler with this id and then breaks, as removing
            // during iteration would break the iterator; the loop repeats until a pass removes
            // nothing.
            for (Handler h : handlers.m_Handlers)
            {
                if (h.getId() == id)
                {
                    h.stop();
                    modified = handlers.m_Handlers.remove(h);
                    break;
                }
            }
        }
        while (modified);

        client.onDownloadOperationEnd(getNonUniqueId(client, id), status, response);
        
        // Idle goes to the client whose download ended, and only when no client has a download
        // left.
        if (m_Mapping.isEmpty())
            client.onDownloadCenterIdle();
    }
    
    @Override
    public void onHandlerOperationProgress(int id, int progress)
    {
        DownloadCenterClient client = getClientFromMapping(id);
        client.onDownloadOperationProgress(getNonUniqueId(client, id), progress);
    }
    
    private DownloadCenterClient getClientFromMapping(int id)
    {
        DownloadCenterClient client = m_Mapping.get(id);
        
        // Reached by a callback for an id not in the mapping, such as one already ended or
        // stopped; the message lists the live mappings.
        if (client == null)
        {
            String message = "Cannot find client id: " + id + "\n";
            
            for (Enumeration<Integer> e = m_Mapping.keys(); e.hasMoreElements(); )
            {
                int uniqueId = e.nextElement();
                message += uniqueId + " -> " + m_Mapping.get(uniqueId) + "\n";
            }
            
            Log.e(TAG, ERROR);
            throw new IllegalStateException(message);
        }
        
        return client;
    }
    
    private int getUniqueId(DownloadCenterClient client, int id)
    {
        // With base 2000000, download 7 becomes 2000007, and getNonUniqueId maps it back to 7.
        return client.getDownloadCenterClientIdentifier() + id;
    }

    private int getNonUniqueId(DownloadCenterClient client, int id)
    {
        return id - client.getDownloadCenterClientIdentifier();
    }
    
    public void setScreenInfo(ScreenInfo info)
    {
        m_ScreenInfo = info;
    }

    private class Handlers
    {
        List<Handler> m_Handlers;
        
        public Handlers()
        {
            m_Handlers = new LinkedList<Handler>();
        }
    }
}
