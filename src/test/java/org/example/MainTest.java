/*
 * End-to-end tests of main. One test builds a synthetic genome and GTF for two circular
 * transcripts, one on each strand, runs main in-process, and checks the spliced FASTA and the four
 * ORF files it writes under the working directory. The other tests start the program in a child
 * JVM to check exit codes and messages for help and option errors. removeOutput is shared with
 * OrfFinderTest, and each test cleans the working directory afterwards.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	/**
	 * Each run writes one file per suffix under out_ORF. The S files hold the given strand, the R
	 * files the reverse complement, and the BSJ files the ORFs that cross the junction.
	 */
	static final String[] SUFFIXES = {"Orf_3seqS.fa", "Orf_3seqR.fa", "OrfBSJ_3seqS.fa", "OrfBSJ_3seqR.fa"};

	@TempDir
	Path dir;

	/** Removes the four result files of a run, and out_ORF when nothing else is in it. */
	static void removeOutput(String prefix) throws IOException {
		for (String suffix : SUFFIXES)
			Files.deleteIfExists(Path.of("out_ORF", prefix + suffix));
		// File.delete returns false on a non-empty directory instead of throwing, so out_ORF
		// survives while other files remain in it.
		new File("out_ORF").delete();
	}

	@AfterEach
	void clean() throws IOException {
		Files.deleteIfExists(Path.of("cirit_anno.fa"));
		removeOutput("mainTest");
	}

	@Test
	void predictsOrfsOfSplicedCircRnas() throws IOException {
		// t1 (+ strand) holds an ORF that starts near its end and stops past the back-splice junction;
		// t2 (- strand) holds a 54-nt ORF and a 9-nt one.
		String bsjOrf = "ATGGCTGCTGCT" + "GCT".repeat(14) + "TAA";
		// t1 is 90 nt long, and the ATG sits at offset 78; 90 - 78 = 12 keeps the frame across the
		// wrap, so reading continues through GCT×14 into TAA, giving the 57-nt bsjOrf.
		String t1 = "GCT".repeat(14) + "TAA" + "GTACAGT" + "C".repeat(26) + "ATGGCTGCTGCT";
		String orf = "ATG" + "GCA".repeat(16) + "TGA";
		// t2 is 54 + 7 + 9 + 20 = 90 nt; the 9-nt ORF ATGCCCTAG is below 50 nt and must not appear
		// in the output.
		String t2 = orf + "GTACAGT" + "ATGCCCTAG" + "C".repeat(20);
		// Swapping into lowercase placeholders first means each base is complemented only once;
		// chained uppercase swaps would undo each other, such as A→T followed by T→A.
		String t2Genomic = new StringBuilder(t2).reverse().toString()
				.replace('A', 't').replace('T', 'a').replace('C', 'g').replace('G', 'c').toUpperCase();
		String[] exons = {t1.substring(0, 45), t1.substring(45), t2Genomic.substring(0, 45), t2Genomic.substring(45)};
		StringBuilder genome = new StringBuilder("T".repeat(10));
		StringBuilder gtf = new StringBuilder();
		for (int k = 0; k < exons.length; k++) {
			int start = genome.length() + 1;
			// Each exon is followed by a 28-nt GT…AG spacer. The first exon spans 11–55, and the
			// second starts at 10 + 45 + 28 + 1 = 84 and ends at 128.
			genome.append(exons[k]).append("GTAAGT" + "T".repeat(20) + "AG");
			// GTF coordinates are 1-based and inclusive. The first two exons are tagged t1 on +
			// and the last two t2 on −.
			gtf.append("chr1\ttest\texon\t" + start + "\t" + (start + exons[k].length() - 1) + "\t.\t"
					+ (k < 2 ? "+\t.\ttranscript_id \"t1\";\n" : "-\t.\ttranscript_id \"t2\";\n"));
		}
		Path gtfPath = Files.writeString(dir.resolve("circ.gtf"), gtf);
		Path genomePath = Files.writeString(dir.resolve("genome.fa"), ">chr1\n" + genome + "\n");

		main.main(new String[] {"-i", gtfPath.toString(), "-g", genomePath.toString(), "-o", "mainTest"});

		// gffread wraps long lines; the spliced transcripts are compared without line breaks.
		assertEquals(">t1" + t1 + ">t2" + t2, Files.readString(Path.of("cirit_anno.fa")).replace("\n", ""));
		assertTrue(Files.readString(Path.of("out_ORF/mainTestOrf_3seqS.fa")).contains(">t2.1\n" + orf + "\n"));
		assertTrue(Files.readString(Path.of("out_ORF/mainTestOrfBSJ_3seqS.fa")).contains(">t1.BSJ.1\n" + bsjOrf + "\n"));
		for (String suffix : SUFFIXES) {
			List<String> lines = Files.readAllLines(Path.of("out_ORF", "mainTest" + suffix));
			for (int n = 0; n < lines.size(); n += 2) {
				// Records are header/sequence pairs: headers are numbered per transcript, BSJ
				// files add .BSJ, and every kept ORF is at least 50 nt.
				assertTrue(lines.get(n).matches(suffix.startsWith("OrfBSJ") ? ">t[12]\\.BSJ\\.\\d+" : ">t[12]\\.\\d+"), lines.get(n));
				assertTrue(lines.get(n + 1).length() >= 50, lines.get(n + 1));
			}
		}
	}

	/** Runs the program in a child JVM, since help and option errors end the process. */
	static String[] runChild(String... args) throws IOException, InterruptedException {
		// Running the same java binary and class path as the test JVM lets the child find the
		// compiled classes and their dependencies.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "org.example.main"));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).start();
		String out = new String(process.getInputStream().readAllBytes());
		String err = new String(process.getErrorStream().readAllBytes());
		// Index 0 holds the exit status as text, 1 the standard output and 2 the standard error.
		return new String[] {Integer.toString(process.waitFor()), out, err};
	}

	@Test
	void helpPrintsUsageAndExitsZero() throws Exception {
		// Both -h and an empty argument list count as a request for help.
		for (String[] args : new String[][] {{"-h"}, {}}) {
			String[] result = runChild(args);
			assertEquals("0", result[0]);
			assertTrue(result[1].startsWith("usage: java -jar trCirit_ORF.jar -i <Cirit_anno.gtf> -g <genoeme.fa>"), result[1]);
		}
	}

	@Test
	void optionErrorsExitOne() throws Exception {
		String[][] cases = {{"-g", "genome.fa"}, {"-i", "circ.gtf"}, {"-i", "circ.gtf", "-g", "genome.fa", "-x"}};
		// Each reason pairs by index with a case and is expected alone on standard error.
		String[] reasons = {"Missing required option: i", "Missing required option: g", "Unrecognized option: -x"};
		for (int k = 0; k < cases.length; k++) {
			String[] result = runChild(cases[k]);
			assertEquals("1", result[0]);
			assertEquals("Parsing failed. Reason: " + reasons[k], result[2].trim());
		}
	}
}
