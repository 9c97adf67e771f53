/*
 * Unit tests of OrfFinder.finder on small FASTA inputs written to a temporary file, with results
 * read from out_ORF under the prefix rules. They cover the 50-nt minimum with de-duplication, the
 * routing of ORFs found only in the repeated circle to the BSJ file, and reverse-strand output. A
 * final test checks that LoadSequence.load returns null for a missing file.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrfFinderTest {

	@TempDir
	Path dir;

	@AfterEach
	void clean() throws IOException {
		MainTest.removeOutput("rules");
	}

	/** Runs finder on the given FASTA text as main does, into an existing out_ORF. */
	void find(String fasta) throws IOException {
		// finder writes into out_ORF without creating it; mkdir only returns false if the
		// directory already exists.
		new File("out_ORF").mkdir();
		new OrfFinder().finder(Files.writeString(dir.resolve("circ.fa"), fasta).toString(), "rules");
	}

	static String read(String suffix) throws IOException {
		return Files.readString(Path.of("out_ORF", "rules" + suffix));
	}

	@Test
	void keepsEachDistinctOrfOf50NtOrMoreOnce() throws IOException {
		String orf51 = "ATG" + "GCA".repeat(15) + "TAA";
		String orf48 = "ATG" + "GCA".repeat(14) + "TAA";
		// orf51 is 3 + 45 + 3 = 51 nt and appears twice, while orf48 is 48 nt. The expected output
		// is a single a.1 record, so duplicates and short ORFs are both dropped.
		find(">a\n" + orf51 + "CC" + orf51 + "CC" + orf48 + "GTACAGT\n");

		assertEquals(">a.1\n" + orf51 + "\n", read("Orf_3seqS.fa"));
	}

	@Test
	void orfsSeenOnlyInTheDoubledOrTripledCircleGoToBsj() throws IOException {
		// b: an ORF that starts near the end and stops after the junction.
		String b = "GCT".repeat(14) + "TAA" + "GTACAGT" + "C".repeat(10) + "ATGGCTGCTGCT";
		// c: 28 nt, so the frame shifts at each junction and the only in-frame stop comes in the third copy.
		String c = "ATGCTAA" + "GTACAGT" + "C".repeat(14);
		find(">b\n" + b + "\n>c\n" + c + "\n");

		// Neither b nor c holds a complete ORF within one copy, so the plain file is empty.
		assertEquals("", read("Orf_3seqS.fa"));
		// The ORF in c spans 28 + 28 + 7 = 63 nt, that is 21 codons ending at the TAA in the third
		// copy.
		assertEquals(">b.BSJ.1\nATGGCTGCTGCT" + "GCT".repeat(14) + "TAA\n>c.BSJ.1\n" + (c + c + "ATGCTAA") + "\n",
				read("OrfBSJ_3seqS.fa"));
	}

	@Test
	void secondStrandIsTheReverseComplement() throws IOException {
		String orf = "ATG" + "GCT".repeat(17) + "TAA";
		// The input is the reverse complement of orf between CC flanks, so the ORF appears only in
		// the R file, as d.1.
		find(">d\nCC" + "TTA" + "AGC".repeat(17) + "CAT" + "CC\n");

		assertEquals(">d.1\n" + orf + "\n", read("Orf_3seqR.fa"));
	}

	@Test
	void loadReturnsNullForMissingFile() {
		assertNull(new LoadSequence().load(dir.resolve("missing.fa").toString()));
	}
}
