/*
 * Stand-in for the social/sign-in platform SDK: one page of friends.
 */
package jp.line.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class Users {
	public List<User> userList = new ArrayList<>();

	@Override
	public String toString() {
		return "Users" + userList;
	}
}
