/*
 * Bridges component events of the lantanor faces library to the framework's own listener
 * interfaces. Each nested adapter is built through its static wrap method. Its constructor does
 * one of two things. It registers the new adapter on the component for one event type. Or, when
 * the listener or component is null, it drops that event's listeners and registers nothing. On an
 * event, handleEvent builds a framework event around the stored component and passes it to the
 * wrapped listener. The key adapter also writes back a value the listener leaves in its event.
 */
package framework.web.gui.widget.events.adapter;

import com.lantanor.core.IPeEventListener;
import com.lantanor.core.PeEventObject;
import com.lantanor.faces.PeComponent;
import com.lantanor.faces.PeImage;
import com.lantanor.faces.PeLabel;
import com.lantanor.faces.core.IPeKeyEventListener;
import com.lantanor.faces.inputs.PeInput;
import com.lantanor.faces.inputs.PeTextInput;

import framework.web.gui.widget.Button;
import framework.web.gui.widget.events.ChangeEvent;
import framework.web.gui.widget.events.IButtonClickListener;
import framework.web.gui.widget.events.IChangeListener;
import framework.web.gui.widget.events.IExitListener;
import framework.web.gui.widget.events.IFocusListener;
import framework.web.gui.widget.events.KeyUpEvent;
import framework.web.gui.widget.events.KeyUpListener;
import framework.web.gui.widget.interfaces.IFormField;

import java.io.Serializable;
import java.util.EventObject;

public class PerformerListenerAdapter implements Serializable {
	private static final long serialVersionUID = 1;

	/**
	 * Wraps an IButtonClickListener for a Button. The listener receives a plain
	 * java.util.EventObject whose source is the button, not the library's event object.
	 */
	public static class ButtonClick implements IPeEventListener {
		private static final long serialVersionUID = 1;

		private IButtonClickListener listener;
		private Button button;

		/**
		 * A null button or listener takes the removal path, so wrap(button, null, type) clears the
		 * click listeners that wrap added.
		 */
		public static void wrap(Button button, IButtonClickListener listener, PeComponent.EventType eventType) {
			// The new adapter is not returned. Only the button's listener registration holds it,
			// so callers unsubscribe by calling wrap again with a null listener.
			new ButtonClick(button, listener, eventType);
		}

		ButtonClick(Button button, IButtonClickListener listener, PeComponent.EventType eventType) {
			// A null listener means unsubscribe. The ButtonClick adapters on the button are removed
			// (its own submit handler stays) and nothing is registered.
			if (listener == null || button == null) {
				if (button != null)
					button.listeners().get(Button.CLICK).removeIf(l -> l instanceof ButtonClick);
				return;
			}
			this.listener = listener;
			this.button = button;
			this.button.addEventListener(Button.CLICK, this, eventType);
		}

		public void handleEvent(PeEventObject event) {
			// The incoming library event is ignored; only the stored button is passed on as the
			// source.
			EventObject e = new EventObject(button);
			listener.doClick(e);
		}
	}

	/**
	 * Same click bridge for a PeLabel, but the listener receives a PeEventObject whose source is
	 * the label. Unsubscribing calls removeEventListeners for the label's CLICK event rather than
	 * filtering by adapter class.
	 */
	public static class LabelClick implements IPeEventListener {
		private IButtonClickListener listener;
		private PeLabel label;

		public static void wrap(PeLabel label, IButtonClickListener listener, PeComponent.EventType eventType) {
			new LabelClick(label, listener, eventType);
		}

		LabelClick(PeLabel label, IButtonClickListener listener, PeComponent.EventType eventType) {
			if (listener == null || label == null) {
				if (label != null)
					label.removeEventListeners(PeLabel.CLICK);
				return;
			}
			this.listener = listener;
			this.label = label;
			this.label.addEventListener(PeLabel.CLICK, this, eventType);
		}

		public void handleEvent(PeEventObject event) {
			PeEventObject e = new PeEventObject(label);
			listener.doClick(e);
		}
	}

	/**
	 * Image counterpart of LabelClick, with the same registration, removal and event shape, and
	 * the PeImage as the source.
	 */
	public static class ImageClick implements IPeEventListener {
		private IButtonClickListener listener;
		private PeImage image;

		public static void wrap(PeImage image, IButtonClickListener listener, PeComponent.EventType eventType) {
			new ImageClick(image, listener, eventType);
		}

		ImageClick(PeImage image, IButtonClickListener listener, PeComponent.EventType eventType) {
			if (listener == null || image == null) {
				if (image != null)
					image.removeEventListeners(PeImage.CLICK);
				return;
			}

			this.listener = listener;
			this.image = image;
			this.image.addEventListener(PeImage.CLICK, this, eventType);
		}

		public void handleEvent(PeEventObject event) {
			PeEventObject e = new PeEventObject(image);
			listener.doClick(e);
		}
	}

