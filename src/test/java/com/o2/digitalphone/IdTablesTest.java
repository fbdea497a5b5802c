/*
 * Compares the int constants of StyleIds, StyleResources, XmlIds and XmlResources with the fields
 * of R.style and R.xml that have the same names. It then applies every style to a new theme and
 * opens every xml resource to check its root tag.
 */
package com.o2.digitalphone;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.app.ui.res.StyleResources;
import com.app.ui.res.XmlResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class IdTablesTest {

	private static void assertSameIds(Class<?> table, Class<?> r, int count) throws Exception {
		Field[] fields = table.getFields();
		// The field counts are fixed, so adding or removing an id without updating the tables
		// fails here.
		assertEquals(count, fields.length);
		for (Field field : fields) {
			// getField throws when R has no field of that name; the message names the table and
			// the field.
			assertEquals(table.getSimpleName() + "." + field.getName(), r.getField(field.getName()).getInt(null), field.getInt(null));
		}
	}

	@Test
	public void everyIdEqualsItsResourceWhichLoads() throws Exception {
		assertSameIds(StyleIds.class, R.style.class, 105);
		assertSameIds(StyleResources.class, R.style.class, 105);
		assertSameIds(XmlIds.class, R.xml.class, 12);
		assertSameIds(XmlResources.class, R.xml.class, 12);
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (Field style : R.style.class.getFields()) {
			resources.newTheme().applyStyle(style.getInt(null), true);
		}
		for (Field xml : R.xml.class.getFields()) {
			XmlResourceParser parser = resources.getXml(xml.getInt(null));
			// Skips parser events up to the first start tag, which is the root element.
			while (parser.next() != XmlResourceParser.START_TAG) {
			}
			// widget_provider is expected to have an appwidget-provider root, and every other xml
			// a PreferenceScreen root.
			assertEquals(xml.getName().equals("widget_provider") ? "appwidget-provider" : "PreferenceScreen", parser.getName());
		}
		assertEquals(105, R.style.class.getFields().length);
		assertEquals(12, R.xml.class.getFields().length);
	}
}
