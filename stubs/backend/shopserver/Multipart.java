/* Part of the backend stand-in: splits a multipart/form-data body into its fields and files. */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Multipart {
	final Map<String, String> fields = new HashMap<String, String>();
	final List<byte[]> files = new ArrayList<byte[]>();

	static Multipart parse(String contentType, byte[] body) {
		Multipart form = new Multipart();
		if (contentType == null || !contentType.contains("boundary=")) {
			return form;
		}
		byte[] delimiter = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.UTF_8);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headerStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headerStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headerStart);
			String header = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			String name = header.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (header.contains("filename=")) {
				form.files.add(content);
			} else {
				form.fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
		return form;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