	public static class InputChange implements IPeEventListener {
		private IChangeListener listener;
		private PeInput<?> input;

		public static void wrap(PeInput<?> input, IChangeListener listener, PeComponent.EventType eventType) {
			new InputChange(input, listener, eventType);
		}

		InputChange(PeInput<?> input, IChangeListener listener, PeComponent.EventType eventType) {
			if (listener == null || input == null) {
				if (input != null)
					input.removeEventListeners(PeInput.VALUE_CHANGED);
				return;
			}
			this.listener = listener;
			this.input = input;
			this.input.addEventListener(PeInput.VALUE_CHANGED, this, eventType);
		}

		public void handleEvent(PeEventObject event) {
			// The old and new values are read from the library event under the names oldValue and
			// newValue. They are copied into a ChangeEvent whose source is the input.
			Object oldValue = event.getObject("oldValue");
			Object newValue = event.getObject("newValue");
			ChangeEvent e = new ChangeEvent(input, oldValue, newValue);
			listener.onChangeEvent(e);
		}
	}

	/**
	 * Registers on the PeTextInput FOCUS event constant even though the input is typed as the
	 * general PeInput, and calls onFocusEvent with a PeEventObject sourced from the input.
	 */
	public static class InputFocus implements IPeEventListener {
		private IFocusListener listener;
		private PeInput<?> input;

		public static void wrap(PeInput<?> input, IFocusListener listener, PeComponent.EventType eventType) {
			new InputFocus(input, listener, eventType);
		}

		InputFocus(PeInput<?> input, IFocusListener listener, PeComponent.EventType eventType) {
			if (listener == null || input == null) {
				if (input != null)
					input.removeEventListeners(PeTextInput.FOCUS);
				return;
			}
			this.listener = listener;
			this.input = input;
			this.input.addEventListener(PeTextInput.FOCUS, this, eventType);
		}

		public void handleEvent(PeEventObject event) {
			PeEventObject e = new PeEventObject(input);
			listener.onFocusEvent(e);
		}
	}

	/**
	 * Mirrors InputFocus for the PeTextInput BLUR event, calling onExitEvent with a PeEventObject
	 * sourced from the input.
	 */
	public static class InputExitFocus implements IPeEventListener {
		private IExitListener listener;
		private PeInput<?> input;

		public static void wrap(PeInput<?> input, IExitListener listener, PeComponent.EventType eventType) {
			new InputExitFocus(input, listener, eventType);
		}

		InputExitFocus(PeInput<?> input, IExitListener listener, PeComponent.EventType eventType) {
			if (listener == null || input == null) {
				if (input != null)
					input.removeEventListeners(PeTextInput.BLUR);
				return;
			}
			this.listener = listener;
			this.input = input;
			this.input.addEventListener(PeTextInput.BLUR, this, eventType);
		}

		public void handleEvent(PeEventObject event) {
			PeEventObject e = new PeEventObject(input);
			listener.onExitEvent(e);
		}
	}

	/**
	 * Registers on KEY_PRESSED and keeps the key codes the caller passed. handleEvent itself does
	 * not compare the pressed key against them; getKeys hands the array out unchanged.
	 */
	public static class InputKeyUp implements IPeKeyEventListener {
		private KeyUpListener listener;
		private int[] keys;
		private PeInput<?> input;

		public static void wrap(PeInput<?> input, KeyUpListener listener, int[] keys, PeComponent.EventType eventType) {
			new InputKeyUp(input, listener, keys, eventType);
		}

		InputKeyUp(PeInput<?> input, KeyUpListener listener, int[] keys, PeComponent.EventType eventType) {
			// A null or empty key array counts as an unsubscribe, the same as a null listener. For
			// example, wrap(input, listener, new int[0], type) removes the KEY_PRESSED listeners
			// instead of adding one.
			if (listener == null || input == null || keys == null || keys.length <= 0) {
				if (input != null)
					input.removeEventListeners(PeTextInput.KEY_PRESSED);
				return;
			}
			this.listener = listener;
			this.keys = keys;
			// The input is kept so that a value the handler returns can be set on it.
			this.input = input;
			input.addEventListener(PeTextInput.KEY_PRESSED, this, eventType);
		}

		public int[] getKeys() {
			return this.keys;
		}

		public void handleEvent(PeEventObject event) {
			// The key code arrives as an Integer under the name key and is narrowed to char, so a
			// code of 13 reaches the listener as the carriage-return character.
			Integer key = event.getInteger("key");
			KeyUpEvent e = new KeyUpEvent((char) key.intValue());
			listener.onKeyUp(e);
			// A value the handler put in the event is set on the input.
			if (e.getValue() != null && input instanceof IFormField)
				((IFormField) input).setFieldValue(e.getValue());
		}
	}
}
