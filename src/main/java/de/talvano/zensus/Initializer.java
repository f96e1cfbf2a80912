package de.talvano.zensus;

import de.talvano.common.Feature;
import de.talvano.common.actions.ProgressListener;

import java.util.EnumSet;

import org.apache.log4j.Logger;

@SuppressWarnings("unused")
public class Initializer {
	static {
		// Runs once, when the JVM first initializes this class; everything created here exists
		// only inside this block.
		final Logger log = Logger.getLogger(Initializer.class);
		final EnumSet<Feature> myFeatures = EnumSet.noneOf(Feature.class);
		final EnumSet<Feature> modelFeatures = EnumSet.noneOf(Feature.class);
		final ProgressListener myProgressListener;
        // These empty bodies compile only because ProgressListener leaves no abstract method to
        // implement.
        myProgressListener = new ProgressListener() {
        };
        final ProgressListener modelProgressListener = new ProgressListener() {
        };
        final ProgressListener actionProgressListener = new ProgressListener() {
        };
	}
}
