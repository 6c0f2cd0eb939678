/*
 * Parses lines [startIndex, endIndex) by calling owner.parseFeature() for each; a line whose
 * geometry does not parse is skipped. Every task owns its own WktParser, so concurrent tasks never
 * share one.
 */
package unnamed;

import com.vividsolutions.jts.io.ParseException;

class FeatureParseTask implements Runnable {
    final IndoorMapProvider owner;
    private WktParser parser;
    private int startIndex;
    private int endIndex;
    private String[] lines;

    public FeatureParseTask(IndoorMapProvider provider, int startIndex, int endIndex, String[] lines) {
        owner = provider;
        parser = new WktParser();
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.lines = lines;
    }

    @Override
    public void run() {
        for (int i = startIndex; i < endIndex; i++) {
            try {
                owner.parseFeature(lines[i], parser);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
