/*
 * Plays one audio file by reading encoded samples from track 0 with a MediaExtractor, decoding
 * them with a MediaCodec made from the track's mime type, and writing the decoded bytes to an
 * AudioTrack. playFile opens the source and runs decodeAndPlay on the calling thread until the
 * stream ends or stalls. releaseResources then frees the codec, the track and the extractor.
 * Errors are returned as an Exception rather than thrown.
 */
package com.talsaro.common.audio;

import android.annotation.TargetApi;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(16)
public class AudioPlayer
{
  private static final String TAG = "player";
  protected AudioTrack audioTrack;
  /**
   * Counts input-buffer dequeue attempts only; it is never reset between files.
   */
  protected int bufIndexCheck;
  protected MediaCodec codec;
  protected MediaExtractor extractor;
  protected int inputBufIndex;
  protected int lastInputBufIndex;
  /**
   * Cleared by playFile and checked on each loop pass; decodeAndPlay sets it once its loop ends.
   */
  private boolean stopRequested = false;
  /**
   * Becomes Playing after the first non-empty chunk is written, and Stopped when decodeAndPlay
   * finishes normally.
   */
  AudioPlayer.State state = AudioPlayer.State.Retrieving;

  private void decodeAndPlay()
  {
    // Only track 0 is decoded; its format also supplies the sample rate and channel count used
    // below.
    MediaFormat format = this.extractor.getTrackFormat(0);
    String mime = format.getString("mime");
    try
    {
      this.codec = MediaCodec.createDecoderByType(mime);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    this.codec.configure(format, null, null, 0);
    this.codec.start();
    ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
    ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();
    int sampleRate = format.getInteger("sample-rate");
    int channelConfig;
    // Only a count of 1 is special-cased; any other count, including more than two, gets mask 12.
    if (format.getInteger("channel-count") == 1)
      channelConfig = 4;
    else
      channelConfig = 12;
    // The buffer is the smallest size the platform reports for this rate, mask and encoding.
    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, 2);
    this.audioTrack = new AudioTrack(3, sampleRate, channelConfig, 2, minBufferSize, 1);
    this.audioTrack.play();
    // readSampleData returns samples only from selected tracks, so this must happen before the
    // loop.
    this.extractor.selectTrack(0);
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    int inputDone = 0;
    int outputDone = 0;
    int idleCount = 0;
    // gives up after 50 passes in a row without decoded output data
    while ((outputDone == 0) && (idleCount < 50) && (!this.stopRequested))
    {
      // Reset to 0 whenever output has data; with 10000-microsecond timeouts, 50 empty passes wait
      // up to about 1 s, or 0.5 s once input is done.
      idleCount++;
      if (inputDone == 0)
      {
        // A negative index means no input buffer came free in time, and the pass moves on to
        // output.
        this.inputBufIndex = this.codec.dequeueInputBuffer(10000L);
        this.bufIndexCheck = (1 + this.bufIndexCheck);
        if (this.inputBufIndex >= 0)
        {
          ByteBuffer inputBuffer = inputBuffers[this.inputBufIndex];
          int sampleSize = this.extractor.readSampleData(inputBuffer, 0);
          long presentationTimeUs = 0L;
          // At the end of the source an empty buffer is queued with time 0 and flag 4 so the
          // decoder can flush, and the extractor is not advanced.
          if (sampleSize < 0)
          {
            sampleSize = 0;
            inputDone = 1;
            Log.d("player", "saw input EOS.");
          }
          else
          {
            presentationTimeUs = this.extractor.getSampleTime();
          }
          this.codec.queueInputBuffer(this.inputBufIndex, 0, sampleSize, presentationTimeUs, inputDone != 0 ? 4 : 0);
          if (inputDone == 0)
            this.extractor.advance();
        }
        else
        {
          Log.e("player", "inputBufIndex " + this.inputBufIndex);
        }
      }
      // Output is drained on every pass, even after input is done, until a buffer carries flag 4.
      int outputIndex = this.codec.dequeueOutputBuffer(info, 10000L);
      if (outputIndex >= 0)
      {
        if (info.size > 0)
          idleCount = 0;
        ByteBuffer outputBuffer = outputBuffers[outputIndex];
        // Copies info.size bytes from the current position; clear() resets the buffer before it
        // returns to the codec.
        byte[] chunk = new byte[info.size];
        outputBuffer.get(chunk);
        ((Buffer)outputBuffer).clear();
        if (chunk.length > 0)
        {
          this.audioTrack.write(chunk, 0, chunk.length);
          if (this.state != State.Playing);
          this.state = State.Playing;
        }
        this.codec.releaseOutputBuffer(outputIndex, false);
        // Flag 4 echoes the end mark queued on input and ends the loop after this buffer's bytes
        // are written.
        if ((0x4 & info.flags) != 0)
        {
          Log.d("player", "saw output EOS.");
          outputDone = 1;
        }
      }
      else if (outputIndex == -3)
      {
        // Indexes returned after this point refer to the refreshed array, not the old one.
        outputBuffers = this.codec.getOutputBuffers();
        Log.d("player", "output buffers have changed.");
      }
      else if (outputIndex == -2)
      {
        // This is only logged; the AudioTrack keeps the rate and mask read from the input format.
        MediaFormat outputFormat = this.codec.getOutputFormat();
        Log.d("player", "output format has changed to " + outputFormat);
      }
      else
      {
        Log.d("player", "dequeueOutputBuffer returned " + outputIndex);
      }
    }
    Log.d("player", "stopping...");
    // Reached on end of stream, after 50 idle passes, or on a stop request.
    releaseResources();
    this.state = State.Stopped;
    this.stopRequested = true;
  }

  private void releaseResources()
  {
    // Each resource is nulled after release, so a second call, such as one from playFile's catch
    // block, skips it.
    if (this.codec != null)
    {
      this.codec.stop();
      this.codec.release();
      this.codec = null;
    }
    if (this.audioTrack != null)
    {
      this.audioTrack.flush();
      this.audioTrack.release();
      this.audioTrack = null;
    }
    if (this.extractor != null)
    {
      this.extractor.release();
      this.extractor = null;
    }
  }

  public Exception playFile(String path)
  {
    // Each call uses a fresh extractor and clears stopRequested, which the previous run left set.
    this.extractor = new MediaExtractor();
    this.stopRequested = false;
    Exception error;
    try
    {
      this.extractor.setDataSource(path);
    }
    catch (IOException ioException)
    {
      // If the source cannot be opened, the error is returned without decoding.
      error = ioException;
      ioException.printStackTrace();
      return error;
    }
    try
    {
      // Blocks until playback ends; null means success.
      decodeAndPlay();
      error = null;
    }
    catch (Exception exception)
    {
      // Releasing resources here matters because decodeAndPlay frees them only when its loop exits
      // normally.
      error = exception;
      error.printStackTrace();
      releaseResources();
    }
    return error;
  }

  public enum State
  {
    Retrieving,
    Stopped,
    Playing
  }
}
