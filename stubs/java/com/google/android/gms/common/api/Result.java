package com.google.android.gms.common.api;

/** Stand-in for a Play services result: something that carries a status. */
public interface Result
{
    Status getStatus();
}
