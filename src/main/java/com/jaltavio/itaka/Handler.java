/*
 * Runs one request/response operation as a chain of AsyncTask stages tracked by a small state
 * machine: an optional network call to the request's REST URL, parsing of the returned JSON into
 * the response, then one-by-one downloads of the response's Downloadable items. Each stage's
 * onPostExecute either launches the next stage or reports the end through the listener, whose
 * begin, progress and end callbacks carry this handler's id. The stage field records where the
 * operation is, so pause can cancel the running task and resume can relaunch that same stage. The
 * raw JSON is kept so parsing can be rerun. Network calls and parsing run in the background, while
 * onPreExecute and onPostExecute run on the UI thread.
 */
package com.jaltavio.itaka;

import android.os.AsyncTask;
import android.util.Log;

import com.jaltavio.itaka.base.ParserBase;
import com.jaltavio.itaka.base.RequestBase;
import com.jaltavio.itaka.base.ResponseBase;
import com.jaltavio.itaka.misc.Downloadable;
import com.jaltavio.itaka.misc.ScreenInfo;
import com.jaltavio.itaka.network.Net;
import com.jaltavio.itaka.parsers.ParserFactory;

import java.util.List;

import org.json.JSONObject;

public class Handler
{
    public interface HandlerListener
    {
        void onHandlerOperationBegin(int sourceId, int itemsCount);
        void onHandlerOperationProgress(int sourceId, int current);
        void onHandlerOperationEnd(int sourceId, HandlerStatus status, ResponseBase response);
    }
    
    public enum HandlerStatus
    {
        Unknown,
        PostprocessingFailed,
        NetworkingFailed,
        ParsingFailed,
        Cancelled,
        Done
    }
    private enum HandlerStage
    {
        Idle,
        Networking,
        Parsing,
        Postprocessing
    }

    private static final String TAG = "Handler";
    /**
     * Shared by all handlers; the parsing stage asks it for a parser that matches the JSON root
     * object.
     */
    private static ParserFactory m_ParserFactory = new ParserFactory();
    
    private int m_Id;
    /**
     * start only proceeds in Idle; pause and resume switch on this value to decide which task to
     * cancel or relaunch.
     */
    private HandlerStage m_Stage = HandlerStage.Idle;
    protected HandlerListener m_Listener;
    private RequestBase m_Request;
    private ResponseBase m_Response;
    private ScreenInfo m_ScreenInfo;
    
    private AsyncTaskNetworker m_TaskNetworker;
    private AsyncTaskParser m_TaskParser;
    private AsyncTaskBinaryDownloader m_TaskBinaryDownloader;
    private AsyncTaskTextDownloader m_TaskTextDownloader;
    
    /**
     * Body from the last network call, kept so resume can rerun parsing without sending the
     * request again.
     */
    private String m_Json;
    private List<Downloadable> m_Downloadables;
    /**
     * Index of the next Downloadable and also the number finished; it advances only after a
     * successful download, so a resumed download restarts the item that was interrupted.
     */
    private int m_DownloadCount;
    /**
     * Item that the running download task hands its result to in onPostExecute.
     */
    private Downloadable m_CurrentDownloadable;
    
    public Handler(int id, HandlerListener caller, ScreenInfo screenInfo, RequestBase request, ResponseBase response)
    {
        m_Id = id;
        m_Listener = caller;
        m_Request = request;
        m_Response = response;
        m_ScreenInfo = screenInfo;
    }
    
    public void start()
    {
        if(m_Stage != HandlerStage.Idle)
            throw new IllegalStateException("Handler is busy");
        
        // Registered on the response before any stage starts, whether or not a network call
        // follows.
        m_Response.addDownloadableExtraImage(
                m_Request.getExtraImageUrl(), 
                m_Request.getExtraImageWidth(),
                m_Request.getExtraImageHeight()); 
        
        // Without a REST URL the network and parse stages are skipped and only the response's
        // existing downloadables are fetched; if there are none, the handler returns to Idle
        // without calling the listener.
        if(m_Request.getRestUrl() != null)
            launchStageNetworking();
        else
            launchStagePostprocessing(m_Response.getDownloadables());
    }
    
    /**
     * Cancels the running task but leaves the stage unchanged, so resume knows what to relaunch;
     * in Idle nothing is cancelled.
     */
    public void pause()
    {
        Log.d(TAG, "pausing stage " + m_Stage.toString());
        switch(m_Stage)   
        {
            case Networking:    stopStageNetworking();          break;
            case Parsing:       stopStageParsing();             break;
            case Postprocessing:stopStagePostprocessing();      break;
        }
    }
    
    public void resume()
    {
        Log.d(TAG, "resuming stage " + m_Stage.toString());
        // Idle has nothing to resume, so an ended or stopped operation is not sent again.
        switch(m_Stage)
        {
            // Networking sends the request again from the start, Parsing reparses the stored JSON,
            // and Postprocessing continues at the first item not yet downloaded.
            case Networking:    launchStageNetworking();        break;
            case Parsing:       launchStageParsing(m_Json);     break;
            case Postprocessing:downloadNext();                 break;
        }
    }
    
