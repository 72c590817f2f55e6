/*
 * Checks the bean info the Introspector builds for DatePicker: each bundle display name, the
 * timeZone editor, the isContainer value and all four icon kinds.
 */
package com.ibm.webrunner.sdatepicker;

import static org.junit.Assert.*;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.junit.Test;

public class DatePickerBeanInfoTest {

	/** The Introspector finds every bundle property with its display name, the editor, the value and the icons. */
	@Test
	public void introspectorUsesTheBundle() throws Exception {
		BeanInfo info = Introspector.getBeanInfo(DatePicker.class);
		Map<String, PropertyDescriptor> props = new HashMap<>();
		for (PropertyDescriptor pd : info.getPropertyDescriptors())
			props.put(pd.getName(), pd);
		for (Object[] entry : DatePickerBeanInfoResources.CONTENTS) {
			String key = (String) entry[0];
			if (key.startsWith("prop.") && key.endsWith(".display"))
				assertEquals(key, entry[1], props.get(key.substring(5, key.length() - 8)).getDisplayName());
		}
		assertEquals(TimeZoneEditor.class, props.get("timeZone").getPropertyEditorClass());
		assertEquals(Boolean.FALSE, info.getBeanDescriptor().getValue("isContainer"));

		for (int kind = BeanInfo.ICON_COLOR_16x16; kind <= BeanInfo.ICON_MONO_32x32; kind++) {
			Image icon = info.getIcon(kind);
			assertNotNull(icon);
			// ICON_COLOR_16x16 and ICON_MONO_16x16 are the odd constants 1 and 3, and the 32x32
			// kinds are 2 and 4, so parity gives the width.
			assertEquals(kind % 2 == 1 ? 16 : 32, new ImageIcon(icon).getIconWidth());
		}
	}
}
