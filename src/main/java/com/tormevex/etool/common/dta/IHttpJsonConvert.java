package com.tormevex.etool.common.dta;

/**
 * Turns a server answer's text into what the listener receives.
 */
public interface IHttpJsonConvert {
    Object convert(String json);
}
