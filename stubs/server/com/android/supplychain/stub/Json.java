// Stands in for the JSON handling of the app's API server, which cannot be had: writes the answers and reads the
// addRequest content (an array of flat objects).
package com.android.supplychain.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	private static void write(StringBuilder b, Object v) {
		if (v instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (b.charAt(b.length() - 1) != '{') b.append(',');
				str(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			for (Object o : (List<?>) v) {
				if (b.charAt(b.length() - 1) != '[') b.append(',');
				write(b, o);
			}
			b.append(']');
		} else {
			str(b, v == null ? "" : v.toString());
		}
	}

	private static void str(StringBuilder b, String s) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c == '\r') b.append("\\r");
			else if (c == '\t') b.append("\\t");
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}

	/** Parses a JSON array of flat objects, every value kept as text; throws IllegalArgumentException. */
	static List<Map<String, String>> parseObjects(String text) {
		Json p = new Json(text == null ? "" : text);
		List<Map<String, String>> out = new ArrayList<>();
		p.expect('[');
		if (p.next() != ']') do {
			Map<String, String> m = new LinkedHashMap<>();
			p.expect('{');
			if (p.next() != '}') do {
				if (p.next() != '"') throw new IllegalArgumentException("expected a key at " + p.i);
				String k = p.string();
				p.expect(':');
				m.put(k, p.scalar());
			} while (p.comma());
			p.expect('}');
			out.add(m);
		} while (p.comma());
		p.expect(']');
		while (p.i < p.s.length() && Character.isWhitespace(p.s.charAt(p.i))) p.i++;
		if (p.i != p.s.length()) throw new IllegalArgumentException("trailing text");
		return out;
	}

	private char next() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		if (i >= s.length()) throw new IllegalArgumentException("end of input");
		return s.charAt(i);
	}

	private void expect(char c) {
		if (next() != c) throw new IllegalArgumentException("expected " + c + " at " + i);
		i++;
	}

	private boolean comma() {
		if (next() != ',') return false;
		i++;
		return true;
	}

	private String scalar() {
		if (next() == '"') return string();
		int start = i;
		while (i < s.length() && "+-.0123456789eEtruefalsn".indexOf(s.charAt(i)) >= 0) i++;
		String word = s.substring(start, i);
		if (word.equals("null")) return "";
		if (word.equals("true") || word.equals("false") || word.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) return word;
		throw new IllegalArgumentException("bad value at " + start);
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		i++;
		while (true) {
			if (i >= s.length()) throw new IllegalArgumentException("open string");
			char c = s.charAt(i++);
			if (c == '"') return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = i < s.length() ? s.charAt(i++) : 'x';
			if (e == 'u' && i + 4 <= s.length()) {
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
			} else if ("\"\\/bfnrt".indexOf(e) >= 0) {
				b.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(e)));
			} else {
				throw new IllegalArgumentException("bad escape");
			}
		}
	}
}
