// Stand-in for the Alibaba SDK's session user: the nick and avatar LoginActivity reads.
package com.alibaba.sdk.android.session.model;

public class User {
	public String nick;
	public String avatarUrl;
}
