/*
 * Checks that a field value is cut to its maximum length before it is URL-encoded, and that an
 * empty field is dropped from the group's string.
 */
package com.alnonia.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FieldTest {

	@Test
	public void valueIsCutToMaxLengthThenUrlEncodedAndEmptyIsLeftOutOfTheGroup() throws Exception {
		Group group = new Group("page", false);
		group.addField("t", "-", 5);
		group.addField("n");

		group.setValue("t", "a b&cdefg");
		group.setValue("n", "");

		// Cutting to five characters gives "a b&c", and encoding turns it into "a+b%26c".
		assertEquals("a+b%26c", group.getField("t").getValue());
		assertEquals("gscm=page&t=a+b%26c&", group.toString());
	}
}
