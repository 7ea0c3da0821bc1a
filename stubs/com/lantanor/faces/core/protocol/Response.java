/*
 * Stand-in for the UI toolkit's protocol output (the toolkit can't be had): the ordered client
 * commands of one request, and the actions postponed until just before the reply. A command is a
 * map {id, name[, value]}; "new" carries the client type and the attributes that were set.
 */
package com.lantanor.faces.core.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lantanor.faces.PeWidget;
import com.lantanor.faces.core.protocol.actions.PostponeAction;

public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Map<String, Object>> commands = new ArrayList<>();
	private final Map<Object, PostponeAction> actions = new LinkedHashMap<>();

	public void pushNew(Long id, String clientType, PeWidget.Attributes attrs) {
		Map<String, Object> command = command(id, "new");
		command.put("type", clientType);
		command.put("attrs", attrs == null ? new LinkedHashMap<>() : attrs.toData());
	}

	public void push(Long id, String name) {
		command(id, name);
	}

	public void push(Long id, String name, Object value) {
		command(id, name).put("value", value);
	}

	private Map<String, Object> command(Long id, String name) {
		Map<String, Object> command = new LinkedHashMap<>();
		command.put("id", id);
		command.put("name", name);
		commands.add(command);
		return command;
	}

	/**
	 * Queues an action once per key.
	 */
	public void pushAction(PostponeAction action) {
		actions.putIfAbsent(action.getKey(), action);
	}

	/**
	 * Runs the postponed actions (and those they queue), then hands over the commands.
	 */
	public List<Map<String, Object>> flush() {
		while (!actions.isEmpty()) {
			List<PostponeAction> pending = new ArrayList<>(actions.values());
			actions.clear();
			for (PostponeAction action : pending) {
				action.execute();
			}
		}
		List<Map<String, Object>> result = new ArrayList<>(commands);
		commands.clear();
		return result;
	}

}
