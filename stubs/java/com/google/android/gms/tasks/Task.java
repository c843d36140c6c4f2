/*
 * Stand-in for a Play services task: the stand-ins' tasks are finished when made, and hand their
 * result to each success listener.
 */
package com.google.android.gms.tasks;

public class Task<TResult>
{
	private final TResult mResult;
	
	public Task(TResult result)
	{
		mResult = result;
	}
	
	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener)
	{
		listener.onSuccess(mResult);
		return this;
	}
}
