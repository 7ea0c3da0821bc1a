package testsupport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.lantanor.core.configuration.Configuration;
import com.lantanor.faces.PeFacesApplication;
import com.lantanor.faces.PeWidget;

/**
 * The application of the tests' app.xml (the example's forms and test modules) bound to the
 * test's thread, as the protocol servlet binds it for a request. send() delivers a client event
 * the way the servlet does (data through JSON) and returns the commands of the reply; flush()
 * returns the commands pushed so far.
 */
public final class TestApplication {

	private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private TestApplication() {
	}

	public static PeFacesApplication start() throws Exception {
		Configuration configuration = new Configuration();
		configuration.load(new File("src/test/resources/app.xml"));
		PeFacesApplication application = new PeFacesApplication(configuration, "Teste");
		PeFacesApplication.setInstance(application);
		return application;
	}

	public static List<Map<String, Object>> flush() {
		return PeFacesApplication.getInstance().getResponse().flush();
	}

	/**
	 * The event with the given bits and data (key, value, key, value...) sent to the widget.
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> send(PeWidget<?> widget, int selector, Object... data) {
		Map<Object, Object> map = new HashMap<>();
		for (int i = 0; i < data.length; i += 2) {
			map.put(data[i], data[i + 1]);
		}
		PeFacesApplication.getInstance().handle(widget.getId(), selector, GSON.fromJson(GSON.toJson(map), Map.class));
		return flush();
	}

	/**
	 * The values of the commands with that widget id and name, in order.
	 */
	public static List<Object> values(List<Map<String, Object>> commands, Long id, String name) {
		List<Object> values = new ArrayList<>();
		for (Map<String, Object> command : commands) {
			if (java.util.Objects.equals(id, command.get("id")) && name.equals(command.get("name"))) {
				values.add(command.containsKey("value") ? command.get("value") : command.get("attrs"));
			}
		}
		return values;
	}

}