    /**
     * Cancels any existing tasks and resets to Idle without notifying the listener, so a later
     * resume does nothing and start may be called again.
     */
    public void stop()
    {
        stopStageNetworking();
        stopStageParsing();
        stopStagePostprocessing();
        
        m_Stage = HandlerStage.Idle;
    }
    
    public String getRestUrl()
    {
        return m_Request.getRestUrl();
    }
    
    private void launchStageNetworking()
    {
        m_Stage = HandlerStage.Networking;
        m_TaskNetworker = new AsyncTaskNetworker();
        m_TaskNetworker.execute();
    }
    
    private void stopStageNetworking()
    {
        if(m_TaskNetworker != null)
        {
            // Per AsyncTask, cancel(true) may interrupt the background thread and makes
            // onCancelled run instead of onPostExecute, so no end callback follows from this task.
            m_TaskNetworker.cancel(true);
            m_TaskNetworker = null;
        }
    }
    
    protected void launchStageParsing(String json)
    {
        m_Stage = HandlerStage.Parsing;
        m_TaskParser = new AsyncTaskParser();
        m_TaskParser.execute(json);
    }
    
    private void stopStageParsing()
    {
        if(m_TaskParser != null)
        {
            m_TaskParser.cancel(true);
            m_TaskParser = null;
        }
    }
    
    protected void launchStagePostprocessing(List<Downloadable> downloadables)
    {
        // A null or empty list reaches no listener callback at all. With three items, the listener
        // gets onHandlerOperationBegin(id, 3), then progress 1, 2 and 3, then Done.
        if(downloadables != null && downloadables.size() > 0)
        {
            m_Stage = HandlerStage.Postprocessing;
            m_Listener.onHandlerOperationBegin(m_Id, downloadables.size()); 
            m_Downloadables = downloadables;
            m_DownloadCount = 0;
            downloadNext();
        }
        else
        {
            m_Stage = HandlerStage.Idle;
            Log.d(TAG, "Found no Downloadables");
        }
    }
    
    private void stopStagePostprocessing()
    {
        if(m_TaskBinaryDownloader != null)
        {
            m_TaskBinaryDownloader.cancel(true);
            m_TaskBinaryDownloader = null;
        }
        if(m_TaskTextDownloader != null)
        {
            m_TaskTextDownloader.cancel(true);
            m_TaskTextDownloader = null;
        }
    }
    
    private void downloadNext()
    {
        // Each download's onPostExecute calls back here, so items run strictly one after another;
        // once the index reaches the list size, the operation ends as Done.
        if(m_DownloadCount < m_Downloadables.size())
        {
            m_CurrentDownloadable = m_Downloadables.get(m_DownloadCount);
            switch(m_CurrentDownloadable.getType())
            {
                case Binary:
                    Log.d(TAG, "Starting binary download: " + m_CurrentDownloadable.getSource());
                    m_TaskBinaryDownloader = new AsyncTaskBinaryDownloader();
                    m_TaskBinaryDownloader.execute(m_CurrentDownloadable);
                    break;
                
                case Text:
                    Log.d(TAG, "Starting text download: " + m_CurrentDownloadable.getSource());
                    m_TaskTextDownloader = new AsyncTaskTextDownloader();
                    m_TaskTextDownloader.execute(m_CurrentDownloadable);
                    break;
                    
                default:
                    // Any other type stops the chain with an exception instead of skipping the
                    // item.
                    throw new IllegalStateException("Unhandled Downloadable type");
            }
        }
        else
        {
            downloadFinish(true);
        }
    }
    
    /**
     * Ends the postprocessing stage and reports Done or PostprocessingFailed together with the
     * response.
     */
    private void downloadFinish(boolean success)
    {
        m_Stage = HandlerStage.Idle;
        m_Listener.onHandlerOperationEnd(
                m_Id,
                    success 
                        ? HandlerStatus.Done 
                        : HandlerStatus.PostprocessingFailed, 
                m_Response);
    }
    
    public int getId()
    {
        return m_Id;
    }
    
    private class AsyncTaskParser extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(String... args)
        {
            // After parseCommon, a nonzero status code on the response counts as parsed without a
            // specific parser; with status zero, the factory must supply a parser for the root
            // object.
            JSONObject dataRoot = ParserBase.parseCommon(args[0], m_Response);
            Boolean parsed;
            if(dataRoot != null)
            {
                if(m_Response.getStatusCode() != 0)
                {
                    parsed = true;
                }
                else
                {
                    ParserBase parser = m_ParserFactory.get(dataRoot);
                    if(parser != null)
                    {
                        parsed = parser.parse(dataRoot, m_Response);
                    }
                    else
                    {
                        Log.w(TAG, "Got no parser for received JSON");
                        parsed = false;
                    }
                }
            }
            else
            {
                // With no root object, a zero status code marks the response valid and counts as
                // success; any other code fails the stage.
                if(m_Response.getStatusCode() == 0)
                {
                    m_Response.setValid();
                    parsed = true;
                }   
                else
                {
                    parsed = false;
                }
            }
            return parsed;
        }
        
