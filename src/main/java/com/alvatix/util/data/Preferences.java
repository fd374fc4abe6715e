/*
 * Reads and writes a user id, a token and three flags in the app's private preferences file named
 * "userid". getInstance builds a new wrapper on every call, so separate instances share only the
 * stored file and not any in-memory state. Each setter writes one key and commits at once. Each
 * getter returns a fixed default when its key has never been written.
 */
package com.alvatix.util.data;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences
{
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	
	public static Preferences getInstance(Context context)
    {
        return new Preferences(context);
    }
	
	private Preferences(Context context)
	{
		// MODE_PRIVATE keeps the file readable only by this app, and the editor is created once
		// here and reused by every setter.
		preference = context.getSharedPreferences("userid", Context.MODE_PRIVATE);

		editor = preference.edit();
	}
	
	public void setUserid(String userid)
	{
		this.editor.putString("userid", userid);
		// commit writes to disk before returning, so a getUserid call made right after it sees the
		// new value.
		this.editor.commit();
	}
	
	public String getUserid()
	{
		// Returns null until setUserid has stored a value.
		String userid = this.preference.getString("userid",null);
		return userid;
	}
	
	public void setIsFirst(boolean flag)
	{
		this.editor.putBoolean("isfirst", flag);
		this.editor.commit();
	}
	
	public boolean getIsFirst()
	{
		// The default is true, so "isfirst" reads true until setIsFirst(false) has been committed
		// at least once.
		boolean flag = this.preference.getBoolean("isfirst",true);
		return flag;
	}
	
	public void setToken(String token)
	{
		this.editor.putString("token", token);
		this.editor.commit();
	}
	
	public String getToken()
	{
		String token = this.preference.getString("token",null);
		return token;
	}
	
	public void setIsSign(boolean flag)
	{
		this.editor.putBoolean("issign", flag);
		this.editor.commit();
	}
	
	public boolean getIsSign()
	{
		// "issign" and "isteach" both default to false when never set.
		boolean flag = this.preference.getBoolean("issign",false);
		return flag;
	}
	
	public void setIsTeach(boolean flag)
	{
		this.editor.putBoolean("isteach", flag);
		this.editor.commit();
	}
	
	public boolean getIsTeach()
	{
		boolean flag = this.preference.getBoolean("isteach",false);
		return flag;
	}
}
