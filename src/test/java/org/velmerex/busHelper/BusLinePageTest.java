/*
 * Reads the bus-line page's HTML from the assets, cuts out its last inline script and runs it
 * under Rhino after a script that defines busJs and BMap.BusLineSearch, so every call the page
 * makes lands as text in the array sent. The test then calls the page's functions in script and
 * compares the joined log with the exact bridge messages the app expects.
 */
package org.velmerex.busHelper;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/** Runs the page's own script against a fake of the four calls it makes of Baidu's API. */
public class BusLinePageTest {
	private static final String FAKE_API = "var sent = [];"
			+ "var busJs = {startGetLine: function(l) { sent.push('startGetLine ' + l); },"
			+ "  getBusListComplete: function(r) { sent.push('list ' + r); },"
			+ "  getBusLineComplete: function(r) { sent.push('line ' + r); }};"
			+ "var stations = [{name: '倪家桥', position: {lng: 104.0703, lat: 30.6285}},"
			+ "  {name: '火车北站', position: {lng: 104.0737, lat: 30.6966}}];"
			+ "var found = {'1': [{name: '1路(火车北站-倪家桥)'}, {name: '1路(倪家桥-火车北站)'}]};"
			+ "var BMap = {BusLineSearch: function(city, on) {"
			+ "  this.setLocation = function(c) { sent.push('setLocation ' + c); };"
			+ "  this.getBusList = function(key) { var items = found[key] || [];"
			+ "    on.onGetBusListComplete({getNumBusList: function() { return items.length; },"
			+ "      getBusListItem: function(i) { return items[i]; }}); };"
			+ "  this.getBusLine = function(item) { on.onGetBusLineComplete(item.name != '1路(倪家桥-火车北站)' ? null"
			+ "    : {name: item.name, startTime: '06:30', endTime: '22:00', company: '公交集团',"
			+ "      getNumBusStations: function() { return stations.length; },"
			+ "      getBusStation: function(i) { return stations[i]; }}); };"
			+ "}};";

	@Test
	public void pageSendsTheBridgeTheListAndTheChosenLine() throws Exception {
		String html = new String(Files.readAllBytes(Paths.get("src/main/assets/baidu/baidu_geBusLine.html")),
				StandardCharsets.UTF_8);
		// The + 31 skips the opening tag, which is 31 characters long. lastIndexOf takes the last
		// inline script, so the page's own script must stay last in the file.
		String script = html.substring(html.lastIndexOf("<script type=\"text/javascript\">") + 31,
				html.lastIndexOf("</script>"));
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			// The API script goes first, so its globals exist before the page's top-level code
			// runs.
			cx.evaluateString(scope, FAKE_API + script, "page", 1, null);
			String calls = "busLineSearch('成都', '1'); selectBusLine(1); selectBusLine(0);"
					+ "busLineSearch('成都', '99'); sent.join('\\n')";
			assertEquals("startGetLine 1\nsetLocation 成都\n"
					+ "list [{\"name\":\"1路(火车北站-倪家桥)\"},{\"name\":\"1路(倪家桥-火车北站)\"}]\n"
					+ "line {\"name\":\"1路(倪家桥-火车北站)\",\"startTime\":\"06:30\",\"endTime\":\"22:00\","
					+ "\"company\":\"公交集团\",\"station\":[{\"name\":\"倪家桥\",\"lon\":104070300,\"lat\":30628500},"
					+ "{\"name\":\"火车北站\",\"lon\":104073700,\"lat\":30696600}]}\n"
					+ "line 0\nstartGetLine 99\nsetLocation 成都\nlist 0",
					Context.toString(cx.evaluateString(scope, calls, "calls", 1, null)));
		} finally {
			Context.exit();
		}
	}
}
