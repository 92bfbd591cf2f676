/*
 * Holds one call's caller name, call id and start timestamps. Equality and hash code depend only
 * on the call id, so sessions are matched by id in hash-based collections.
 */
package com.jaltalin.microchat.activity;

public final class SipSession {

	 private String callerName;
	 
	 private String callId;

	 /**
	  * callStart and connectStart stay 0 when the no-argument constructor is used; only
	  * connectStart has a setter.
	  */
	 private long callStart = 0L;

	 private long connectStart = 0L;

	 private int lastStatusCode = 0;

	    
	 
	 public SipSession() {

	 }
	 
	 public SipSession(String callId, long callStart, long connectStart)
	    {
	        
	        this.callId = callId;
	        this.callStart = callStart;
	        this.connectStart = connectStart;
	    }

	 public final String getCallerName() {
		 return callerName;
	 }

	public final void setConnectStart(long l) {
		 connectStart = l;
	 }

	public final void setCallerName(String callerName) {
		 this.callerName = callerName;
	 }

	public final String getCallId() {
		 return callId;
	 }

	public final long getCallStart() {
		 return callStart;
	 }

	public final long getConnectStart() {
		 return connectStart;
	 }

	 /**
	  * Two sessions with equal call ids are equal whatever their names or times; two with null ids
	  * are also equal.
	  */
	 public final boolean equals(Object obj)
	    {
	        if(this != obj){
	            if(obj == null || getClass() != obj.getClass())
	                return false;
	            if(callId != null ? !callId.equals(((SipSession)obj).callId) : ((SipSession)obj).callId != null)
	                return false;
	        }
	        return true;
	    }

	    public final int hashCode()
	    {
	    	// A null id hashes to 0, consistent with equals treating two null ids as equal.
	    	int i;
	        if(callId != null)
	        {
	        	i = callId.hashCode();
	            return i;
	        } else
	        {
	        	i = 0;
	            return i;
	        }
	    }

		public final String toString()
	    {
	        return "SipSession{callerName='" + callerName + "', callId='" + callId + '\'' + ", callStart=" + callStart + ", connectStart=" + connectStart + ", lastStatusCode=" + lastStatusCode + '}';
	    }
}
