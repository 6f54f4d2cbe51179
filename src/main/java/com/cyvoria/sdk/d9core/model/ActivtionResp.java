/*
 * Adds no members to Rsp, so it carries only Rsp's code and msg.
 */
package com.cyvoria.sdk.d9core.model;

public class ActivtionResp extends Rsp {
}
