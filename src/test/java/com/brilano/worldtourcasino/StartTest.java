package com.brilano.worldtourcasino;

import static org.junit.Assert.assertTrue;

import com.brilano.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void offerwallIsStarted() {
		startMain();
		assertTrue(game().contains("onOWInitSuccess()"));
	}
}
