/*
 * Fetches a URL with a plain GET and keeps the body for getResponse. Unlike the BaseInviteCmd
 * subclasses, it builds no params or signature.
 */
package com.talnora.invite.task.cmd;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.command.abstracts.EfunCommand;

public class EfunFetchFacebookFriendsCmd extends EfunCommand {

	private String url;
	private String response;

	public EfunFetchFacebookFriendsCmd(String url) {
		this.url = url;
	}
	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		response = HttpRequest.get(url, null, false);
	}

}
