/*
 * Walks the kernel API from start to end. It initializes the kernel, takes the kernel for one key
 * and opens a session. It fills inputs on the root and in a table row, reads a total and prints
 * the validation problems. Then it writes the document to a temporary file and reads it into a
 * second session. Each element is reached by looking up its name against a context and evaluating
 * the result. The result is cast to Input or ItemSet according to what the name denotes.
 */
package com.calbetra.fk.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.calbetra.fk.api.ConfigProperty;
import com.calbetra.fk.api.FunctionalKernel;
import com.calbetra.fk.api.data.Context;
import com.calbetra.fk.api.data.Input;
import com.calbetra.fk.api.data.ItemSet;
import com.calbetra.fk.api.session.FormMessages;
import com.calbetra.fk.api.session.FormSession;
import com.calbetra.fk.api.validation.ValidationProblem;

/**
 * Example: starts the kernel from its shipped configuration, fills a document of the sample
 * version, validates it, saves it to a file and reads it back.
 */
public final class KernelExample {

	private KernelExample() {
	}

	public static void main(String[] args) throws Exception {
		Map<ConfigProperty, Object> config = new HashMap<ConfigProperty, Object>();
		config.put(ConfigProperty.APPLICATION_NAME, "Kernel example");
		config.put(ConfigProperty.APPLICATION_VERSION, "1.0");
		config.put(ConfigProperty.APPLICATION_CREATION_DATE, Calendar.getInstance());
		// Initialization has to come before getKernel.
		FunctionalKernel.initializeFromResource(config);
		FormMessages kernel = FunctionalKernel.getKernel("2026");
		Locale locale = Locale.ENGLISH;

		FormSession session = kernel.getSession();
		// The session is loaded before its root context is taken and used.
		session.load();
		Context root = session.getRoot();
		((Input) session.evaluate(session.lookup("name", root))).evaluate("Anna Muster");
		((Input) session.evaluate(session.lookup("salary", root))).evaluate("85000");
		ItemSet children = (ItemSet) session.evaluate(session.lookup("children", root));
		// getItems appends a row to the table.
		children.getItems();
		// The row appended by getItems makes index 0 valid here. The child input is looked up
		// against this row context, not against the root.
		Context child = children.getContextAt(0);
		((Input) session.evaluate(session.lookup("childIncome", child))).evaluate(1200L);
		// The total is read only after the inputs have been written.
		Input total = (Input) session.evaluate(session.lookup("totalIncome", root));
		System.out.println(kernel.getLabel(locale, total) + ": " + total.getValue());

		System.out.println("Problems:");
		for (ValidationProblem problem : session.getValidator().validate(null).getProblems()) {
			System.out.println("  " + problem.getSeverity() + ": " + kernel.buildMessage(locale, session, problem));
		}

		// deleteOnExit removes the file when the JVM ends normally.
		File file = File.createTempFile("fk-example", ".doc");
		file.deleteOnExit();
		// Try-with-resources closes the stream before the file is read back.
		try (OutputStream out = new FileOutputStream(file)) {
			session.writeTo(out);
		}
		// A fresh session, so the values printed below come from the file and not from the filled
		// session.
		FormSession read = kernel.getSession();
		try (InputStream in = new FileInputStream(file)) {
			System.out.println("Read back from " + file.getName() + ": " + read.readFrom(in, "2026".toCharArray()));
		}
		System.out.println("Name: " + ((Input) read.evaluate(read.lookup("name", read.getRoot()))).getValue());
		System.out.println("Total income: " + ((Input) read.evaluate(read.lookup("totalIncome", read.getRoot()))).getValue());
		// Called last, after both sessions are done with.
		FunctionalKernel.shutdownSecuritiesDatabases();
	}
}
