package com.linecorp.LGMARBLE;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.seltetro.utils.JNIGateway;
import kr.co.seltetro.utils.ShadowJNIGateway;

/**
 * The start: Robolectric hosts the app, and this plays the native game's part. It launches LGMARBLE,
 * calls the JNIGateway entry points named in -Dcalls (separated by ';', arguments in brackets,
 * for example -Dcalls="getAppInfo;Login(ja_JP,0);GetFriend"), runs the main looper between them,
 * agrees to the terms screen when the app opens it, and prints what reaches the native side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIGateway.class)
public class GameLauncher {
	private static final Pattern CALL = Pattern.compile("\\s*(\\w+)\\s*(?:\\((.*)\\))?\\s*");

	@Test
	public void run() throws Exception {
		GameHost host = new GameHost().startServer().launch();
		System.out.println("game server stand-in on " + host.server.baseUrl());
		try {
			host.settle();
			for (String call : System.getProperty("calls", "getAppInfo;Login(ja_JP,0);GetFriend").split(";")) {
				Matcher m = CALL.matcher(call);
				if (!m.matches()) {
					throw new IllegalArgumentException("not a call: " + call);
				}
				System.out.println("native -> " + call.trim());
				Object result = invoke(m.group(1), m.group(2) == null || m.group(2).isEmpty() ? new String[0] : m.group(2).split(",", -1));
				if (result != null) {
					System.out.println("returned " + result);
				}
				host.settle();
				while (host.answerTerms(true)) {
				}
			}
		} finally {
			host.stop();
		}
	}

	private static Object invoke(String name, String[] args) throws Exception {
		for (Method method : JNIGateway.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				List<Object> values = new ArrayList<Object>();
				Class<?>[] types = method.getParameterTypes();
				for (int i = 0; i < args.length; i++) {
					values.add(convert(types[i], args[i].trim()));
				}
				return method.invoke(null, values.toArray());
			}
		}
		throw new IllegalArgumentException("JNIGateway has no " + name + " with " + args.length + " arguments");
	}

	private static Object convert(Class<?> type, String value) {
		if (type == int.class) return Integer.parseInt(value);
		if (type == long.class) return Long.parseLong(value);
		if (type == float.class) return Float.parseFloat(value);
		if (type == boolean.class) return Boolean.parseBoolean(value);
		if (type == byte[].class) return value.getBytes();
		return value;
	}
}
