/*
 * Calls readDeclarationsFile through an anonymous subclass whose generateScript does nothing,
 * because the class itself is abstract.
 */
package com.jalretra.tool.trigger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalretra.tool.trigger.bean.TableInformationBean;

import java.util.List;

import org.junit.Test;

public class AbstractScriptTemplateTest {

	private final AbstractScriptTemplate template = new AbstractScriptTemplate() {
		@Override
		public void generateScript(List<TableInformationBean> tableInformationBeanList, String outputDir) {
		}
	};

	@Test
	public void readDeclarationsFileReturnsOnlyTheAskedSectionIndented() {
		String lineSeparator = System.getProperty("line.separator");
		String section = template.readDeclarationsFile(AbstractScriptTemplate.RECONCILITION_DETAIL_DECLARATIONS, 2,
				AbstractScriptTemplate.IDENTIFIER_DECLARE1);
		// A tabCount of 2 puts two tabs before each returned line.
		assertTrue(section.startsWith("\t\tDECLARE @CurTR_TRANSACTION_DATETIME DATETIME" + lineSeparator));
		for (String line : section.split(lineSeparator)) {
			// Each line must start with the indent and "DECLARE @Cur", so no line from another
			// section gets in.
			assertTrue(line.startsWith("\t\tDECLARE @Cur"));
		}
		assertFalse(section.contains("SET"));
	}

}
