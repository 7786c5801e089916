package com.talsaro.common.async;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public abstract class MessageThread extends Thread
{
  private ArrayList<Message> pendingMessages = new ArrayList();
  private Handler handler;
  private Looper looper;

  /**
   * After close() the handler is null and run() has set the list to null, so sendMessage drops
   * the message, as a quit looper would.
   */
  public void close()
  {
    if (this.looper != null)
    {
      this.looper.quit();
      this.looper = null;
      this.handler = null;
    }
  }

  protected abstract void handleMessage(Message message);

  // Messages sent before the looper is running are queued and replayed in run().
  protected void sendMessage(Message message)
  {
    // Checked again under the lock because run() may publish the handler in between.
    if (this.handler == null)
      synchronized (this)
      {
        if (this.handler == null)
        {
          if (this.pendingMessages != null)
            this.pendingMessages.add(message);
          return;
        }
      }
    this.handler.sendMessage(message);
  }

  @Override
  public void run()
  {
    Looper.prepare();
    this.looper = Looper.myLooper();
    Handler newHandler = new MessageThread.MyHandler();
    // Replaying and publishing the handler under one lock keeps earlier messages ahead of later
    // ones.
    synchronized (this)
    {
      for (Message message : this.pendingMessages)
        newHandler.sendMessage(message);
      this.handler = newHandler;
      this.pendingMessages = null;
    }
    Looper.loop();
  }

  @SuppressLint({"HandlerLeak"})
  private class MyHandler extends Handler
  {
    private MyHandler()
    {
    }

    @Override
    public void handleMessage(Message message)
    {
      MessageThread.this.handleMessage(message);
    }
  }
}
