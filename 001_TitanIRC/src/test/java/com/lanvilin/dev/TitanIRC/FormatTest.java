package com.lanvilin.dev.TitanIRC;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class FormatTest {
	
	@Test
	void convertsColourAndFormatCodes() {
		assertEquals("\u000301a\u000304b\u000300c\u000309d", Format.convertToIRC("\u00A70a\u00A7cb\u00A7Fc\u00A7ad"));
		assertEquals("\u0002b\u001Fu\u001Di\u000Fr", Format.convertToIRC("\u00A7lb\u00A7nu\u00A7oi\u00A7rr"));
		assertEquals("magic", Format.convertToIRC("\u00A7kmagic\u00A7"));
	}
}
