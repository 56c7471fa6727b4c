/*
 * Runs a TCP command server on its own thread. startReader prepares the command manager, binds the
 * command port and starts the thread; run then accepts connections until stopReader clears onWork.
 * stopReader also closes the listening socket, interrupts the thread and tears the command manager
 * down. Each accepted socket becomes a Client that runs on the shared thread pool and is
 * registered with the clients manager.
 */
package com.talvavo.magiconnectsdk.core.socket;

import android.content.Context;

import com.talvavo.magiconnectsdk.core.Client;
import com.talvavo.magiconnectsdk.core.constans.IpMessageConst;
import com.talvavo.magiconnectsdk.core.manager.McCoreClientsManager;
import com.talvavo.magiconnectsdk.core.manager.McCoreCmdManager;
import com.talvavo.magiconnectsdk.core.thread.ThreadPoolCallable;
import com.talvavo.magiconnectsdk.core.thread.ThreadPoolManager;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class McCoreReader extends Thread {

    private static final String TAG = McCoreReader.class.getSimpleName() ;

    private ServerSocket serverSocket;
    /**
     * Loop flag for run, set true by startReader before the thread starts and false by stopReader.
     */
    public boolean onWork;


    public McCoreReader(){

    }

    /**
     * 开启读线程
     */
    public void startReader(Context context){
        onWork = true;
        try {
            McCoreCmdManager.getInstance().init(context);
            // If binding the port fails, start is never reached, so no accept loop runs even
            // though onWork is already true.
            serverSocket = new ServerSocket(IpMessageConst.CMD_PORT);
            start();
        } catch (IOException e) {
            Logger.i(TAG,"serversocket get port error IOException="+e);
            e.printStackTrace();
        }
    }

    /**
     * 停止读线
     */
    public void stopReader(){
        try {
            onWork = false;
            if(serverSocket != null){
                try {
                    // Closing the listening socket makes a blocked accept in run throw, so the
                    // loop comes round again and sees that onWork is false.
                    serverSocket.close();
                    serverSocket =null;
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.i(TAG,"serverSocket.close()  IOException="+e);
                }
            }

            interrupt();
        }catch (Exception e){
            e.printStackTrace();
        }
        McCoreCmdManager.getInstance().onDestroy();
    }

    @Override
    public void run() {
        super.run();

        while (onWork) {
            if(serverSocket != null ){
                try {
                    Logger.d(TAG , "commandReceiver  ");
                    Socket socket = serverSocket.accept();
                    // A peer that stays silent for 20 seconds makes a read on this socket throw
                    // instead of blocking forever.
                    socket.setSoTimeout(20000);
                    synchronized (McCoreCmdManager.getInstance().mLock_client){
                        if(checkLoopAddress(socket)){
                            Logger.d(TAG,"------loop address------ "+socket.getInetAddress());
                            socket.close();
                            continue;
                        }
                        // The whole block holds the client lock, so finding a client with the same
                        // host address, taking it offline and adding the replacement happen
                        // together, before the new Client is added.
                        if(McCoreClientsManager.getInstance().hasContainsKey(socket.getInetAddress().getHostAddress())){
                            Client client = McCoreClientsManager.getInstance().getClient(socket.getInetAddress().getHostAddress());
                            McCoreCmdManager.getInstance().offline(client.socket, client.dis,client.dos,client.connectName,"490");
                        }

                        DataInputStream dis = new DataInputStream(socket.getInputStream());
                        final DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                        final Client newClient = new Client(socket ,dis,dos);
                        // The client's run executes on the pool, keyed by the peer's host address,
                        // so this loop can return to accept straight away.
                        ThreadPoolManager.getInstance().addTask(new ThreadPoolCallable() {
                            @Override
                            public void runCall() {
                                newClient.run();
                            }
                        } ,newClient.socket.getInetAddress().getHostAddress());
                        McCoreClientsManager.getInstance().addClient(newClient);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.d(TAG , "commandReceiver accept() IOException=" + e);
                }
            }
        }
    }

    /**
     * Compares only the textual host address with the IPv4 literal 127.0.0.1.
     */
    private boolean checkLoopAddress(Socket socket){
        if("127.0.0.1".equals(socket.getInetAddress().getHostAddress())){
            return true;
        }
        return false ;
    }

}