        @Override
        protected void onPostExecute(Boolean result)
        {
            if(result)
            {
                // Downloadables are merged before counting, so the merged count decides whether
                // postprocessing runs or the operation ends at once as Done.
                m_Response.mergeDownloadables();
                Log.d(TAG, m_Response.toString() + " has " + m_Response.getDownloadablesCount() + " downloadables");
                if(m_Response.getDownloadablesCount() > 0)
                {
                    launchStagePostprocessing(m_Response.getDownloadables());
                }
                else
                {
                    m_Stage = HandlerStage.Idle;
                    m_Listener.onHandlerOperationEnd(m_Id, HandlerStatus.Done, m_Response);
                }
            }
            else
            {
                m_Stage = HandlerStage.Idle;
                m_Listener.onHandlerOperationEnd(m_Id, HandlerStatus.ParsingFailed, m_Response);
            }
        }
    }
    
    private class AsyncTaskNetworker extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            // Begin is reported with zero items because the count is unknown until parsing;
            // postprocessing later calls begin again with the real count.
            m_Listener.onHandlerOperationBegin(m_Id, 0);
        }
        
        @Override
        protected String doInBackground(Void... params)
        {
            // A null result here is treated as a network failure in onPostExecute.
            return Net.send(
                    m_Request.getMethod(), 
                    m_Request.getRestUrl(), 
                    m_Request.serialize());
        }
        
        @Override
        protected void onPostExecute(String result)
        {
            if(result != null)
            {
                // With no response object there is nothing to parse into, so a successful call
                // ends as Done immediately.
                if(m_Response == null)
                {
                    m_Stage = HandlerStage.Idle;
                    m_Listener.onHandlerOperationEnd(m_Id, HandlerStatus.Done, m_Response);
                }
                else
                {
                    launchStageParsing(result);
                }
            }
            else 
            {
                m_Stage = HandlerStage.Idle;
                m_Listener.onHandlerOperationEnd(m_Id, HandlerStatus.NetworkingFailed, m_Response);
            }
            
            // Saved after the stage transition, so a later resume in the Parsing stage reparses
            // this same body.
            m_Json = result;
        }
            
    }
    
    private class AsyncTaskBinaryDownloader extends AsyncTask<Downloadable, Void, byte[]>
    {
        @Override
        protected byte[] doInBackground(Downloadable... d)
        {
            String url = d[0].getSource();
            
            // Scalable images are sized from the screen. The fillParent dimension means full
            // screen width or height, the image-browser photo height has its own value, and any
            // other id goes through dp2px. For example, with fillParent width on a 1080-pixel-wide
            // screen, {width-max} becomes 1080.
            if(d[0].isScalable())
            {
                int widthPX;
                if(d[0].getWidthId() == R.dimen.fillParent)
                {
                    widthPX = m_ScreenInfo.getScreenWidth();
                }
                else 
                {
                    widthPX = m_ScreenInfo.dp2px(d[0].getWidthId());
                }
                int heightPX;
                if(d[0].getHeightId() == R.dimen.fillParent)
                {
                    heightPX = m_ScreenInfo.getScreenHeight();
                }
                else if(d[0].getHeightId() == R.dimen.heightImageBrowserPhoto)
                {
                    heightPX = m_ScreenInfo.getImageBrowserPhotoHeight();
                }
                else
                {
                    heightPX = m_ScreenInfo.dp2px(d[0].getHeightId());
                }
                // fill the size placeholders of the image url with pixel values
                url = url.replace("{width-max}", String.format("%d", widthPX));
                url = url.replace("{height-max}", String.format("%d", heightPX));
            }
            
            return Net.downloadImage(url);
        }
        
        @Override
        protected void onPostExecute(byte[] binaries)
        {
            if(binaries != null && binaries.length > 0)
            {
                // The counter is incremented before it is reported, so progress runs from 1 up to
                // the item count. A null or empty body instead ends the whole operation as
                // PostprocessingFailed, and the remaining items are not downloaded.
                m_Listener.onHandlerOperationProgress(m_Id, ++ m_DownloadCount);
                m_CurrentDownloadable.setResult(binaries);
                downloadNext();
            }
            else
            {
                Log.e(TAG, "Error while downloading binaries");
                downloadFinish(false);
            }
        }
    }
    
    private class AsyncTaskTextDownloader extends AsyncTask<Downloadable, Void, String>
    {
        @Override
        protected String doInBackground(Downloadable... d)
        {
            // Fetched with a plain GET and no body; an empty string counts as a failure just like
            // null.
            return Net.send("GET", d[0].getSource(), null);
        }
        
        @Override
        protected void onPostExecute(String text)
        {
            if(text != null && text.length() > 0)
            {
                m_Listener.onHandlerOperationProgress(m_Id, ++ m_DownloadCount);
                m_CurrentDownloadable.setResult(text);
                downloadNext();
            }
            else
            {
                Log.e(TAG, "Error while downloading text");
                downloadFinish(false);
            }
        }
    }
}
