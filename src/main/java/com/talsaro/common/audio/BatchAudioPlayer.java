/*
 * Plays queued paths one after another through one shared AudioPlayer. The head of pendingFiles is
 * the file now playing. Each PlayTask plays it in the background, then removes it and starts the
 * next one.
 */
package com.talsaro.common.audio;

import android.annotation.TargetApi;

import com.litesuits.android.async.AsyncTask;

import java.util.LinkedList;

@TargetApi(16)
public class BatchAudioPlayer
{
  private LinkedList<String> pendingFiles = new LinkedList();
  private AudioPlayer player = new AudioPlayer();

  public void addFileToPlay(String path)
  {
    this.pendingFiles.add(path);
    // A size of 1 means nothing was playing. Example: adding A starts A; adding B only queues it
    // until A's task removes A.
    if (this.pendingFiles.size() == 1)
      playNext();
  }

  private void playNext()
  {
    if (!this.pendingFiles.isEmpty())
      new BatchAudioPlayer.PlayTask().execute(new String[] { this.pendingFiles.peekFirst() });
  }

  private class PlayTask extends AsyncTask<String, Void, Exception>
  {
    private PlayTask()
    {
    }

    @Override
    protected Exception doInBackground(String... paths)
    {
      return BatchAudioPlayer.this.player.playFile(paths[0]);
    }

    @Override
    protected void onPostExecute(Exception exception)
    {
      super.onPostExecute(exception);
      BatchAudioPlayer.this.pendingFiles.pollFirst();
      BatchAudioPlayer.this.playNext();
    }
  }
}
