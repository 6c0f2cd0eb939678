/*
 * Serializable type with no fields or methods, so it carries no data of its own.
 */
package com.lorvadex.apisdk.model;

import java.io.Serializable;

public class ResponseMsg implements Serializable {
}
