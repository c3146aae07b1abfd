package com.privonex.onbackpressscreen;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import stubs.PromoServer;

/**
 * Runs the promo server stand-in on a free port of 127.0.0.1 with a copy of stubs/catalogue.json,
 * and points MainAsync.URL at it.
 */
public class PromoServerRule extends ExternalResource {

	final TemporaryFolder folder = new TemporaryFolder();
	File catalogue;
	PromoServer server;

	@Override
	protected void before() throws Throwable {
		folder.create();
		catalogue = new File(folder.getRoot(), "catalogue.json");
		Files.copy(new File("stubs/catalogue.json").toPath(), catalogue.toPath());
		server = new PromoServer(0, catalogue);
		MainAsync.URL = "http://127.0.0.1:" + server.getPort() + "/geturls";
	}

	@Override
	protected void after() {
		server.stop();
		folder.delete();
	}

	void offer(String catalogueJson) throws Exception {
		Files.write(catalogue.toPath(), catalogueJson.getBytes("UTF-8"));
	}

	/** Runs MainAsync as AppLauncher starts it, and waits for it. */
	void fetch() throws Exception {
		new MainAsync(RuntimeEnvironment.getApplication()).execute().get();
	}

}
