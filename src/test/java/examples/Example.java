package examples;

import java.io.PrintStream;

/** An example's run, printing to out. */
public interface Example {
    /**
     * Output goes to out rather than System.out, so a test can capture the lines and compare them.
     */
    void run(PrintStream out) throws Exception;
}
