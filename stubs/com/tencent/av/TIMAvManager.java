package com.tencent.av;

/**
 * Stand-in for Tencent's AV manager: only the push stream's answer.
 */
public class TIMAvManager
{

    public static class StreamRes
    {

        private final long chnlId;

        public StreamRes(long chnlId)
        {
            this.chnlId = chnlId;
        }

        public long getChnlId()
        {
            return chnlId;
        }
    }
}
